/*
 * Runs the first full sync after login, first through SyncManager for local data and then against
 * the Google Tasks service. onPreExecute runs on the UI thread, shows the progress bar and
 * captures the contacts checkbox. syncAll then, on a worker thread, syncs groups, reminders, notes
 * and optionally birthdays, creates three default groups if none exist, and mirrors every Google
 * task list and its tasks into GoogleTasksDatabase. Each stage label goes through publishProgress
 * to showProgress, which posts a GoogleProgressTextRunnable that sets statusText. onSyncFinished
 * saves the contact preferences, starts the contacts import or asks for permission, opens
 * ScreenManager, runs PostSyncTask and finishes the login activity.
 */
package com.dradatra.design;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.weldelio.software.justreminder.async.PostSyncTask;
import com.weldelio.software.justreminder.cloud.GoogleTasksClient;
import com.weldelio.software.justreminder.database.GoogleTasksDatabase;
import com.weldelio.software.justreminder.database.ReminderDatabase;
import com.weldelio.software.justreminder.helpers.AppUtils;
import com.weldelio.software.justreminder.helpers.PermissionHelper;
import com.weldelio.software.justreminder.helpers.SyncManager;
import com.weldelio.software.justreminder.views.CircularProgress;
import com.dradatra.reminder.beta.R;
import com.google.api.client.util.DateTime;
import com.google.api.services.tasks.model.Task;
import com.google.api.services.tasks.model.TaskList;
import com.google.api.services.tasks.model.TaskLists;

import java.io.IOException;
import java.util.List;
import java.util.Random;

/**
 * This class is for synchronizing Local and Google data.
 *
 */
public class GoogleSyncTask extends AsyncTask<Void, String, Void> {

    /**
     * Source of the string resources, the contacts checkbox, the preferences and the screen that
     * is closed at the end.
     */
    final LogInActivity activity;
    Context context;
    CircularProgress progressBar;
    TextView statusText;

    /**
     * Copied from the checkbox in onPreExecute on the UI thread, so the worker thread never reads
     * the view itself.
     */
    boolean importContacts = false;

    /**
     * The progress bar and status text are supplied by the caller and updated by this task only.
     */
    public GoogleSyncTask(LogInActivity activity, Context context,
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
        // Captured before the background work starts; syncAll reads only this copy.
        importContacts = activity.contactsCheck.isChecked();
    }

    @Override
    protected void onProgressUpdate(String... values) {
        // Called on the UI thread for each publishProgress call in syncAll.
        showProgress(values);
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        onSyncFinished(aVoid);
    }

    protected void showProgress(String... values) {
        super.onProgressUpdate(values);
        // The Handler is created on the UI thread, where onProgressUpdate runs, so the text is set
        // on a later pass of the main loop; only values[0] is shown.
        new Handler().post(new GoogleProgressTextRunnable(this, values));
    }

