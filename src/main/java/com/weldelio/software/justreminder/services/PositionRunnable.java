package com.weldelio.software.justreminder.services;

import android.content.Intent;
import android.database.Cursor;
import android.location.Location;

import com.weldelio.software.justreminder.database.ReminderDatabase;
import com.weldelio.software.justreminder.helpers.ReminderTimeHelper;

/**
 * Compares one location fix (extras "lat", "lon") with every location reminder not done and not
 * yet shown (location status 1). A "location…" reminder is shown once the fix is within its
 * radius, else a notification tells the distance; an "out_location…" reminder is shown once the
 * fix leaves the radius after having been inside it (status 2). A reminder with a date waits
 * until that date is past.
 */
class PositionRunnable implements Runnable {

    /**
     * Radius in metres for reminders without their own (custom_radius 0).
     */
    static final int DEFAULT_RADIUS = 50;

    final CheckPosition service;
    final Intent intent;

    PositionRunnable(CheckPosition service, Intent intent) {
        this.service = service;
        this.intent = intent;
    }

    @Override
    public void run() {
        double lat = intent.getDoubleExtra("lat", 0);
        double lon = intent.getDoubleExtra("lon", 0);
        ReminderDatabase db = service.dbHelper = new ReminderDatabase(service.getApplicationContext()).open();
        service.dayHelper = new ReminderTimeHelper(service.getApplicationContext());
        Cursor c = db.getReminders();
        while (c.moveToNext()) {
            String type = c.getString(c.getColumnIndex("task_type"));
            int status = c.getInt(c.getColumnIndex("int"));
            if (type == null || c.getInt(c.getColumnIndex("done")) == 1 || status == 1) continue;
            boolean out = type.startsWith("out_location");
            if (!out && !type.startsWith("location")) continue;

            int year = c.getInt(c.getColumnIndex("year"));
            int month = c.getInt(c.getColumnIndex("month"));
            int day = c.getInt(c.getColumnIndex("day"));
            int hour = c.getInt(c.getColumnIndex("hour"));
            int minute = c.getInt(c.getColumnIndex("minute"));
            boolean dated = !(year == 0 && month == 0 && day == 0 && hour == 0 && minute == 0);
            if (dated && !service.dayHelper.isPast(year, month, day, hour, minute,
                    c.getInt(c.getColumnIndex("seconds")))) continue;

            long id = c.getLong(c.getColumnIndex("_id"));
            float[] result = new float[1];
            Location.distanceBetween(lat, lon, c.getDouble(c.getColumnIndex("latitude")),
                    c.getDouble(c.getColumnIndex("longitude")), result);
            int distance = Math.round(result[0]);
            int radius = c.getInt(c.getColumnIndex("custom_radius"));
            if (radius <= 0) radius = DEFAULT_RADIUS;

            if (!out) {
                if (distance <= radius) {
                    service.showReminder(id, String.valueOf(distance));
                } else {
                    service.showNotification(id, distance, 0,
                            c.getString(c.getColumnIndex("task_text")));
                }
            } else if (distance <= radius) {
                if (status != 2) service.dbHelper.setLocationStatus(id, 2);
            } else if (status == 2) {
                service.showReminder(id, String.valueOf(distance));
            }
        }
        c.close();
        db.close();
    }
}
