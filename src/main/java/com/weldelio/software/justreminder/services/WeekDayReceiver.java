/*
 * Holds a daily repeating alarm per weekday reminder, keyed by the reminder id. On each firing, it
 * reads the reminder's weekday mask and opens WeekDayDialog when ReminderTimeHelper accepts the
 * mask. setAlarm computes the next occurrence of the row's hour and minute, and cancelAlarm
 * rebuilds a matching PendingIntent to remove the alarm.
 */
package com.weldelio.software.justreminder.services;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;

import com.weldelio.software.justreminder.database.ReminderDatabase;
import com.weldelio.software.justreminder.dialogs.WeekDayDialog;
import com.weldelio.software.justreminder.helpers.ReminderTimeHelper;

import java.util.Calendar;

/**
 * A daily alarm for weekday reminders, like MonthDayReceiver. It shows WeekDayDialog only on the
 * days enabled in the reminder's weekday mask (tech_lvar, Monday first).
 */
public class WeekDayReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        long id = intent.getLongExtra("itemId", 0);
        String weekdays = null;
        // A missing row or a null mask leaves weekdays null, so nothing is shown.
        Cursor c = new ReminderDatabase(context).open().getReminder(id);
        if (c != null && c.moveToFirst()) {
            weekdays = c.getString(c.getColumnIndex("tech_lvar"));
        }
        if (c != null) c.close();
        // A mask shorter than seven characters is ignored before ReminderTimeHelper ever sees it.
        if (weekdays != null && weekdays.length() >= 7 && ReminderTimeHelper.isWeekdayEnabled(weekdays)) {
            Intent open = new Intent(context, WeekDayDialog.class);
            open.putExtra("itemId", id);
            // A receiver has no task of its own, so NEW_TASK is needed to start an activity from
            // it; MULTIPLE_TASK lets each firing open its own dialog task.
            open.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
            context.startActivity(open);
        }
    }

    /**
     * Repeats daily at the row's hour and minute, starting with the next such time.
     */
    public void setAlarm(Context context, long id) {
        // If the row cannot be read, the alarm falls back to midnight.
        int hour = 0, minute = 0;
        Cursor c = new ReminderDatabase(context).open().getReminder(id);
        if (c != null && c.moveToFirst()) {
            hour = c.getInt(c.getColumnIndex("hour"));
            minute = c.getInt(c.getColumnIndex("minute"));
        }
        if (c != null) c.close();
        Intent intent = new Intent(context, WeekDayReceiver.class);
        intent.putExtra("itemId", id);
        // Reusing the request code for the same id replaces any daily alarm already set for that
        // reminder.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, (int) id, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        Calendar calendar = Calendar.getInstance();
        long currentTime = calendar.getTimeInMillis();
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, minute);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        // A time equal to now also moves to tomorrow. At 09:00, a row with 08:30 or 09:00 starts
        // tomorrow, while 09:15 starts today.
        if (calendar.getTimeInMillis() <= currentTime) {
            calendar.add(Calendar.DAY_OF_MONTH, 1);
        }
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // The alarm fires every day, and the weekday filtering happens only in onReceive.
        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(),
                AlarmManager.INTERVAL_DAY, pendingIntent);
    }

    /**
     * Matches by component and request code only, so it cancels the daily alarm for this id.
     */
    public void cancelAlarm(Context context, long id) {
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, (int) id,
                new Intent(context, WeekDayReceiver.class),
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        ((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).cancel(pendingIntent);
    }
}
