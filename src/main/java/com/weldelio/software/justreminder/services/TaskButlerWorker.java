/*
 * Re-registers alarms for every reminder that is not marked done. The database is opened into the
 * service's shared field. The "task_type" prefix picks the scheduler: weekday types go to the
 * service's week-day receiver, and day-of-month types go to a new MonthDayReceiver. Location types
 * are skipped, and every other type goes to the service's alarm receiver. An empty or null cursor
 * stops the service instead.
 */
package com.weldelio.software.justreminder.services;

import android.content.Intent;
import android.database.Cursor;

import com.weldelio.software.justreminder.database.ReminderDatabase;

class TaskButlerWorker implements Runnable {
    final TaskButlerService service;

    TaskButlerWorker(TaskButlerService service) {
        this.service = service;
    }

    @Override
    public void run() {
        service.database = new ReminderDatabase(service.getApplicationContext());
        service.database.open();
        Cursor cursor = service.database.getReminders();
        if (cursor != null && cursor.moveToFirst()) {
            do {
                long id = cursor.getLong(cursor.getColumnIndex("_id"));
                String type = cursor.getString(cursor.getColumnIndex("task_type"));
                int status = cursor.getInt(cursor.getColumnIndex("done"));
                // A done value of 1 means the reminder is finished, so it gets no alarm.
                if (status != 1) {
                    if (type.startsWith("weekday")) {
                        service.weekDayReceiver.setAlarm(service.getApplicationContext(), id);
                    } else if (type.startsWith("day_of_month")) {
                        new MonthDayReceiver().scheduleMonthDay(service.getApplicationContext(), id);
                    } else if (!type.startsWith("location") && !type.startsWith("out_location")) {
                        service.alarmReceiver.scheduleAlarm(service.getApplicationContext(), id);
                    }
                }
            } while (cursor.moveToNext());
        } else {
            // With no reminders at all there is nothing to keep the service alive for.
            service.getApplicationContext().stopService(new Intent(service.getApplicationContext(),
                    TaskButlerService.class));
        }
        if (cursor != null) cursor.close();
        service.database.close();
    }
}
