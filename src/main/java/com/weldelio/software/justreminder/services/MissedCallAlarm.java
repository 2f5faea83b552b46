/*
 * Repeats a reminder about a missed call. scheduleMissedCall puts the id, number and call time
 * into the broadcast and sets a repeating alarm whose first firing and interval are both
 * missed_call_time minutes. Each firing opens MissedCallDialog with those three extras.
 * cancelMissedCall stops the repeats by matching the class and the id's low 32 bits.
 */
package com.weldelio.software.justreminder.services;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.weldelio.software.justreminder.dialogs.MissedCallDialog;
import com.weldelio.software.justreminder.helpers.Preferences;

public class MissedCallAlarm extends BroadcastReceiver {
    private AlarmManager alarmManager;

    @Override
    public void onReceive(Context context, Intent intent) {
        // Missing extras give id 0, a null number and time 0, which are passed to the dialog as
        // they are.
        long id = intent.getLongExtra("itemId", 0);
        String number = intent.getStringExtra("number");
        long time = intent.getLongExtra("time", 0);
        Intent intentStart = new Intent(context, MissedCallAlarm.class);
        context.startService(intentStart);
        Intent open = new Intent(context, MissedCallDialog.class);
        open.putExtra("itemId", id);
        open.putExtra("number", number);
        open.putExtra("time", time);
        // CLEAR_TOP clears activities above an existing MissedCallDialog in its task rather than
        // stacking a new one on top.
        open.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(open);
    }

    public void scheduleMissedCall(Context context, long id, String number, long time){
        Intent intent = new Intent(context, MissedCallAlarm.class);
        intent.putExtra("number", number);
        intent.putExtra("time", time);
        intent.putExtra("itemId", id);
        int code = new Preferences(context).loadInt("missed_call_time");
        PendingIntent alarmIntent = PendingIntent.getBroadcast(context, (int) id,
                intent, PendingIntent.FLAG_UPDATE_CURRENT);
        alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // Example: missed_call_time 5 gives a first firing 300,000 ms from now and another every
        // 300,000 ms.
        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + code * 60000L,
                code * 60000L, alarmIntent);
    }

    public void cancelMissedCall(Context context, long id){
        Intent intent = new Intent(context, MissedCallAlarm.class);
        PendingIntent alarmIntent = PendingIntent.getBroadcast(context, (int) id, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (alarmManager != null) {
            alarmManager.cancel(alarmIntent);
        }
    }
}
