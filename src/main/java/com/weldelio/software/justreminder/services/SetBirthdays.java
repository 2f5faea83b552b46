/*
 * On each start command, while birthday reminders are on, asks BirthdayAlarm to schedule the daily
 * check at the saved hour and minute, and then stops. When they are off, it stops without changing
 * any alarm.
 */
package com.weldelio.software.justreminder.services;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.weldelio.software.justreminder.helpers.Preferences;

/**
 * Sets the daily birthday alarm at reminder_hour:reminder_minute while birthday reminders are on,
 * then stops.
 */
public class SetBirthdays extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Preferences prefs = new Preferences(this);
        if (prefs.loadBoolean("birthdays_reminder")) {
            new BirthdayAlarm().scheduleDaily(this, prefs.loadInt("reminder_hour"),
                    prefs.loadInt("reminder_minute"));
        }
        // stopSelf(startId) stops the service only if no newer start command has arrived since
        // this one.
        stopSelf(startId);
        // No restart is requested, because the work is done within the call.
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
