/*
 * Schedules a daily birthday scan at 02:00. scheduleBirthdayCheck works out the next 02:00 from
 * now and registers a daily repeating alarm to this receiver. Its onReceive runs a
 * BirthdayCheckTask. cancelBirthdayCheck removes the alarm by rebuilding the PendingIntent with
 * the same request code and class.
 */
package com.weldelio.software.justreminder.services;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.weldelio.software.justreminder.async.BirthdayCheckTask;

import java.util.Calendar;

public class BirthdayCheckAlarm extends BroadcastReceiver {
    private AlarmManager alarmManager;
    private PendingIntent pendingIntent;

    @Override
    public void onReceive(Context context, Intent intent) {
        //start service for birthdays
        Intent intentStart = new Intent(context, BirthdayCheckAlarm.class);
        context.startService(intentStart);
        new BirthdayCheckTask(context).execute();
    }

    public void scheduleBirthdayCheck(Context context){
        // Shared with cancelBirthdayCheck; the two must stay equal for the cancel to match.
        int request = 1100;
        pendingIntent = PendingIntent.getBroadcast(context, request,
                new Intent(context, BirthdayCheckAlarm.class), PendingIntent.FLAG_UPDATE_CURRENT);
        alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        long currTime = calendar.getTimeInMillis();
        calendar.set(Calendar.HOUR_OF_DAY, 2);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        // If 02:00 today has passed, the first run moves to tomorrow. Example: at 14:30 on the
        // 10th it starts at 02:00 on the 11th, while at 01:00 it starts at 02:00 the same day.
        // Calendar is lenient by default, so day 31 + 1 rolls into the next month.
        if (currTime > calendar.getTimeInMillis()) {
            calendar.set(Calendar.DAY_OF_MONTH, calendar.get(Calendar.DAY_OF_MONTH) + 1);
        }
        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(),
                AlarmManager.INTERVAL_DAY, pendingIntent);
    }

    public void cancelBirthdayCheck(Context context){
        int request = 1100;
        Intent intent = new Intent(context, BirthdayCheckAlarm.class);
        pendingIntent = PendingIntent.getBroadcast(context, request,
                intent, PendingIntent.FLAG_UPDATE_CURRENT);
        alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (alarmManager != null) {
            alarmManager.cancel(pendingIntent);
        }
    }
}
