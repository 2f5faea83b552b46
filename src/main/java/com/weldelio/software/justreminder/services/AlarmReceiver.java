/*
 * Schedules and fires the alarm for one stored reminder. scheduleAlarm reads the reminder's date,
 * time, delay, repeat and count columns from ReminderDatabase. It builds a broadcast PendingIntent
 * back to this receiver, keyed by the reminder id, and registers it as a one-shot or repeating
 * RTC_WAKEUP alarm. When that alarm fires, onReceive opens ReminderDialog for the same id.
 * cancelAlarm rebuilds a PendingIntent with the same receiver class and request code, so
 * AlarmManager treats it as equal and removes the alarm.
 */
package com.weldelio.software.justreminder.services;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;

import com.weldelio.software.justreminder.database.ReminderDatabase;
import com.weldelio.software.justreminder.dialogs.ReminderDialog;

import java.util.Calendar;

public class AlarmReceiver extends BroadcastReceiver {

    /**
     * Looked up again in each schedule or cancel call, so it holds whatever the last call fetched.
     */
    private AlarmManager alarmManager;

    @Override
    public void onReceive(Context context, Intent intent) {
        // A missing extra gives id 0, which is passed on to the dialog unchanged.
        long id = intent.getLongExtra("itemId", 0);
        Intent intentStart = new Intent(context, AlarmReceiver.class);
        context.startService(intentStart);
        //open reminder dialog
        Intent open = new Intent(context, ReminderDialog.class);
        open.putExtra("itemId", id);
        // A receiver has no task of its own, so NEW_TASK is required to start an activity from it.
        // MULTIPLE_TASK lets each reminder dialog open in a task of its own.
        open.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        context.startActivity(open);
    }

    public void scheduleAlarm(Context context, long id){
        ReminderDatabase dbHelper = new ReminderDatabase(context);
        dbHelper.open();
        Intent intent = new Intent(context, AlarmReceiver.class);
        intent.putExtra("itemId", id);

        Cursor c = dbHelper.getReminder(id);
        int hour = 0, minute = 0;
        long afterTime = 0;
        int seconds = 0, day = 0, month = 0, year = 0, repCode = 0;
        long afterCount = 0;
        // On a fresh cursor, moveToNext moves to the first row. If there is no row, every value
        // keeps 0.
        if (c != null && c.moveToNext()){
            day = c.getInt(c.getColumnIndex("day"));
            month = c.getInt(c.getColumnIndex("month"));
            year = c.getInt(c.getColumnIndex("year"));
            hour = c.getInt(c.getColumnIndex("hour"));
            minute = c.getInt(c.getColumnIndex("minute"));
            seconds = c.getInt(c.getColumnIndex("seconds"));
            afterTime = c.getLong(c.getColumnIndex("remind_time"));
            repCode = c.getInt(c.getColumnIndex("repeat"));
            afterCount = c.getInt(c.getColumnIndex("reminders_count"));
        }
        if (c != null)c.close();

        // The request code keeps only the low 32 bits of the id. Ids equal in those bits share one
        // alarm.
        // FLAG_UPDATE_CURRENT makes rescheduling the same id reuse this PendingIntent with the new
        // extras, so the new alarm replaces the old one.
        PendingIntent alarmIntent = PendingIntent.getBroadcast(context, (int) id, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

        Calendar cal = Calendar.getInstance();

        // With a delay set, the calendar starts from the current instant and keeps its
        // milliseconds. Without one, the milliseconds are cleared below so the alarm lands on a
        // whole second.
        if (afterTime != 0){
            cal.setTimeInMillis(System.currentTimeMillis());
        }
        cal.set(Calendar.DAY_OF_MONTH, day);
        // The stored month is passed straight to Calendar.MONTH, which counts January as 0.
        cal.set(Calendar.MONTH, month);
        cal.set(Calendar.YEAR, year);
        cal.set(Calendar.HOUR_OF_DAY, hour);
        cal.set(Calendar.MINUTE, minute);
        cal.set(Calendar.SECOND, seconds);
        if (afterTime == 0) cal.set(Calendar.MILLISECOND, 0);

        // A positive remind_time is added as milliseconds to the stored date and time, and repCode
        // then counts minutes. In the other branch below, repCode counts days.
        if (afterTime > 0) {
            if (repCode > 0) {
                if (afterCount > 0) {
                    // INTERVAL_DAY / 24 / 60 is one minute in ms. Example: repCode 5 and
                    // afterCount 2 give a first firing at base + afterTime + 600,000 ms, then one
                    // every 300,000 ms.
                    alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis() + afterTime +
                            afterCount * AlarmManager.INTERVAL_DAY / 24 / 60 * repCode, 60 * 1000
                            * repCode, alarmIntent);
                } else {
                    alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis() +
                            afterTime, 60 * 1000 * repCode, alarmIntent);
                }
            } else {
                alarmManager.set(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis() + afterTime, alarmIntent);
            }
        } else {
            // No delay: the alarm fires at the stored date and time, and a repeat code of N
            // repeats every N days.
            if (repCode > 0) {
                if (afterCount > 0) {
                    // Example: repCode 2 and afterCount 3 give a first firing 6 days after the
                    // stored date, then one every 2 days.
                    alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis() +
                            afterCount * AlarmManager.INTERVAL_DAY * repCode, AlarmManager.INTERVAL_DAY * repCode, alarmIntent);
                } else {
                    alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis(),
                            AlarmManager.INTERVAL_DAY * repCode, alarmIntent);
                }
            } else {
                // repCode 0 gives a single firing that does not repeat.
                alarmManager.set(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis(), alarmIntent);
            }
        }
    }

    public void cancelAlarm(Context context, long id) {
        Intent intent = new Intent(context, AlarmReceiver.class);
        // PendingIntent matching ignores extras, so this intent without extras still matches the
        // one scheduled with the same class and request code.
        PendingIntent alarmIntent = PendingIntent.getBroadcast(context, (int) id, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (alarmManager != null) {
            alarmManager.cancel(alarmIntent);
        }
    }
}
