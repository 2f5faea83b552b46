/*
 * Reads and writes reminders, reminder groups, contact birthdays and calendar-event links, kept in
 * four tables behind one writable SQLite handle from DatabaseHelper. Inserts return the new row
 * id, or -1 on failure. Queries return cursors that the caller closes. Single-column setters
 * update one row by _id. updateReminderDateTime has ReminderTimeHelper compute a row's next time
 * and writes it back, so it belongs after any change to that row's date or repeat fields.
 */
package com.weldelio.software.justreminder.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import com.weldelio.software.justreminder.helpers.ReminderTimeHelper;

/**
 * Wraps "just_database" (DatabaseHelper). Every data method calls ensureOpen first, so callers
 * need not call open(). Columns of current_task_table used beyond their own names: tech_var =
 * reminder uuid, tech_lvar = weekday mask, var2 = group uuid (categories_table.tech_var),
 * "int" = location status (1 = shown), tech_lint = next event time in ms.
 */
public class ReminderDatabase {
    private static final String TABLE_REMINDERS = "current_task_table";
    private static final String TABLE_CONTACTS = "contacts_task_table";
    private static final String TABLE_EVENTS = "events_table";
    private static final String TABLE_GROUPS = "categories_table";

    private Context context;
    /**
     * Recreated by every open().
     */
    private DatabaseHelper dbHelper;
    private SQLiteDatabase database;

    public ReminderDatabase(Context context) {
        this.context = context;
    }

    /**
     * Builds a new helper and keeps its writable handle. Returns this so calls can be chained.
     */
    public ReminderDatabase open() {
        dbHelper = new DatabaseHelper(this, context);
        database = dbHelper.getWritableDatabase();
        return this;
    }

    public boolean isOpen() {
        // False before the first open() and after close(), which is how ensureOpen knows to
        // reopen.
        return database != null && database.isOpen();
    }

    public void close() {
        // database keeps its reference after this, so only isOpen() tells a closed handle from an
        // open one.
        if (dbHelper != null) dbHelper.close();
    }

    /**
     * Ensure database is open
     * @throws SQLiteException
     */
    public void ensureOpen() {
        if (!isOpen()) {
            open();
            if (!isOpen()) throw new SQLiteException("Could not open database");
        }
    }

    public long insertReminder(String text, String type, int day, int month, int year, int hour,
                               int minute, int seconds, String number, int repeat, long remindTime,
                               long count, double latitude, double longitude, String uuId,
                               String weekdays, int archived, String melody, int autoAction,
                               int export, int extra, String groupId) {
        // New rows always start with done 0. tech_lint stays unset until updateReminderDateTime
        // runs, and the location status column is not written.
        ensureOpen();
        ContentValues cv = new ContentValues();
        cv.put("task_text", text);
        cv.put("task_type", type);
        cv.put("day", day);
        cv.put("month", month);
        cv.put("year", year);
        cv.put("hour", hour);
        cv.put("minute", minute);
        cv.put("seconds", seconds);
        cv.put("call_number", number);
        cv.put("repeat", repeat);
        cv.put("remind_time", remindTime);
        cv.put("reminders_count", count);
        cv.put("latitude", latitude);
        cv.put("longitude", longitude);
        cv.put("tech_var", uuId);
        cv.put("tech_lvar", weekdays);
        cv.put("archived", archived);
        cv.put("custom_melody", melody);
        cv.put("action_", autoAction);
        cv.put("export_calendar", export);
        // The value goes to column_extra, not column_extra_1, which Reminder reads as the
        // occurrence limit.
        cv.put("column_extra", extra);
        cv.put("var2", groupId);
        cv.put("done", 0);
        return database.insert(TABLE_REMINDERS, null, cv);
    }

