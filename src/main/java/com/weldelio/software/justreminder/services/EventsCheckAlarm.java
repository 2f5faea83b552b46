/*
 * Runs a periodic calendar sync. scheduleEventsCheck registers a repeating RTC_WAKEUP alarm to
 * this receiver that starts now and recurs every auto_events_interval hours. Each firing runs
 * CalendarSyncTask. cancelEventsCheck removes the alarm using the same fixed request code and
 * class.
 */
package com.weldelio.software.justreminder.services;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.weldelio.software.justreminder.helpers.Preferences;

import java.util.Calendar;

public class EventsCheckAlarm extends BroadcastReceiver {
    private AlarmManager alarmManager;
    private PendingIntent pendingIntent;

    @Override
    public void onReceive(Context context, Intent intent) {
        Intent intentStart = new Intent(context, EventsCheckAlarm.class);
        context.startService(intentStart);
        new CalendarSyncTask(context).execute();
    }

    public void scheduleEventsCheck(Context context){
        // Shared with cancelEventsCheck; scheduling again with this code replaces the existing
        // alarm.
        int request = 1111;
        pendingIntent = PendingIntent.getBroadcast(context, request,
                new Intent(context, EventsCheckAlarm.class), PendingIntent.FLAG_UPDATE_CURRENT);
        alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        int hours = new Preferences(context).loadInt("auto_events_interval");
        // The first run is the current instant, so a sync runs right after scheduling. Example: an
        // interval of 12 repeats every 43,200,000 ms.
        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(),
                hours * AlarmManager.INTERVAL_HOUR, pendingIntent);
    }

    public void cancelEventsCheck(Context context){
        int request = 1111;
        Intent intent = new Intent(context, EventsCheckAlarm.class);
        pendingIntent = PendingIntent.getBroadcast(context, request,
                intent, PendingIntent.FLAG_UPDATE_CURRENT);
        alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (alarmManager != null) {
            alarmManager.cancel(pendingIntent);
        }
    }
}
