package com.weldelio.software.justreminder.services;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.weldelio.software.justreminder.database.ReminderDatabase;

/**
 * Re-arms the alarms of all stored reminders on a worker thread (TaskButlerWorker), which uses
 * these fields.
 */
public class TaskButlerService extends Service {

    ReminderDatabase database;
    final WeekDayReceiver weekDayReceiver = new WeekDayReceiver();
    final AlarmReceiver alarmReceiver = new AlarmReceiver();

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        new Thread(new TaskButlerWorker(this)).start();
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
