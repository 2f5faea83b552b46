/*
 * Builds, off the main thread, a localized line about Drive storage for display. When
 * DriveSyncManager reports no quota it returns the not-connected string; otherwise it fills the
 * summary string with the account name, the used size and the total size.
 */
package com.weldelio.software.justreminder.cloud;

import android.content.Context;
import android.os.AsyncTask;

import com.dradatra.design.fragments.BackupFragment;
import com.dradatra.reminder.beta.R;

/**
 * One-line summary of the Drive storage: account, used and total bytes.
 */
public class StorageInfoTask extends AsyncTask<Void, Void, String> {
    private final Context context;

    public StorageInfoTask(Context context) {
        this.context = context;
    }

    @Override
    protected String doInBackground(Void... params) {
        DriveSyncManager manager = new DriveSyncManager(context);
        Long[] quota = manager.getQuota();
        if (quota == null) return context.getString(R.string.drive_not_connected);
        // Indexes 1 and 2 are added, so trash counts as used: for {1000, 300, 50} the text shows
        // formatSize(350) used of formatSize(1000).
        return context.getString(R.string.drive_summary, manager.getAccountName(),
                BackupFragment.formatSize(quota[1] + quota[2], false),
                BackupFragment.formatSize(quota[0], false));
    }
}
