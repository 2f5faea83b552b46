/*
 * Handles day-of-month reminders through a daily check. scheduleMonthDay reads the reminder's hour
 * and minute and sets a daily repeating alarm at that time, starting today or tomorrow. Each
 * firing reads the reminder's stored day and opens WeekDayDialog only when
 * ReminderTimeHelper.isDayOfMonth accepts that day; on other days the firing shows nothing. The id
 * travels under the alarmId extra, and cancelMonthDay removes the alarm by class and request code.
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

public class MonthDayReceiver extends BroadcastReceiver {
    private AlarmManager alarmManager;
    private PendingIntent pendingIntent;
    /**
     * Reassigned by both onReceive and scheduleMonthDay; each call opens and closes its own
     * helper.
     */
    private ReminderDatabase dbHelper;

    @Override
    public void onReceive(Context context, Intent intent) {
        // alarmId is the key scheduleMonthDay writes; a missing extra gives 0.
        long id = intent.getLongExtra("alarmId", 0);
        int day = 0;
        dbHelper = new ReminderDatabase(context);
        dbHelper.open();
        Cursor c = dbHelper.getReminder(id);
        // With no row, day stays 0 and is passed to isDayOfMonth as is.
        if (c != null && c.moveToFirst()){
            day = c.getInt(c.getColumnIndex("day"));
        }
        if (c != null) c.close();
        // The daily alarm fires every day, so this check is what limits the dialog to the chosen
        // day of the month.
        if (ReminderTimeHelper.isDayOfMonth(day)) {
            //start service for month reminders
            Intent intentStart = new Intent(context, MonthDayReceiver.class);
            context.startService(intentStart);
            Intent open = new Intent(context, WeekDayDialog.class);
            open.putExtra("itemId", id);
            // NEW_TASK is required from a receiver; MULTIPLE_TASK gives each dialog its own task.
            open.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
            context.startActivity(open);
            dbHelper.close();
        } else {
            Intent intentStart = new Intent(context, MonthDayReceiver.class);
            context.startService(intentStart);
            dbHelper.close();
        }
    }

    public void scheduleMonthDay(Context context, long id){
        dbHelper = new ReminderDatabase(context);
        dbHelper.open();
        Cursor c = dbHelper.getReminder(id);
        int hour = 0, minute = 0;
        // With no row, hour and minute stay 0, so the alarm runs at midnight.
        if (c != null && c.moveToNext()){
            hour = c.getInt(c.getColumnIndex("hour"));
            minute = c.getInt(c.getColumnIndex("minute"));
        }
        if (c != null) c.close();
        Intent intent = new Intent(context, MonthDayReceiver.class);
        intent.putExtra("alarmId", id);

        // One alarm per id's low 32 bits, so scheduling again replaces the earlier daily alarm.
        pendingIntent = PendingIntent.getBroadcast(context, (int) id, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        long currentTime = calendar.getTimeInMillis();
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, minute);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        // Example: at 10:00 a 09:30 reminder starts tomorrow at 09:30, while at 08:00 it starts
        // today at 09:30.
        if (calendar.getTimeInMillis() > currentTime){
            alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(),
                    AlarmManager.INTERVAL_DAY, pendingIntent);
        } else {
            // Moves the start by a fixed 24 hours in ms, not by a calendar day.
            alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis() +
                    AlarmManager.INTERVAL_DAY, AlarmManager.INTERVAL_DAY, pendingIntent);
        }
        dbHelper.close();
    }

    public void cancelMonthDay(Context context, long id) {
        Intent intent = new Intent(context, MonthDayReceiver.class);
        // Extras are ignored in matching, so the class and request code alone find the scheduled
        // alarm.
        pendingIntent = PendingIntent.getBroadcast(context, (int) id, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (alarmManager != null) {
            alarmManager.cancel(pendingIntent);
        }
    }
}
