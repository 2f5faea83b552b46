package com.weldelio.software.justreminder.helpers;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.CalendarContract;

import java.util.ArrayList;

/**
 * Reads the device calendars and their events through the CalendarContract provider (needs
 * READ_CALENDAR). Without the permission or provider the lists are empty.
 */
public class CalendarReader implements LabelledValueSource {
    private Context context;

    public CalendarReader(Context context) {
        this.context = context;
    }

    /**
     * Display name (label) and id (value) of each calendar.
     */
    public ArrayList<LabelledValue> getCalendars() {
        ArrayList<LabelledValue> list = new ArrayList<>();
        Cursor c = query(CalendarContract.Calendars.CONTENT_URI, new String[]{
                CalendarContract.Calendars._ID, CalendarContract.Calendars.CALENDAR_DISPLAY_NAME},
                null, null);
        if (c == null) return list;
        while (c.moveToNext()) {
            list.add(new LabelledValue(this, c.getString(1), String.valueOf(c.getLong(0))));
        }
        c.close();
        return list;
    }

    public ArrayList<String> getCalendarNames() {
        ArrayList<String> names = new ArrayList<>();
        for (LabelledValue item : getCalendars()) names.add(item.getName());
        return names;
    }

    /**
     * Events of one calendar (of all calendars when the id is null or empty) that start from now
     * on, and repeating events whatever their first start.
     */
    public ArrayList<CalendarEvent> getEvents(String calendarId) {
        ArrayList<CalendarEvent> list = new ArrayList<>();
        String selection = "(" + CalendarContract.Events.DTSTART + ">=? OR "
                + CalendarContract.Events.RRULE + " IS NOT NULL)";
        String[] args = new String[]{String.valueOf(System.currentTimeMillis())};
        if (calendarId != null && !calendarId.matches("")) {
            selection += " AND " + CalendarContract.Events.CALENDAR_ID + "=?";
            args = new String[]{args[0], calendarId};
        }
        Cursor c = query(CalendarContract.Events.CONTENT_URI, new String[]{
                CalendarContract.Events._ID, CalendarContract.Events.TITLE,
                CalendarContract.Events.DTSTART, CalendarContract.Events.RRULE}, selection, args);
        if (c == null) return list;
        while (c.moveToNext()) {
            list.add(new CalendarEvent(c.getLong(0), c.getString(1), c.getLong(2), c.getString(3)));
        }
        c.close();
        return list;
    }

    private Cursor query(android.net.Uri uri, String[] projection, String selection, String[] args) {
        ContentResolver resolver = context.getContentResolver();
        try {
            return resolver.query(uri, projection, selection, args, null);
        } catch (SecurityException e) {
            e.printStackTrace();
            return null;
        }
    }
}
