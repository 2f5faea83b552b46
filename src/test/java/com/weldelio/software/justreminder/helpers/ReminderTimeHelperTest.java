/*
 * Checks ReminderTimeHelper's date arithmetic and display helpers against the base time that
 * AlarmFlowBase sets two days ahead at 10:30. Reminders are stored through the inherited add,
 * which also writes the row id into the shared field id, so each getNextReminderTime call reads
 * the row added last. The static rule helpers are checked against today's date. The colour and
 * text helpers are checked against offsets from System.currentTimeMillis.
 */
package com.weldelio.software.justreminder.helpers;

import com.dradatra.reminder.beta.R;
import com.weldelio.software.justreminder.services.AlarmFlowBase;

import org.junit.Test;

import java.util.Calendar;

import static android.app.AlarmManager.INTERVAL_DAY;
import static com.weldelio.software.justreminder.helpers.ReminderTimeHelper.*;
import static java.util.Calendar.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class ReminderTimeHelperTest extends AlarmFlowBase {
    private final ReminderTimeHelper h = new ReminderTimeHelper(app);

    /**
     * Returns the drawable resource that getTimeDrawable picks for a time fromNow milliseconds
     * from the present; a negative value means the time has already passed.
     */
    private int colour(long fromNow) {
        return shadowOf(h.getTimeDrawable(System.currentTimeMillis() + fromNow)).getCreatedFromResId();
    }

    @Test // J45
    public void nextTimeOfStoredReminders() {
        // Repeat 2 with count 3 is expected to land 2 × 3 = 6 days after the base time.
        add("reminder", null, 2, 0, 3);
        assertEquals(at.getTimeInMillis() + 6 * INTERVAL_DAY, h.getNextReminderTime(id));
        // This add replaces id, so the next lookup reads the last-day-of-month row; its day only
        // has to equal the month's actual maximum, whatever month that is.
        add("day_of_month_last", null, 0);
        at.setTimeInMillis(h.getNextReminderTime(id));
        assertEquals(at.getActualMaximum(DAY_OF_MONTH), at.get(DAY_OF_MONTH));
    }

    @Test // J45 rules: month lengths, day of month, weekday mask (Monday first)
    public void monthAndWeekdayRules() {
        // MONTH is zero-based, so this is January 31, 2024; the expected 29 is the last day of
        // February in that leap year.
        at.set(2024, 0, 31);
        at.setTimeInMillis(getLastDayOfMonthTime(at.getTimeInMillis(), 1));
        assertEquals(29, at.get(DAY_OF_MONTH));
        Calendar now = Calendar.getInstance();
        assertTrue(isDayOfMonth(now.get(DAY_OF_MONTH)));
        char[] m = "0000000".toCharArray();
        // Maps Calendar's Sunday-first DAY_OF_WEEK (1 to 7) to a Monday-first mask index: Monday 2
        // gives (2 + 5) % 7 = 0 and Sunday 1 gives 6.
        m[(now.get(DAY_OF_WEEK) + 5) % 7] = '1';
        String today = new String(m);
        assertTrue(isWeekdayEnabled(today));
        // Turning today's '1' into 'x' and every '0' into '1' enables every other day, so today
        // must read as disabled.
        assertFalse(isWeekdayEnabled(today.replace('1', 'x').replace('0', '1')));
        // Midnight today: with only today enabled and 0:00 already past, the next match is
        // expected one full week later.
        now.set(now.get(YEAR), now.get(MONTH), now.get(DAY_OF_MONTH), 0, 0, 0);
        now.set(MILLISECOND, 0);
        assertEquals(now.getTimeInMillis() + 7 * INTERVAL_DAY, getNextWeekdayTime(0, 0, today, 0));
    }

    @Test // J46
    public void urgencyColourByTimeLeft() {
        // 180000 ms is three minutes left and maps to red, 1800000 ms is thirty minutes and maps
        // to yellow, two days maps to indigo, and a minute in the past maps to grey.
        assertEquals(R.drawable.drawable_red, colour(180000));
        assertEquals(R.drawable.drawable_yellow, colour(1800000));
        assertEquals(R.drawable.drawable_indigo, colour(2 * INTERVAL_DAY));
        assertEquals(R.drawable.drawable_grey, colour(-60000));
    }

    @Test // J47
    public void remainingText() {
        long now = System.currentTimeMillis();
        // 11430000 ms is 3 h 10 min 30 s, so the text shows hours and minutes and drops the
        // leftover seconds.
        assertEquals("2 days, 3 hours and 10 minutes", h.getRemainingText(now + 2 * INTERVAL_DAY + 11430000));
        // A time five minutes in the past reads as less than a minute, not as a negative span.
        assertEquals("less than a minute", h.getRemainingText(now - 300000));
    }

    @Test // J48
    public void dateTimeIn12And24Hours() {
        // The base time is 10:30, so hour 14 gives 14:30. Element 1 is the time string, shown
        // first in 12-hour form and then, after the preference is saved, in 24-hour form.
        at.set(HOUR_OF_DAY, 14);
        assertEquals("2:30 PM", h.formatDateTime(at.getTimeInMillis())[1]);
        prefs.saveBoolean("24_hour_format", true);
        assertEquals("14:30", h.formatDateTime(at.getTimeInMillis())[1]);
        // A zero time gives a null date element.
        assertNull(h.formatDateTime(0)[0]);
    }
}
