package com.weldelio.software.justreminder.async;

import android.content.Context;
import android.os.AsyncTask;

import com.weldelio.software.justreminder.database.Reminder;

/**
 * Re-arms the alarms of all reminders not done, off the main thread.
 */
public class RescheduleTask extends AsyncTask<Void, Void, Void> {

    private final Context context;

    public RescheduleTask(Context context) {
        this.context = context;
    }

    @Override
    protected Void doInBackground(Void... voids) {
        Reminder.refresh(context);
        return null;
    }
}
