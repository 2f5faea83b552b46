/*
 * Runs a periodic backup. scheduleAutoSync registers a repeating RTC_WAKEUP broadcast to this
 * receiver, with the interval read in hours from the auto_backup_interval preference. Each firing
 * starts a BackupTask. cancelAutoSync rebuilds the PendingIntent with the same fixed request code
 * and class to remove the alarm.
 */
package com.weldelio.software.justreminder.services;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.weldelio.software.justreminder.async.BackupTask;
import com.weldelio.software.justreminder.helpers.Preferences;

import java.util.Calendar;

public class AutoSyncAlarm extends BroadcastReceiver {
    private AlarmManager alarmManager;
    private PendingIntent pendingIntent;

    @Override
    public void onReceive(Context context, Intent intent) {
        Intent intentStart = new Intent(context, AutoSyncAlarm.class);
        context.startService(intentStart);
        new BackupTask(context).execute();
    }

    public void scheduleAutoSync(Context context){
        // Fixed request code, also used by cancelAutoSync. Both must match for the cancel to find
        // this alarm, and scheduling again replaces it instead of adding another.
        int request = 1101;
        pendingIntent = PendingIntent.getBroadcast(context, request,
                new Intent(context, AutoSyncAlarm.class), PendingIntent.FLAG_UPDATE_CURRENT);
        alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Calendar calendar = Calendar.getInstance();
        int hour = new Preferences(context).loadInt("auto_backup_interval");
        // The first run is a full interval away. Example: a stored 6 gives a first backup 6 hours
        // from now, then one every 6 hours.
        calendar.setTimeInMillis(System.currentTimeMillis() + hour * AlarmManager.INTERVAL_HOUR);
        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(),
                hour * AlarmManager.INTERVAL_HOUR, pendingIntent);
    }

    public void cancelAutoSync(Context context){
        int request = 1101;
        Intent intent = new Intent(context, AutoSyncAlarm.class);
        pendingIntent = PendingIntent.getBroadcast(context, request,
                intent, PendingIntent.FLAG_UPDATE_CURRENT);
        alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (alarmManager != null) {
            alarmManager.cancel(pendingIntent);
        }
    }
}
