/*
 * Tests calendar event import. A small in-memory content provider registered under the calendar
 * authority supplies calendars and events, and the import screen turns upcoming events of the
 * chosen calendar into reminders with alarms. AsyncTask work is queued on a paused executor and
 * runs only at e.runAll. importNow therefore clicks import, drains the main looper and then runs
 * the queued work, before tests read the reminders table and the scheduled alarms.
 */
package com.weldelio.software.justreminder.dialogs;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.*;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.CalendarContract;
import android.widget.*;

import com.dradatra.reminder.beta.R;
import com.weldelio.software.justreminder.database.ReminderDatabase;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.*;

import java.util.TreeMap;

@RunWith(RobolectricTestRunner.class)
public class EventsImportTest {
    /**
     * Holds AsyncTask work until runAll, keeping each import step under the test's control.
     */
    PausedExecutorService e = new PausedExecutorService();
    ShadowAlarmManager am;

    /** Calendar provider with the rows a test inserts. */
    public static class Calendars extends ContentProvider {
        SQLiteDatabase db;

        public boolean onCreate() {
            db = SQLiteDatabase.create(null);
            db.execSQL("create table calendars(_id integer primary key, calendar_displayName text)");
            db.execSQL("create table events(_id integer primary key, title text, dtstart integer, rrule text, calendar_id integer)");
            return true;
        }

        public Cursor query(Uri u, String[] p, String s, String[] a, String o) {
            // The table is the URI's last path segment, so the Calendars and Events content URIs
            // map to the calendars and events tables.
            return db.query(u.getLastPathSegment(), p, s, a, null, null, o);
        }

        public Uri insert(Uri u, ContentValues v) {
            // The new row id returned by SQLite is appended to the URI, as callers of insert
            // expect.
            return ContentUris.withAppendedId(u, db.insert(u.getLastPathSegment(), null, v));
        }

        public String getType(Uri u) {
            return null;
        }

        public int delete(Uri u, String s, String[] a) {
            return 0;
        }

        public int update(Uri u, ContentValues v, String s, String[] a) {
            return 0;
        }
    }

    @Before
    public void setUp() {
        Robolectric.setupContentProvider(Calendars.class, CalendarContract.AUTHORITY);
        ShadowPausedAsyncTask.overrideExecutor(e);
        am = shadowOf(RuntimeEnvironment.getApplication().getSystemService(AlarmManager.class));
    }

    void row(Uri u, Object... kv) {
        ContentValues v = new ContentValues();
        // Takes alternating column names and values. Every non-null value is stored as a string,
        // and SQLite's integer affinity turns numeric strings back into integers in those columns.
        for (int i = 0; i < kv.length; i += 2) v.put((String) kv[i], kv[i + 1] == null ? null : "" + kv[i + 1]);
        RuntimeEnvironment.getApplication().getContentResolver().insert(u, v);
    }

    void event(int cal, String title, long days, String rule) {
        // dtstart is set relative to now in whole days, so a negative count puts the event in the
        // past.
        row(CalendarContract.Events.CONTENT_URI, "calendar_id", cal, "title", title, "rrule", rule,
                "dtstart", System.currentTimeMillis() + days * AlarmManager.INTERVAL_DAY);
    }

    EventsImport importNow(boolean auto) {
        EventsImport a = Robolectric.buildActivity(EventsImport.class).setup().get();
        ((Spinner) a.findViewById(R.id.intervalSpinner)).setSelection(1);
        ((CheckBox) a.findViewById(R.id.autoCheck)).setChecked(auto);
        // Spinner position 1 picks the interval used by the auto-check; the test later finds that
        // alarm by its three-hour repeat.
        a.findViewById(R.id.importButton).performClick();
        ShadowLooper.idleMainLooper();
        e.runAll();
        return a;
    }

    /**
     * Maps each reminder's text to its repeat value; a TreeMap keeps the keys sorted so that
     * toString is stable.
     */
    TreeMap<String, Integer> reminders() {
        TreeMap<String, Integer> m = new TreeMap<>();
        Cursor c = new ReminderDatabase(RuntimeEnvironment.getApplication()).getReminders();
        while (c.moveToNext()) m.put(c.getString(c.getColumnIndex("task_text")), c.getInt(c.getColumnIndex("repeat")));
        return m;
    }

    @Test // J105
    public void importsEventsAsReminders() {
        row(CalendarContract.Calendars.CONTENT_URI, "_id", 1, "calendar_displayName", "Work");
        row(CalendarContract.Calendars.CONTENT_URI, "_id", 2, "calendar_displayName", "Home");
        event(1, "Dentist", 2, null);
        event(1, "Gym", -30, "FREQ=WEEKLY;INTERVAL=2");
        event(1, "Rent", 3, "FREQ=MONTHLY");
        event(1, "Ping", 1, "FREQ=HOURLY");
        event(1, "Odd", 1, "BAD");
        event(1, "Past", -3, null);
        event(2, "Party", 2, null);
        assertTrue(importNow(false).isFinishing());
        // Only calendar 1's events are imported, and Party belongs to calendar 2. Past is skipped
        // for being in the past with no rule. Gym's two-weekly rule gives 14 days and monthly
        // gives 30, while the hourly and unreadable rules give 0.
        assertEquals("{Dentist=0, Gym=14, Odd=0, Ping=0, Rent=30}", reminders().toString());
        // One alarm per imported reminder.
        assertEquals(5, am.getScheduledAlarms().size());
        // Importing again must not add duplicates, and with the box checked it schedules a check
        // that repeats every three hours.
        importNow(true);
        ShadowAlarmManager.ScheduledAlarm check = null;
        for (ShadowAlarmManager.ScheduledAlarm s : am.getScheduledAlarms()) if (s.interval == 3 * AlarmManager.INTERVAL_HOUR) check = s;
        assertNotNull(check);
        event(1, "Exam", 5, null);
        // Firing that check after adding Exam imports only the new event. The result is six
        // reminders and seven alarms: the five earlier ones, the check and Exam's.
        am.fireAlarm(check);
        ShadowLooper.idleMainLooper();
        e.runAll();
        assertEquals(6, reminders().size());
        assertEquals(7, am.getScheduledAlarms().size());
    }

    @Test // J105 error path
    public void noCalendars() {
        // Only create is run, since with no calendar rows the activity is expected to finish in
        // onCreate with a toast.
        EventsImport a = Robolectric.buildActivity(EventsImport.class).create().get();
        assertTrue(a.isFinishing());
        assertEquals(a.getString(R.string.no_google_calendars_found), ShadowToast.getTextOfLatestToast());
    }
}