    /**
     * Import data from Google server.
     * @param params Optional parameters.
     * @return Nothing.
     */
    protected Void syncAll(Void... params) {
        // The pool thread may still hold the Looper of an earlier sync; prepare lets code that
        // creates Handlers on it run.
        if (Looper.myLooper() == null) Looper.prepare();
        ReminderDatabase db = new ReminderDatabase(context);
        db.open();
        SyncManager localSync = new SyncManager(context);
        // Each stage publishes its label just before it starts, so statusText names the stage in
        // progress.
        publishProgress(activity.getString(R.string.string_getting_groups));
        // SyncManager calls here pass true, where LocalSyncTask passes false.
        localSync.syncGroups(true);
        Cursor c = db.getGroups();
        // A null cursor and an empty one both count as having no groups.
        if (c == null || c.getCount() == 0){
            long time = System.currentTimeMillis();
            // The General group's id is kept so existing reminders can be attached to it below.
            String uId = AppUtils.generateUuid();

            db.addGroup("General", time, uId, 5);
            db.addGroup("Work", time, AppUtils.generateUuid(), 3);
            db.addGroup("Personal", time, AppUtils.generateUuid(), 0);

            // Every stored reminder is moved into General, so no reminder is left without a group.
            Cursor cf = db.getReminders();
            if (cf != null && cf.moveToFirst()){
                do {
                    long id = cf.getLong(cf.getColumnIndex("_id"));
                    db.setGroup(id, uId);
                } while (cf.moveToNext());
            }
            if (cf != null) cf.close();
        }
        // Closed after the default groups check, whichever branch ran.
        if (c != null) c.close();

        publishProgress(activity.getString(R.string.string_getting_reminders));
        localSync.syncReminders(true);

        publishProgress(activity.getString(R.string.string_getting_notes));
        localSync.syncNotes(true);

        // Birthdays are synced only when the contacts box was checked when the task started.
        if (importContacts) {
            publishProgress(activity.getString(R.string.string_getting_birthdays));
            localSync.syncBirthdays(true);
        }

        // Local sync ends here; the Google part below uses its own database.
        db.close();

        GoogleTasksClient client = new GoogleTasksClient(context);
        TaskLists taskList = null;
        try {
            // A failed call leaves taskList null, which skips all Google Tasks work; the tasks
            // database is still opened and closed.
            taskList = client.getTaskLists();
        } catch (IOException e) {
            e.printStackTrace();
        }
        GoogleTasksDatabase tasks = new GoogleTasksDatabase(context);
        tasks.open();
        if (taskList != null && taskList.getItems() != null){
            publishProgress(activity.getString(R.string.string_getting_google_tasks));
            // Each remote list is matched to local rows by its Google id.
            for (TaskList task : taskList.getItems()){
                DateTime listUpdated = task.getUpdated();
                String gId = task.getId();
                Cursor cf = tasks.getTasksList(gId);
                // Exactly one matching row is updated in place, keeping its local default flag and
                // color; a missing update time is stored as 0.
                if (cf != null && cf.moveToFirst() && cf.getCount() == 1){
                    tasks.updateTasksList(cf.getLong(cf.getColumnIndex("_id")),
                            task.getTitle(), gId, cf.getInt(cf.getColumnIndex("default_column")),
                            task.getEtag(), task.getKind(), task.getSelfLink(), listUpdated != null ? listUpdated.getValue() : 0,
                            cf.getInt(cf.getColumnIndex("color_column")));
                } else {
                    // Duplicate rows are all deleted and replaced by one new row, which loses the
                    // old default flag and color.
                    if (cf != null && cf.moveToFirst() && cf.getCount() > 1){
                        do {
                            long id = cf.getLong(cf.getColumnIndex("_id"));
                            tasks.deleteTasksList(id);
                        } while (cf.moveToNext());
                        // New lists get a random color index from 0 to 14.
                        int color = new Random().nextInt(15);
                        tasks.addTasksList(task.getTitle(), gId, 0, task.getEtag(),
                                task.getKind(), task.getSelfLink(), listUpdated != null ? listUpdated.getValue() : 0, color);
                    } else {
                        int color = new Random().nextInt(15);
                        tasks.addTasksList(task.getTitle(), gId, 0, task.getEtag(),
                                task.getKind(), task.getSelfLink(), listUpdated != null ? listUpdated.getValue() : 0, color);
                    }
                }
                if (cf != null) cf.close();

                // After each list, the stored default list is read again and marked both as the
                // default and as the system default.
                Cursor df = tasks.getDefaultTasksList();
                if (df != null && df.moveToFirst()){
                    tasks.setDefaultList(df.getLong(df.getColumnIndex("_id")));
                    tasks.setSystemDefaultList(df.getLong(df.getColumnIndex("_id")));
                }
                if (df != null) df.close();

                // The tasks of the current list are fetched by its Google id.
                List<Task> list = client.getTasks(gId);
                if (list != null && list.size() > 0){
                    for (Task item : list){
                        // Missing due, completed or updated times are stored as 0.
                        DateTime due = item.getDue();
                        long dueDate = 0;
                        if (due != null) dueDate = due.getValue();
                        DateTime completed = item.getCompleted();
                        long completedDate = 0;
                        if (completed != null) completedDate = completed.getValue();
                        DateTime updated = item.getUpdated();
                        long updateDate = 0;
                        if (updated != null) updateDate = updated.getValue();
                        String itemId = item.getId();
                        boolean isDelete = false;

                        try {
                            // getDeleted returns a Boolean; when it is null, unboxing throws
                            // NullPointerException, which is caught and leaves isDelete false.
                            isDelete = item.getDeleted();
                        } catch (NullPointerException e) {
                            e.printStackTrace();
                        }

                        boolean isHidden = false;
                        try {
                            // Same as for deleted: a missing hidden value leaves isHidden false.
                            isHidden = item.getHidden();
                        } catch (NullPointerException e) {
                            e.printStackTrace();
                        }

                        Cursor mf = tasks.getTask(itemId);
                        // With more than one local row for the task, all are deleted and one is
                        // re-added with reminder id 0, which drops any reminder link.
                        if (mf != null && mf.moveToFirst() && mf.getCount() > 1) {
                            do {
                                long id = mf.getLong(mf.getColumnIndex("_id"));
                                tasks.deleteTask(id);
                            } while (mf.moveToNext());
                            tasks.addTask(item.getTitle(), itemId,
                                    completedDate, isDelete,
                                    dueDate, item.getEtag(), item.getKind(), item.getNotes(), item.getParent(),
                                    item.getPosition(), item.getSelfLink(), updateDate, 0, gId,
                                    item.getStatus(), isHidden);
                        } else if (mf != null && mf.moveToFirst() && mf.getCount() == 1){
                            // A single matching row is updated and keeps its existing
                            // reminder_id_column link.
                            tasks.updateTask(mf.getLong(mf.getColumnIndex("_id")),
                                    item.getTitle(), itemId, completedDate, isDelete, dueDate,
                                    item.getEtag(), item.getKind(), item.getNotes(), item.getParent(),
                                    item.getPosition(), item.getSelfLink(), updateDate,
                                    mf.getLong(mf.getColumnIndex("reminder_id_column")),
                                    gId, item.getStatus(), isHidden);
                        } else {
                            // A task not yet stored is added with reminder id 0.
                            tasks.addTask(item.getTitle(), itemId, completedDate, isDelete, dueDate,
                                    item.getEtag(), item.getKind(), item.getNotes(), item.getParent(),
                                    item.getPosition(), item.getSelfLink(), updateDate, 0, gId, item.getStatus(), isHidden);
                        }
                        if (mf != null) mf.close();
                    }
                }
            }
        }
        tasks.close();

        return null;
    }

