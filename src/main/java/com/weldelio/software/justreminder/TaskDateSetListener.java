/*
 * Stores a picked date on the manager and shows it in dateView and yearView.
 */
package com.weldelio.software.justreminder;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import java.util.Calendar;

class TaskDateSetListener implements DatePickerDialog.OnDateSetListener {

    final TaskManager manager;

    TaskDateSetListener(TaskManager manager){
        this.manager = manager;
    }

    @Override
    public void onDateSet(DatePicker arg0, int year, int monthOfYear, int dayOfMonth) {
        manager.year = year;
        // monthOfYear is 0-based, as Calendar.MONTH expects, so it is stored unchanged: March is
        // 2.
        manager.month = monthOfYear;
        manager.day = dayOfMonth;
        Calendar calendar = Calendar.getInstance();
        // Starting from now keeps the current time of day; only year, month and day change before
        // formatting.
        calendar.setTimeInMillis(System.currentTimeMillis());
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, monthOfYear);
        calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
        manager.dateView.setText(manager.dateFormat.format(calendar.getTime()));
        manager.yearView.setText(String.valueOf(manager.year));
    }
}
