/*
 * Handles snoozing. scheduleDelay and scheduleDelayMinutes set a one-shot RTC_WAKEUP alarm back to
 * this receiver, carrying the reminder id and a window type. scheduleDelay takes the delay from
 * the delay_time preference in minutes; scheduleDelayMinutes takes an explicit count. When the
 * alarm fires, onReceive opens ReminderDialog for window type 1 and WeekDayDialog for any other
 * value. cancelDelay matches the alarm by receiver class and the id's low 32 bits.
 */
package com.weldelio.software.justreminder.services;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.weldelio.software.justreminder.dialogs.ReminderDialog;
import com.weldelio.software.justreminder.dialogs.WeekDayDialog;
import com.weldelio.software.justreminder.helpers.Preferences;

import java.util.Calendar;

public class DelayReceiver extends BroadcastReceiver {
    private AlarmManager alarmManager;
    private PendingIntent pendingIntent;

    @Override
    public void onReceive(Context context, Intent intent) {
        long id = intent.getLongExtra("itemId", 0);
        // A missing extra gives 0, which selects WeekDayDialog.
        int windowType = intent.getIntExtra("window", 0);
        Intent intentStart = new Intent(context, DelayReceiver.class);
        context.startService(intentStart);
        Intent open;
        //open reminder dialog
        if (windowType == 1){
            open = new Intent(context, ReminderDialog.class);
        } else {
            open = new Intent(context, WeekDayDialog.class);
        }
        open.putExtra("itemId", id);
        // NEW_TASK is required to start an activity from a receiver context.
        open.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(open);
    }

    public void scheduleDelay(Context context, int windowType, long id){
        Intent alarm = new Intent(context, DelayReceiver.class);
        alarm.putExtra("itemId", id);
        alarm.putExtra("window", windowType);
        Preferences preferences = new Preferences(context);
        // delay_time is in minutes. Example: 15 sets the alarm 900,000 ms from now.
        int time = preferences.loadInt("delay_time");
        // The same class and request code for the same id mean a new snooze replaces a pending
        // one, and FLAG_UPDATE_CURRENT refreshes the window extra. It does not clash with
        // AlarmReceiver's alarm for the same id because the target class differs.
        pendingIntent = PendingIntent.getBroadcast(context, (int) id, alarm, PendingIntent.FLAG_UPDATE_CURRENT);
        alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        alarmManager.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis() + time * 60 * 1000, pendingIntent);
    }

    public void scheduleDelayMinutes(Context context, int windowType, long id, int minutes){
        Intent alarm = new Intent(context, DelayReceiver.class);
        alarm.putExtra("itemId", id);
        alarm.putExtra("window", windowType);
        pendingIntent = PendingIntent.getBroadcast(context, (int) id, alarm, PendingIntent.FLAG_UPDATE_CURRENT);
        alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        // Example: minutes 10 fires 600,000 ms from now.
        alarmManager.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis() + minutes * 60 * 1000, pendingIntent);
    }

    public void cancelDelay(Context context, long id) {
        Intent intent = new Intent(context, DelayReceiver.class);
        // Extras are ignored in PendingIntent matching, so the class and request code alone find
        // the scheduled snooze.
        pendingIntent = PendingIntent.getBroadcast(context, (int) id, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (alarmManager != null) {
            alarmManager.cancel(pendingIntent);
        }
    }
}
