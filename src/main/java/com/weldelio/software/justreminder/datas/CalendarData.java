package com.weldelio.software.justreminder.datas;

/**
 * One row of the current-reminders widget: text, call number (or birthday name), reminder id
 * (0 for birthdays), and the time and date strings shown.
 */
public class CalendarData {
    private String name, number, time, date;
    private long id;

    public CalendarData(String name, String number, long id, String time, String date) {
        this.name = name;
        this.number = number;
        this.id = id;
        this.time = time;
        this.date = date;
    }

    public String getName() {
        return name;
    }

    public String getNumber() {
        return number;
    }

    public long getId() {
        return id;
    }

    public String getTime() {
        return time;
    }

    public String getDate() {
        return date;
    }
}
