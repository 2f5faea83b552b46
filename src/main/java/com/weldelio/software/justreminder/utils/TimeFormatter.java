package com.weldelio.software.justreminder.utils;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Shared date and time formats for lists, widgets and settings.
 */
public class TimeFormatter {
    public static DateFormat dateFormat = new SimpleDateFormat("dd MMM yyyy", Locale.getDefault());

    /**
     * Time of day as "HH:mm" (24-hour) or "h:mm a".
     */
    public static String formatTime(Date date, boolean is24h) {
        String pattern = is24h ? "HH:mm" : "h:mm a";
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
    }
}
