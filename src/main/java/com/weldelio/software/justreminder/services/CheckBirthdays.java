/*
 * An IntentService that hands each incoming intent to a new thread running BirthdayRunnable. It
 * offers two time helpers. getTimeAfterDays returns today's date at a given clock time, moved
 * forward by whole days. getBirthdayTriggerTime returns the trigger time for a birthday's month
 * and day at a given clock time, reading the days_to preference to decide whether an early-January
 * birthday belongs to next year.
 */
package com.weldelio.software.justreminder.services;

import android.app.IntentService;
import android.content.Intent;

import com.weldelio.software.justreminder.database.ReminderDatabase;
import com.weldelio.software.justreminder.helpers.Preferences;

import java.util.Calendar;

public class CheckBirthdays extends IntentService{
    ReminderDatabase dbHelper;
    Preferences preferences;
    private int msPerMinute = 60 * 1000;
    private int msPerHour = msPerMinute * 60;
    /**
     * 86,400,000 ms, which fits in an int.
     */
    private int msPerDay = msPerHour * 24;

    public CheckBirthdays() {
        super("CheckBirthdaysAsync");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // The work runs on the thread started here; onHandleIntent returns without waiting for it.
        final Thread birthdayThread = new Thread(new BirthdayRunnable(this));
        birthdayThread.start();
    }

    final long getTimeAfterDays(int days, int hour, int minute) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, minute);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        // Example: days 2, hour 9, minute 30 give today at 09:30:00.000 plus 172,800,000 ms. The
        // fixed millisecond offset ignores daylight-saving shifts.
        return calendar.getTimeInMillis() + (days * msPerDay);
    }

    final long getBirthdayTriggerTime(int bmonth, int bday, int hour, int minute) {
        preferences = new Preferences(getApplicationContext());
        // Read again on every call, so a changed preference takes effect on the next computation.
        int i = preferences.loadInt("days_to");
        Calendar birthCalendar = Calendar.getInstance();
        long currentDate = birthCalendar.getTimeInMillis();
        int currentYear = birthCalendar.get(Calendar.YEAR);

        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        // Only January (month 0) birthdays can move to next year. For days_to 1 to 5, the year
        // moves when the day is at most days_to: days_to 3 moves 1 to 3 January, while 4 January
        // stays this year. Any other days_to value, or any other month, keeps the current year.
        if (bmonth == 0) {
            if (i == 1) {
                if (bday == 1) {
                    calendar.set(Calendar.YEAR, currentYear + 1);
                }
            } else if (i == 2) {
                if (bday < 3) {
                    calendar.set(Calendar.YEAR, currentYear + 1);
                }
            } else if (i == 3) {
                if (bday < 4) {
                    calendar.set(Calendar.YEAR, currentYear + 1);
                }
            } else if (i == 4) {
                if (bday < 5) {
                    calendar.set(Calendar.YEAR, currentYear + 1);
                }
            } else if (i == 5) {
                if (bday < 6) {
                    calendar.set(Calendar.YEAR, currentYear + 1);
                }
            }
        }
        calendar.set(Calendar.MONTH, bmonth);
        calendar.set(Calendar.DAY_OF_MONTH, bday);
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, minute);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        // No year roll happens outside January, so a birthday already past this year yields a time
        // before now.
        return calendar.getTimeInMillis();
    }
}