    /**
     * Stores the next event time computed from the row (ReminderTimeHelper) in tech_lint.
     */
    public void updateReminderDateTime(long rowId) {
        ensureOpen();
        // The helper gets only the row id, so the row's new date and repeat values must already be
        // stored when this runs.
        long next = new ReminderTimeHelper(context).getNextReminderTime(rowId);
        ContentValues cv = new ContentValues();
        cv.put("tech_lint", next);
        database.update(TABLE_REMINDERS, cv, "_id=?", new String[]{String.valueOf(rowId)});
    }

    public void setGroup(long rowId, String groupId) {
        ensureOpen();
        ContentValues cv = new ContentValues();
        cv.put("var2", groupId);
        database.update(TABLE_REMINDERS, cv, "_id=?", new String[]{String.valueOf(rowId)});
    }

    /**
     * Writes the quoted column "int"; Reminder.resetState passes 0 here.
     */
    public void setLocationStatus(long rowId, int status) {
        ensureOpen();
        ContentValues cv = new ContentValues();
        cv.put("int", status);
        database.update(TABLE_REMINDERS, cv, "_id=?", new String[]{String.valueOf(rowId)});
    }

    public Cursor getReminder(long rowId) {
        ensureOpen();
        // Reminder.fromCursor reads the first row of this cursor and closes it.
        return database.query(TABLE_REMINDERS, null, "_id=?",
                new String[]{String.valueOf(rowId)}, null, null, null);
    }

    /**
     * Every reminder row.
     */
    public Cursor getReminders() {
        ensureOpen();
        return database.query(TABLE_REMINDERS, null, null, null, null, null, null);
    }

    /**
     * Groups of the reminders: tech_var = group uuid (matches the reminders' var2), color =
     * colour index, task_text = name.
     */
    public Cursor getGroups() {
        ensureOpen();
        return database.query(TABLE_GROUPS, null, null, null, null, null, null);
    }

    public long addGroup(String name, long dateTime, String uuId, int color) {
        ensureOpen();
        ContentValues cv = new ContentValues();
        cv.put("task_text", name);
        // In groups tech_lint holds the given date time, unlike its next-event meaning in
        // reminders.
        cv.put("tech_lint", dateTime);
        cv.put("tech_var", uuId);
        cv.put("color", color);
        return database.insert(TABLE_GROUPS, null, cv);
    }

    public Cursor getBirthdays() {
        ensureOpen();
        return database.query(TABLE_CONTACTS, null, null, null, null, null, null);
    }

    /**
     * Birthdays on the given day; month is zero-based.
     */
    public Cursor getBirthdays(int day, int month) {
        ensureOpen();
        // Matches on the stored day and month, so a birthday on 5 March is found with day 5 and
        // month 2.
        return database.query(TABLE_CONTACTS, null, "day=? AND month=?",
                new String[]{String.valueOf(day), String.valueOf(month)}, null, null, null);
    }

    public int getCountBirthdays() {
        // Opens a full cursor only to count its rows, then closes it; getBirthdays calls
        // ensureOpen itself.
        Cursor c = getBirthdays();
        int count = c.getCount();
        c.close();
        return count;
    }

    public long addBirthday(String name, int contactId, String birthday, int day, int month,
                            String number, String uuId) {
        ensureOpen();
        ContentValues cv = new ContentValues();
        cv.put("display_name", name);
        cv.put("contact_id", contactId);
        cv.put("birthday", birthday);
        cv.put("day", day);
        cv.put("month", month);
        cv.put("phone_number", number);
        // The uuid goes to column var here, not tech_var as for reminders and groups.
        cv.put("var", uuId);
        return database.insert(TABLE_CONTACTS, null, cv);
    }

    public Cursor queryEvents() {
        ensureOpen();
        return database.query(TABLE_EVENTS, null, null, null, null, null, null);
    }

    public long addCalendarEvent(String deleteId, long reminderId, long eventId) {
        ensureOpen();
        ContentValues cv = new ContentValues();
        // Links one reminder row to a calendar event id; delete_id is stored exactly as given.
        cv.put("delete_id", deleteId);
        cv.put("reminder_id", reminderId);
        cv.put("event_id", eventId);
        return database.insert(TABLE_EVENTS, null, cv);
    }
}
