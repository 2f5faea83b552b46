/*
 * Immutable value for one day of the widget calendar: its date plus two flags for whether
 * reminders and whether birthdays fall on it, all fixed in the constructor and only read back.
 */
package com.weldelio.software.justreminder.datas;

/**
 * Marks of one day of the calendar widget; the month is zero-based.
 */
public class CalendarDayItem {
    private int day, month, year;
    /**
     * Set once by whoever builds the item; nothing here checks them against stored events.
     */
    private boolean reminders, birthdays;

    public CalendarDayItem(int day, int month, int year, boolean reminders, boolean birthdays) {
        this.day = day;
        this.month = month;
        this.year = year;
        this.reminders = reminders;
        this.birthdays = birthdays;
    }

    public int getDay() {
        return day;
    }

    /**
     * Returned as stored, so January reads 0; add 1 before showing it.
     */
    public int getMonth() {
        return month;
    }

    public int getYear() {
        return year;
    }

    public boolean hasReminders() {
        return reminders;
    }

    public boolean hasBirthdays() {
        return birthdays;
    }
}
