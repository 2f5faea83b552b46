/*
 * Turns a quick note into a timed reminder when the reminder panel is clicked. It hides the panel,
 * inserts a reminder for the current date and time in the first stored group, schedules its alarm,
 * refreshes widgets, and then records the new reminder id on the note given by noteId.
 */
package com.dradatra.design;

import android.database.Cursor;
import android.view.View;

import com.weldelio.software.justreminder.database.NotesDatabase;
import com.weldelio.software.justreminder.database.ReminderDatabase;
import com.weldelio.software.justreminder.helpers.AppUtils;
import com.weldelio.software.justreminder.services.AlarmReceiver;
import com.weldelio.software.justreminder.utils.AnimationHelper;
import com.weldelio.software.justreminder.widgets.WidgetUpdater;

import java.util.Calendar;

/**
 * This class creates a reminder for the quick note and links it to the note.
 *
 */
class CreateQuickNoteClickListener implements View.OnClickListener {

    final MainActivity activity;
    final String noteText;
    final long noteId;

    /**
     * Constructor.
     * @param activity Instance of main activity.
     * @param noteText Note text.
     * @param noteId Note ID.
     */
    CreateQuickNoteClickListener(MainActivity activity, String noteText, long noteId) {
        this.activity = activity;
        this.noteText = noteText;
        this.noteId = noteId;
    }

    @Override
    public void onClick(View view) {
        // Hides the reminder panel first, animated or not according to the activity's setting.
        AnimationHelper.hide(activity.reminderPanel, activity.animationEnabled);
        ReminderDatabase db = new ReminderDatabase(activity);
        // Opens the connection only if it is not already open.
        if (!db.isOpen()) db.open();

        // All date and time fields come from the current moment; Calendar.MONTH is zero-based, so
        // May gives 4.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        int myDay = calendar.get(Calendar.DAY_OF_MONTH);
        int myMonth = calendar.get(Calendar.MONTH);
        int myYear = calendar.get(Calendar.YEAR);
        int myHour = calendar.get(Calendar.HOUR_OF_DAY);
        int myMinute = calendar.get(Calendar.MINUTE);
        // The first group's tech_var value becomes the reminder's group; with no groups, groupId
        // stays null.
        Cursor c = db.getGroups();
        String groupId = null;
        if (c != null && c.moveToFirst()) {
            groupId = c.getString(c.getColumnIndex("tech_var"));
        }
        if (c != null) c.close();

        // The preference holds minutes and is converted to milliseconds, e.g. 15 gives 15 * 60 *
        // 1000 = 900000.
        long remId = db.insertReminder(noteText, "time", myDay, myMonth, myYear,
                myHour, myMinute, 0, null, 0,
                activity.sharedPrefs.loadInt("quick_note_reminder_time") * 60 * 1000, 0,
                0, 0, AppUtils.generateUuid(), null,
                0, null, 0, 0, 0, groupId);

        // The alarm is scheduled from the id that insertReminder returned, before the database is
        // closed.
        new AlarmReceiver().scheduleAlarm(activity, remId);
        db.updateReminderDateTime(remId);
        db.close();
        // Widgets are refreshed once the reminder is stored and its connection closed.
        new WidgetUpdater(activity).updateWidgets();
        NotesDatabase noteDb = new NotesDatabase(activity);
        noteDb.open();
        // Marks the note given by noteId with the new reminder's id.
        noteDb.updateFontCrossed(noteId, remId);
        noteDb.close();
    }
}
