/*
 * Runs one birthday check against the stored birthdays and posts a notification for each birthday
 * that falls today. When days_to is positive, it also notifies birthdays whose trigger time equals
 * the instant the service computes for days_to days ahead. It stores a fresh Preferences and
 * database helper on the CheckBirthdays service, and notify reads the birthday LED settings
 * through that shared Preferences. Each notification goes into a channel chosen by whether a
 * custom LED colour is set.
 */
package com.weldelio.software.justreminder.services;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.database.Cursor;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.weldelio.software.justreminder.database.ReminderDatabase;
import com.weldelio.software.justreminder.helpers.Preferences;
import com.dradatra.reminder.beta.R;

import java.util.Calendar;

/**
 * Notifies the birthdays of today and, when days_to is set, those days_to days ahead. Does nothing
 * while birthday reminders are off.
 */
class BirthdayRunnable implements Runnable {

    /**
     * This is both the channel id, or the prefix of per-colour channel ids, and the notification
     * tag passed to notify.
     */
    static final String CHANNEL_ID = "birthdays";

    final CheckBirthdays service;

    BirthdayRunnable(CheckBirthdays service) {
        this.service = service;
    }

    @Override
    public void run() {
        // The preferences must be set here before notify runs, because notify reads them from the
        // service.
        service.preferences = new Preferences(service.getApplicationContext());
        if (!service.preferences.loadBoolean("birthdays_reminder")) return;
        int days = service.preferences.loadInt("days_to");
        int hour = service.preferences.loadInt("reminder_hour");
        int minute = service.preferences.loadInt("reminder_minute");
        // Birthday times are matched against this value by equality, so it has to come from the
        // same service method family, getTimeAfterDays and getBirthdayTriggerTime, using the same
        // hour and minute.
        long ahead = service.getTimeAfterDays(days, hour, minute);
        Calendar today = Calendar.getInstance();

        service.dbHelper = new ReminderDatabase(service);
        service.dbHelper.open();
        Cursor c = service.dbHelper.getBirthdays();
        while (c != null && c.moveToNext()) {
            int day = c.getInt(c.getColumnIndex("day"));
            int month = c.getInt(c.getColumnIndex("month"));
            String name = c.getString(c.getColumnIndex("display_name"));
            int id = c.getInt(c.getColumnIndex("_id"));
            // The month is compared with Calendar.MONTH, which is zero-based, so a stored month of
            // 0 means January.
            if (day == today.get(Calendar.DAY_OF_MONTH) && month == today.get(Calendar.MONTH)) {
                notify(id, name + ": " + service.getString(R.string.birthday_today));
            } else if (days > 0 && service.getBirthdayTriggerTime(month, day, hour, minute) == ahead) {
                notify(id, name + ": " + service.getString(R.string.birthday_in_days, days));
            }
        }
        if (c != null) c.close();
        service.dbHelper.close();
    }

    private void notify(int id, String text) {
        NotificationManager manager = (NotificationManager) service.getSystemService(
                android.content.Context.NOTIFICATION_SERVICE);
        // Birthday-specific LED colour, when chosen on the birthday notification page. From O on
        // lights belong to the channel and cannot change later, so each colour has its own one.
        boolean custom = service.preferences.loadBoolean("birthday_custom_notification")
                && service.preferences.hasKey("birthday_led_color");
        int color = service.preferences.loadInt("birthday_led_color");
        // For example, a custom colour of -65536 uses the channel "birthdays_-65536"; without a
        // custom colour, every notification uses plain "birthdays".
        String channel = custom ? CHANNEL_ID + "_" + color : CHANNEL_ID;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel ch = new NotificationChannel(channel,
                    service.getString(R.string.birthdays_dialog_title),
                    NotificationManager.IMPORTANCE_DEFAULT);
            if (custom) {
                ch.enableLights(true);
                ch.setLightColor(color);
            }
            // Creating a channel that already exists keeps its original light settings, so each
            // colour needs its own channel id to take effect.
            manager.createNotificationChannel(ch);
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(service, channel)
                .setSmallIcon(R.drawable.ic_cake_grey600_24dp)
                .setContentTitle(service.getString(R.string.birthday_text))
                .setContentText(text)
                .setAutoCancel(true);
        // Before O, lights are set on the notification itself, blinking 1000 ms on and 1000 ms
        // off.
        if (custom) builder.setLights(color, 1000, 1000);
        // The tag is shared and the id is the birthday's row id, so a later notice for the same
        // person replaces the earlier one.
        manager.notify(CHANNEL_ID, id, builder.build());
    }
}
