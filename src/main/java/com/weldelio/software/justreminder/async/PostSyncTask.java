package com.weldelio.software.justreminder.async;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import com.weldelio.software.justreminder.services.TaskButlerService;
import com.weldelio.software.justreminder.widgets.WidgetUpdater;

/**
 * Work after the Google import: arms the alarms of the imported reminders and redraws the
 * widgets. Keeps only the application context, so the finishing login screen is not touched.
 */
public class PostSyncTask extends AsyncTask<Void, Void, Void> {

    final Context context;

    public PostSyncTask(Context context) {
        this.context = context.getApplicationContext();
    }

    @Override
    protected Void doInBackground(Void... params) {
        context.startService(new Intent(context, TaskButlerService.class));
        new WidgetUpdater(context).updateWidgets();
        return null;
    }
}
