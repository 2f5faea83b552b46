package com.weldelio.software.justreminder.cloud;

import android.content.Context;
import android.os.AsyncTask;

/**
 * Drive quota in bytes: {total, used, used in trash}; zeros when Drive cannot be reached.
 */
public class StatsTask extends AsyncTask<Void, Void, Long[]> {
    private final Context context;

    public StatsTask(Context context) {
        this.context = context;
    }

    @Override
    protected Long[] doInBackground(Void... params) {
        Long[] quota = new DriveSyncManager(context).getQuota();
        return quota != null ? quota : new Long[]{0L, 0L, 0L};
    }
}
