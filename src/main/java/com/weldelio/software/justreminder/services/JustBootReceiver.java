/*
 * On each broadcast it receives, restores the app's background work. It starts TaskButlerService
 * and SetBirthdays, and shows the permanent status notification when status_notification is set.
 * It registers the birthday scan, events check and backup alarms again when their preferences are
 * on. Finally it runs RescheduleTask.
 */
package com.weldelio.software.justreminder.services;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.weldelio.software.justreminder.async.RescheduleTask;
import com.weldelio.software.justreminder.helpers.NotificationHelper;
import com.weldelio.software.justreminder.helpers.Preferences;

public class JustBootReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Intent pushIntent = new Intent(context, TaskButlerService.class);
        context.startService(pushIntent);

        Intent birthLaunch = new Intent(context, SetBirthdays.class);
        context.startService(birthLaunch);

        Preferences preferences = new Preferences(context);
        if (preferences.loadBoolean("status_notification")) {
            NotificationHelper notificationHelper = new NotificationHelper(context);
            notificationHelper.showPermanent();
        }

        // Alarms set through AlarmManager are lost when the device restarts, so each enabled
        // periodic job is scheduled again. Each scheduler replaces any earlier alarm with the same
        // request code.
        if (new Preferences(context).loadBoolean("birthdays_auto_scan"))
            new BirthdayCheckAlarm().scheduleBirthdayCheck(context);

        if (new Preferences(context).loadBoolean("auto_events"))
            new EventsCheckAlarm().scheduleEventsCheck(context);

        if (new Preferences(context).loadBoolean("auto_backup"))
            new AutoSyncAlarm().scheduleAutoSync(context);

        new RescheduleTask(context).execute();
    }
}