    /**
     * Runs on the UI thread after syncAll returns.
     */
    protected void onSyncFinished(Void aVoid) {
        super.onPostExecute(aVoid);
        // Reads the checkbox again instead of the importContacts copy.
        if (activity.contactsCheck.isChecked()) {
            // Five flags are turned on together, so contact use, auto scan, widget display and
            // birthday sync all follow the checkbox.
            activity.prefs.saveBoolean("use_contacts", true);
            activity.prefs.saveBoolean("contacts_imported", true);
            activity.prefs.saveBoolean("birthdays_auto_scan", true);
            activity.prefs.saveBoolean("widget_birthdays", true);
            activity.prefs.saveBoolean("sync_birthdays", true);

            if (new PermissionHelper(context).checkPermission(Manifest.permission.READ_CONTACTS)) {
                // With READ_CONTACTS granted, birthdays are imported at once, with the activity
                // passed as both the activity and the context.
                new ContactsImportTask(activity, activity).execute();
            } else {
                // Without the permission only a request is made, with request code 102; no import
                // starts here.
                new PermissionHelper(context).requestPermission(activity, new String[]{Manifest.permission.READ_CONTACTS}, 102);
            }
        } else {
            activity.prefs.saveBoolean("use_contacts", false);
            // contacts_imported is set to true in both branches.
            activity.prefs.saveBoolean("contacts_imported", true);
            activity.prefs.saveBoolean("birthdays_auto_scan", false);
            activity.prefs.saveBoolean("widget_birthdays", false);
            activity.prefs.saveBoolean("sync_birthdays", false);
        }

        progressBar.setVisibility(View.INVISIBLE);
        statusText.setText(activity.getString(R.string.simple_done));

        // ScreenManager is started and PostSyncTask queued before the login activity finishes.
        Intent intent = new Intent(activity, ScreenManager.class);
        activity.startActivity(intent);
        PostSyncTask postSyncTask = new PostSyncTask(activity);
        postSyncTask.execute();
        activity.finish();
    }
}
