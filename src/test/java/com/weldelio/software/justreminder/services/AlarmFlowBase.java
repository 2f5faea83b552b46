/*
 * Gives alarm tests a Robolectric application, shadows of its alarm and notification managers, and
 * a reminder row to work on. setUpTime sets the base time to two days from now at 10:30:00.000.
 * add writes a reminder at that time with the current weekday mask and keeps its row id in id. The
 * other helpers all key on that id: col reads one column of the row, alarm finds the scheduled
 * alarm for that id and a given receiver, and fire triggers that alarm and returns the next
 * started activity. Subclasses must therefore call add before they schedule or fire, and each
 * later add moves every helper to the new row.
 */
package com.weldelio.software.justreminder.services;

import android.app.AlarmManager;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;

import com.weldelio.software.justreminder.database.ReminderDatabase;
import com.weldelio.software.justreminder.helpers.Preferences;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowNotificationManager;

import java.util.Calendar;

import static java.util.Calendar.*;
import static org.robolectric.Shadows.shadowOf;

/** Shared setup of the reminder alarm flow tests: a stored reminder, its alarms and what they open. */
@RunWith(RobolectricTestRunner.class)
public abstract class AlarmFlowBase {
    protected final Application app = RuntimeEnvironment.getApplication();
    protected final ShadowAlarmManager am = shadowOf(app.getSystemService(AlarmManager.class));
    protected final ShadowNotificationManager nm =
            shadowOf(app.getSystemService(NotificationManager.class));
    protected final Preferences prefs = new Preferences(app);
    protected final Calendar at = Calendar.getInstance();
    /**
     * Weekday mask that add writes; a test can change it before adding so the new row gets a
     * different mask.
     */
    protected String mask = "1111111";
    protected long id;

    @Before
    public void setUpTime() {
        // Calendar.set rolls an overflowing day forward, so near the end of a month the base date
        // moves into the next month.
        at.set(at.get(YEAR), at.get(MONTH), at.get(DAY_OF_MONTH) + 2, 10, 30, 0);
        // Clearing the milliseconds lets trigger times be compared with exact equality.
        at.set(MILLISECOND, 0);
    }

    protected long add(String type, String target, int repeat) {
        return add(type, target, repeat, 0, 0);
    }

    protected long add(String type, String target, int repeat, long remindTime, long count) {
        // Keeps the id as well as returning it, because col, alarm and fire find the row through
        // it.
        return id = new ReminderDatabase(app).insertReminder("Buy milk", type,
                at.get(DAY_OF_MONTH), at.get(MONTH), at.get(YEAR),
                at.get(HOUR_OF_DAY), at.get(MINUTE), 0, target, repeat,
                remindTime, count, 0, 0, "u1", mask, 0, null, 0, 0, 0, null);
    }

    protected String col(String name) {
        Cursor c = new ReminderDatabase(app).getReminder(id);
        c.moveToFirst();
        String value = c.getString(c.getColumnIndex(name));
        c.close();
        return value;
    }

    protected ScheduledAlarm alarm(Class<?> receiver) {
        for (ScheduledAlarm a : am.getScheduledAlarms()) {
            // An alarm matches only when its PendingIntent request code equals the id narrowed to
            // int and its saved intent targets the receiver class; if nothing matches, the method
            // returns null.
            if (shadowOf(a.operation).getRequestCode() == (int) id && shadowOf(a.operation)
                    .getSavedIntent().getComponent().getClassName().equals(receiver.getName())) return a;
        }
        return null;
    }

    /** Fires the current reminder's alarm for this receiver; returns the activity it started. */
    protected Intent fire(Class<?> receiver) {
        am.fireAlarm(alarm(receiver));
        // Idling the main looper lets the receiver run before the started activity is read; if the
        // receiver opens nothing, the result is null.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(app).getNextStartedActivity();
    }
}
