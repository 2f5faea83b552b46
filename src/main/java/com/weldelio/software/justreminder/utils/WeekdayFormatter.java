package com.weldelio.software.justreminder.utils;

import android.content.Context;

import java.text.DateFormatSymbols;
import java.util.Calendar;

/**
 * Short names of the days set in a weekday mask.
 */
public class WeekdayFormatter {
    private static final int[] DAYS = {Calendar.MONDAY, Calendar.TUESDAY, Calendar.WEDNESDAY,
            Calendar.THURSDAY, Calendar.FRIDAY, Calendar.SATURDAY, Calendar.SUNDAY};

    /**
     * @param mask '0'/'1' per day, index 0 = Monday … 6 = Sunday (tech_lvar)
     * @return e.g. "Mon, Wed, Fri"; empty for a null or empty mask
     */
    public static String formatWeekdays(Context context, String mask) {
        String[] names = new DateFormatSymbols().getShortWeekdays();
        StringBuilder sb = new StringBuilder();
        for (int i = 0; mask != null && i < DAYS.length && i < mask.length(); i++) {
            if (mask.charAt(i) != '1') continue;
            if (sb.length() > 0) sb.append(", ");
            sb.append(names[DAYS[i]]);
        }
        return sb.toString();
    }
}
