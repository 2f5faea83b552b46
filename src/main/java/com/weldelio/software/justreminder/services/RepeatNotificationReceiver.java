/*
 * Posts a reminder's notification again on each tick of a repeating alarm, at REPEAT_MINUTES
 * intervals. setAlarm and cancelAlarm build the same PendingIntent from the reminder id, so a
 * cancel matches the alarm that setAlarm set. If the reminder no longer loads when the alarm
 * fires, the receiver cancels its own alarm.
 */
package com.weldelio.software.justreminder.services;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.weldelio.software.justreminder.database.Reminder;
import com.weldelio.software.justreminder.database.ReminderDatabase;
import com.weldelio.software.justreminder.helpers.NotificationHelper;
import com.weldelio.software.justreminder.helpers.Preferences;

/**
 * Alerts again, every REPEAT_MINUTES, while a shown reminder is not handled. The alarm uses the
 * reminder's id, cast to int, as its request code.
 */
public class RepeatNotificationReceiver extends BroadcastReceiver {

    static final int REPEAT_MINUTES = 5;

    @Override
    public void onReceive(Context context, Intent intent) {
        long id = intent.getLongExtra("itemId", 0);
        // Reminder.fromCursor returning null for the id is the signal that the reminder is gone.
        Reminder reminder = Reminder.fromCursor(new ReminderDatabase(context).open().getReminder(id));
        if (reminder == null) {
            cancelAlarm(context, id);
            return;
        }
        // The extra_options preference is read again on each tick, so a change takes effect at the
        // next repeat.
        new NotificationHelper(context).showReminder(reminder.getTitle(), reminder.getType(), 1, id,
                reminder.getUuid(), reminder.getNotificationId(), reminder.getSendMode() == 1,
                new Preferences(context).loadBoolean("extra_options"));
    }

    public void setAlarm(Context context, long id) {
        // With 5 minutes this is 300000 ms, and the first repeat fires one full interval from now,
        // not at once.
        long interval = REPEAT_MINUTES * 60 * 1000L;
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // Calling setAlarm again for the same id replaces the earlier alarm, because the
        // PendingIntent has the same component and request code.
        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + interval,
                interval, pendingIntent(context, id));
    }

    public void cancelAlarm(Context context, long id) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (alarmManager != null) {
            alarmManager.cancel(pendingIntent(context, id));
        }
    }

    private PendingIntent pendingIntent(Context context, long id) {
        Intent intent = new Intent(context, RepeatNotificationReceiver.class);
        intent.putExtra("itemId", id);
        // The request code is the low 32 bits of the id, so two ids that differ only above 32 bits
        // share one alarm.
        return PendingIntent.getBroadcast(context, (int) id, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }
}
