/*
 * Stores a picked hour and minute on the manager and shows them in timeView, as 24-hour time or
 * not according to the 24_hour_format setting.
 */
package com.weldelio.software.justreminder;

import android.app.TimePickerDialog;
import android.widget.TimePicker;

import com.weldelio.software.justreminder.utils.TimeFormatter;

import java.util.Calendar;

class TaskTimeSetListener implements TimePickerDialog.OnTimeSetListener {

    final TaskManager manager;

    TaskTimeSetListener(TaskManager manager){
        this.manager = manager;
    }

    @Override
    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
        manager.hour = hourOfDay;
        manager.minute = minute;
        // Only hour and minute are set on today's calendar; the calendar serves just to format the
        // label and is not stored.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
        calendar.set(Calendar.MINUTE, minute);
        manager.timeView.setText(TimeFormatter.formatTime(calendar.getTime(),
                manager.settings.loadBoolean("24_hour_format")));
    }
}
