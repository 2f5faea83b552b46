package com.weldelio.software.justreminder.datas;

import android.database.Cursor;

import java.util.Calendar;

/**
 * Tells which days have reminders or birthdays, from the same events as the calendar screen
 * (EventsDataProvider). Set the cursors, then call load(); months are zero-based.
 */
public class CalendarMarkers {
    private EventsDataProvider provider = new EventsDataProvider();

    public void setBirthdays(Cursor birthdays) {
        provider.setBirthdays(birthdays);
    }

    public void setTime(int hour, int minute) {
        provider.setTime(hour, minute);
    }

    public void setReminders(Cursor reminders) {
        provider.setReminders(reminders, null);
    }

    public void setShowTasks(boolean showTasks) {
        provider.setTasksEnabled(showTasks);
    }

    /**
     * Reads and closes the cursors.
     */
    public void load() {
        provider.prepareEvents();
    }

    public boolean hasReminder(int day, int month, int year) {
        return hasType(day, month, year, EventsDataProvider.TYPE_REMINDER);
    }

    /**
     * Birthdays recur every year, so only day and month count.
     */
    public boolean hasBirthday(int day, int month) {
        return hasType(day, month, Calendar.getInstance().get(Calendar.YEAR),
                EventsDataProvider.TYPE_BIRTHDAY);
    }

    private boolean hasType(int day, int month, int year, String type) {
        for (EventsDataProvider.EventsItem item : provider.getEventsForDay(day, month, year)) {
            if (type.equals(item.getType())) return true;
        }
        return false;
    }
}
