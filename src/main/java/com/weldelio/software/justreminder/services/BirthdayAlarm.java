/*
 * Starts the birthday check once a day. scheduleDaily sets a daily repeating RTC_WAKEUP alarm to
 * this receiver at the given hour and minute. Each firing starts the CheckBirthdays service.
 * cancelBirthdayAlarm cancels a PendingIntent for this receiver built with the given id as its
 * request code.
 */
package com.weldelio.software.justreminder.services;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.Calendar;

public class BirthdayAlarm extends BroadcastReceiver {
    private AlarmManager alarmManager;
    private PendingIntent pendingIntent;

    @Override
    public void onReceive(Context context, Intent intent) {
        //start service for birthdays
        Intent intentStart = new Intent(context, BirthdayAlarm.class);
        context.startService(intentStart);
        // The check itself runs in CheckBirthdays, an IntentService.
        Intent open = new Intent(context, CheckBirthdays.class);
        context.startService(open);
    }

    public void scheduleDaily(Context context, int hour, int minute){
        // Fixed request code, so calling scheduleDaily again replaces the existing daily alarm.
        int request = 210;
        pendingIntent = PendingIntent.getBroadcast(context, request,
                new Intent(context, BirthdayAlarm.class), PendingIntent.FLAG_UPDATE_CURRENT);
        alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, minute);
        calendar.set(Calendar.SECOND, 0);
        // Today's date is kept. If the chosen time has already passed today, the start is in the
        // past and AlarmManager fires it at once, then every 24 hours.
        calendar.set(Calendar.MILLISECOND, 0);
        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(),
                AlarmManager.INTERVAL_DAY, pendingIntent);
    }

    public void cancelBirthdayAlarm(Context context, long id){
        Intent intent = new Intent(context, BirthdayAlarm.class);
        pendingIntent = PendingIntent.getBroadcast(context, (int) id, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (alarmManager != null) {
            alarmManager.cancel(pendingIntent);
        }
    }
}
