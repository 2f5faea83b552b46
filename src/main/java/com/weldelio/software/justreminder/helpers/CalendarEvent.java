package com.weldelio.software.justreminder.helpers;

/**
 * One event of a device calendar: its id, title, start time in millis and recurrence rule (RFC
 * 5545 RRULE, null when it does not repeat).
 */
public class CalendarEvent {
    private long id;
    private String title;
    private long dtStart;
    private String rrule;

    public CalendarEvent(long id, String title, long dtStart, String rrule) {
        this.id = id;
        this.title = title;
        this.dtStart = dtStart;
        this.rrule = rrule;
    }

    public long getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public long getDtStart() {
        return dtStart;
    }

    public String getRrule() {
        return rrule;
    }
}
