package com.weldelio.software.justreminder.datas;

import java.util.ArrayList;

/**
 * One page of the day pager: a date (month zero-based), its events, the page position and whether
 * it is the page the pager opens on (isTarget 1).
 */
public class CalendarDay {

    private ArrayList<EventsDataProvider.EventsItem> events;
    private int position, isTarget, day, month, year;

    public CalendarDay(ArrayList<EventsDataProvider.EventsItem> events, int position, int isTarget,
                       int day, int month, int year) {
        this.events = events;
        this.position = position;
        this.isTarget = isTarget;
        this.day = day;
        this.month = month;
        this.year = year;
    }

    public ArrayList<EventsDataProvider.EventsItem> getEvents() {
        return events;
    }

    public int getDay() {
        return day;
    }

    public int getMonth() {
        return month;
    }

    public int getYear() {
        return year;
    }
}
