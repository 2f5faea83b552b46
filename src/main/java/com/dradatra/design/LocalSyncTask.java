/*
 * Runs the first sync after login from local data only, through SyncManager, with no Google Tasks
 * step. onPreExecute on the UI thread shows the progress bar and copies the contacts checkbox.
 * syncAll then, on a worker thread, syncs groups, reminders, notes and optionally birthdays, and
 * creates three default groups when none exist. Stage labels go through publishProgress to
 * showProgress, which posts a SetProgressTextRunnable that sets statusText. onSyncFinished saves
 * the contact preferences, starts the contacts import or asks for permission, opens ScreenManager
 * and finishes the login activity.
 */
package com.dradatra.design;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.weldelio.software.justreminder.database.ReminderDatabase;
import com.weldelio.software.justreminder.helpers.AppUtils;
import com.weldelio.software.justreminder.helpers.PermissionHelper;
import com.weldelio.software.justreminder.helpers.SyncManager;
import com.weldelio.software.justreminder.views.CircularProgress;
import com.dradatra.reminder.beta.R;

/**
 * This class is responsible for synchronization of the local data.
 */
public class LocalSyncTask extends AsyncTask<Void, String, Void> {

    final LogInActivity activity;
    Context context;
    CircularProgress progressBar;
    TextView statusText;

    /**
     * Set in onPreExecute from the checkbox so the worker thread reads only this copy.
     */
    boolean importContacts = false;

    /**
     * Constructor.
     * @param activity Instance of the login activity.
     * @param context Application context.
     * @param progressBar Progress Bar View.
     * @param statusText Status text View.
     */
    public LocalSyncTask(LogInActivity activity, Context context,
                         CircularProgress progressBar, TextView statusText) {
        this.activity = activity;
        this.context = context;
        this.progressBar = progressBar;
        this.statusText = statusText;
    }

    @Override
    protected Void doInBackground(Void... params) {
        return syncAll(params);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        progressBar.setVisibility(View.VISIBLE);
        // Captured on the UI thread before doInBackground starts.
        importContacts = activity.contactsCheck.isChecked();
    }

    @Override
    protected void onProgressUpdate(String... values) {
        showProgress(values);
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        onSyncFinished(aVoid);
    }

    /**
     * Change progress status.
     * @param values progress status
     */
    protected void showProgress(String... values) {
        super.onProgressUpdate(values);
        // The Handler is created on the UI thread, where onProgressUpdate runs; only values[0] is
        // shown.
        new Handler().post(new SetProgressTextRunnable(this, values));
    }

    /**
     * Import groups, reminders, notes and birthdays.
     * @param params Optional parameters.
     * @return Nothing.
     */
    protected Void syncAll(Void... params) {
        // doInBackground runs on a pool thread, which a Looper prepared by an earlier sync may
        // still hold; prepare lets code that creates Handlers on this thread run.
        if (Looper.myLooper() == null) Looper.prepare();
        ReminderDatabase db = new ReminderDatabase(context);
        db.open();
        SyncManager localSync = new SyncManager(context);

        publishProgress(activity.getString(R.string.string_getting_groups));
        // SyncManager calls here pass false, where GoogleSyncTask passes true.
        localSync.syncGroups(false);
        Cursor c = db.getGroups();
        // A null or empty groups cursor both lead to the default groups being created.
        if (c == null || c.getCount() == 0) {
            long time = System.currentTimeMillis();
            // General's id is kept so every existing reminder can be assigned to it below.
            String uId = AppUtils.generateUuid();

            db.addGroup("General", time, uId, 5);
            db.addGroup("Work", time, AppUtils.generateUuid(), 3);
            db.addGroup("Personal", time, AppUtils.generateUuid(), 0);

            // Each stored reminder is put into General.
            Cursor cf = db.getReminders();
            if (cf != null && cf.moveToFirst()) {
                do {
                    long id = cf.getLong(cf.getColumnIndex("_id"));
                    db.setGroup(id, uId);
                } while (cf.moveToNext());
            }
            if (cf != null) cf.close();
        }
        // Closed whether or not the default groups were created.
        if (c != null) c.close();

        publishProgress(activity.getString(R.string.string_getting_reminders));
        localSync.syncReminders(false);

        publishProgress(activity.getString(R.string.string_getting_notes));
        localSync.syncNotes(false);

        // Birthday sync depends on the checkbox state captured before the task started.
        if (importContacts) {
            publishProgress(activity.getString(R.string.string_getting_birthdays));
            localSync.syncBirthdays(false);
        }

        // The task returns only after the database is closed, so onSyncFinished runs on a closed
        // connection.
        db.close();

        return null;
    }

    /**
     * Post execute action.
     * @param aVoid Nothing.
     */
    protected void onSyncFinished(Void aVoid) {
        super.onPostExecute(aVoid);
        // Reads the checkbox again rather than the importContacts copy.
        if (activity.contactsCheck.isChecked()) {
            activity.prefs.saveBoolean("use_contacts", true);
            activity.prefs.saveBoolean("contacts_imported", true);
            activity.prefs.saveBoolean("birthdays_auto_scan", true);
            activity.prefs.saveBoolean("widget_birthdays", true);
            activity.prefs.saveBoolean("sync_birthdays", true);

            if (new PermissionHelper(context).checkPermission(android.Manifest.permission.READ_CONTACTS)) {
                // With READ_CONTACTS granted, the import starts at once, with the activity given
                // as both arguments.
                new ContactsImportTask(activity, activity).execute();
            } else {
                // Without the permission only a request with code 102 is made; no import starts
                // here.
                new PermissionHelper(context).requestPermission(activity,
                        new String[]{android.Manifest.permission.READ_CONTACTS}, 102);
            }
        } else {
            activity.prefs.saveBoolean("use_contacts", false);
            // contacts_imported is true in both branches, while the other four flags follow the
            // checkbox.
            activity.prefs.saveBoolean("contacts_imported", true);
            activity.prefs.saveBoolean("birthdays_auto_scan", false);
            activity.prefs.saveBoolean("widget_birthdays", false);
            activity.prefs.saveBoolean("sync_birthdays", false);
        }

        progressBar.setVisibility(View.INVISIBLE);
        statusText.setText(activity.getString(R.string.simple_done));

        // Opens ScreenManager and then finishes the login activity; unlike GoogleSyncTask, no
        // PostSyncTask is run.
        Intent intent = new Intent(activity, ScreenManager.class);
        activity.startActivity(intent);
        activity.finish();
    }
}
