package com.weldelio.software.justreminder.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.weldelio.software.justreminder.services.AlarmReceiver;
import com.weldelio.software.justreminder.services.DelayReceiver;
import com.weldelio.software.justreminder.services.MonthDayReceiver;
import com.weldelio.software.justreminder.services.WeekDayReceiver;

/**
 * One row of current_task_table as the alert screen reads it. The per-reminder flags (speech,
 * notification repeat, wake, unlock, auto-launch) replace the global preferences when
 * "extra_options" is on. A repeating reminder counts its handled occurrences in reminders_count,
 * which AlarmReceiver uses to move the start; column_extra_1 holds how many occurrences it has in
 * all (0 = no limit).
 */
public class Reminder {

    private static final String TABLE = "current_task_table";

    private long id;
    private String title, type, target, uuid;
    private int repeatCode, sendMode, tts, notificationRepeat, wake, unlock, autoLaunch;
    private long totalCount, remindersCount;

    /**
     * Reads the first row of a cursor from ReminderDatabase.getReminder(id) and closes it. Returns
     * null when the cursor is null or empty.
     */
    public static Reminder fromCursor(Cursor c) {
        if (c == null) return null;
        Reminder reminder = null;
        if (c.moveToFirst()) {
            reminder = new Reminder();
            reminder.id = c.getLong(c.getColumnIndex("_id"));
            reminder.title = c.getString(c.getColumnIndex("task_text"));
            reminder.type = c.getString(c.getColumnIndex("task_type"));
            reminder.target = c.getString(c.getColumnIndex("call_number"));
            reminder.uuid = c.getString(c.getColumnIndex("tech_var"));
            reminder.repeatCode = c.getInt(c.getColumnIndex("repeat"));
            reminder.sendMode = reminder.type != null && reminder.type.endsWith("message") ? 1 : 0;
            reminder.tts = c.getInt(c.getColumnIndex("voice_notification"));
            reminder.notificationRepeat = c.getInt(c.getColumnIndex("notification_repeat"));
            reminder.wake = c.getInt(c.getColumnIndex("awake_screen"));
            reminder.unlock = c.getInt(c.getColumnIndex("unlock_device"));
            reminder.autoLaunch = c.getInt(c.getColumnIndex("action_"));
            reminder.totalCount = c.getLong(c.getColumnIndex("column_extra_1"));
            reminder.remindersCount = c.getLong(c.getColumnIndex("reminders_count"));
        }
        c.close();
        return reminder;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    /**
     * Phone number, package name or link, by type.
     */
    public String getTarget() {
        return target;
    }

    public String getUuid() {
        return uuid;
    }

    /**
     * The repeat value; 0 means the reminder does not repeat.
     */
    public int getRepeatCode() {
        return repeatCode;
    }

    /**
     * The notification of a reminder uses its id, as every alarm of it does.
     */
    public int getNotificationId() {
        return (int) id;
    }

    /**
     * 1 for the types whose action sends the title as SMS (message, location_message,
     * out_location_message).
     */
    public int getSendMode() {
        return sendMode;
    }

    public int getTts() {
        return tts;
    }

    public int getNotificationRepeat() {
        return notificationRepeat;
    }

    public int getWake() {
        return wake;
    }

    public int getUnlock() {
        return unlock;
    }

    public int getAutoLaunch() {
        return autoLaunch;
    }

    /**
     * Number of occurrences in all, 0 = unlimited.
     */
    public long getTotalCount() {
        return totalCount;
    }

    /**
     * Number of occurrences already handled.
     */
    public long getRemindersCount() {
        return remindersCount;
    }

    /**
     * Moves a repeating reminder on to its next occurrence and marks it not done.
     */
    public static void update(long id, Context context) {
        SQLiteDatabase db = open(context);
        db.execSQL("UPDATE " + TABLE + " SET reminders_count = IFNULL(reminders_count, 0) + 1, done = 0"
                + " WHERE _id = ?", new Object[]{id});
        db.close();
        new ReminderDatabase(context).updateReminderDateTime(id);
    }

    /**
     * Marks the reminder done and cancels its alarms.
     */
    public static void disable(long id, Context context) {
        ContentValues cv = new ContentValues();
        cv.put("done", 1);
        write(context, id, cv);
        cancel(context, id);
    }

    /**
     * Cancels the alarm that schedule sets for the reminder's type and any pending snooze.
     */
    public static void cancel(Context context, long id) {
        ReminderDatabase db = new ReminderDatabase(context);
        Reminder reminder = fromCursor(db.getReminder(id));
        db.close();
        String type = reminder == null || reminder.type == null ? "" : reminder.type;
        if (type.startsWith("weekday")) {
            new WeekDayReceiver().cancelAlarm(context, id);
        } else if (type.startsWith("day_of_month")) {
            new MonthDayReceiver().cancelMonthDay(context, id);
        } else {
            new AlarmReceiver().cancelAlarm(context, id);
        }
        new DelayReceiver().cancelDelay(context, id);
    }

    /**
     * Stores new text, date and time for a reminder (month zero-based) and makes it a fresh, not
     * done reminder at exactly that time.
     */
    public static void edit(Context context, long id, String text, int year, int month, int day,
                            int hour, int minute) {
        ContentValues cv = new ContentValues();
        cv.put("task_text", text);
        cv.put("year", year);
        cv.put("month", month);
        cv.put("day", day);
        cv.put("hour", hour);
        cv.put("minute", minute);
        cv.put("seconds", 0);
        cv.put("remind_time", 0);
        cv.put("reminders_count", 0);
        cv.put("done", 0);
        write(context, id, cv);
        new ReminderDatabase(context).updateReminderDateTime(id);
    }

    /**
     * Re-arms the alarm of every reminder not done, by type; location reminders have none.
     */
    public static void refresh(Context context) {
        ReminderDatabase db = new ReminderDatabase(context);
        Cursor c = db.getReminders();
        while (c.moveToNext()) {
            if (c.getInt(c.getColumnIndex("done")) != 1) {
                schedule(context, c.getLong(c.getColumnIndex("_id")),
                        c.getString(c.getColumnIndex("task_type")));
            }
        }
        c.close();
        db.close();
    }

    /**
     * Sets the alarm that suits the reminder's type.
     */
    public static void schedule(Context context, long id, String type) {
        if (type == null) type = "";
        if (type.startsWith("weekday")) {
            new WeekDayReceiver().setAlarm(context, id);
        } else if (type.startsWith("day_of_month")) {
            new MonthDayReceiver().scheduleMonthDay(context, id);
        } else if (!type.startsWith("location") && !type.startsWith("out_location")) {
            new AlarmReceiver().scheduleAlarm(context, id);
        }
    }

    /**
     * Clears the shown state that CheckPosition sets, so the reminder can be shown again.
     */
    public static void resetState(Context context, long id) {
        new ReminderDatabase(context).open().setLocationStatus(id, 0);
    }

    private static SQLiteDatabase open(Context context) {
        return new DatabaseHelper(new ReminderDatabase(context), context).getWritableDatabase();
    }

    private static void write(Context context, long id, ContentValues cv) {
        SQLiteDatabase db = open(context);
        db.update(TABLE, cv, "_id = ?", new String[]{String.valueOf(id)});
        db.close();
    }
}
