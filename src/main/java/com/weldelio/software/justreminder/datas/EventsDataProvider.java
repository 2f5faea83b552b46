package com.weldelio.software.justreminder.datas;

import android.app.AlarmManager;
import android.database.Cursor;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

/**
 * Collects the events shown on the calendar's day pages: birthdays (every year on their day, at
 * the birthday reminder time), and reminders that are not done at their next time; with future
 * events enabled ("feature_tasks") repeating reminders also on each later repeat within the
 * pager's 61 days. Set the sources, call prepareEvents, then ask for the events of each day.
 * Months are zero-based throughout.
 */
public class EventsDataProvider {

    public static final String TYPE_REMINDER = "reminder";
    public static final String TYPE_BIRTHDAY = "birthday";

    private static final int DAYS_AHEAD = 61;

    private Cursor birthdayCursor, reminderCursor, groupCursor;
    private int hour, minute;
    private boolean tasksEnabled;
    private ArrayList<EventsItem> birthdays = new ArrayList<>();
    private ArrayList<EventsItem> reminders = new ArrayList<>();

    /**
     * Rows of contacts_task_table (display_name, phone_number, day, month).
     */
    public void setBirthdays(Cursor birthdays) {
        birthdayCursor = birthdays;
    }

    /**
     * Time of day given to birthday events.
     */
    public void setTime(int hour, int minute) {
        this.hour = hour;
        this.minute = minute;
    }

    /**
     * Rows of current_task_table, and the groups whose names (task_text by tech_var) label them.
     */
    public void setReminders(Cursor reminders, Cursor groups) {
        reminderCursor = reminders;
        groupCursor = groups;
    }

    /**
     * Whether repeating reminders show on every repeat, not only on their next one.
     */
    public void setTasksEnabled(boolean enabled) {
        tasksEnabled = enabled;
    }

    /**
     * Reads and closes the cursors given so far.
     */
    public void prepareEvents() {
        birthdays.clear();
        reminders.clear();
        if (birthdayCursor != null) {
            while (birthdayCursor.moveToNext()) {
                EventsItem item = new EventsItem(TYPE_BIRTHDAY,
                        getString(birthdayCursor, "display_name"),
                        getString(birthdayCursor, "phone_number"),
                        birthdayCursor.getLong(birthdayCursor.getColumnIndex("_id")), 0);
                item.day = birthdayCursor.getInt(birthdayCursor.getColumnIndex("day"));
                item.month = birthdayCursor.getInt(birthdayCursor.getColumnIndex("month"));
                birthdays.add(item);
            }
            birthdayCursor.close();
        }
        HashMap<String, String> groups = new HashMap<>();
        if (groupCursor != null) {
            while (groupCursor.moveToNext()) {
                groups.put(getString(groupCursor, "tech_var"), getString(groupCursor, "task_text"));
            }
            groupCursor.close();
        }
        if (reminderCursor != null) {
            while (reminderCursor.moveToNext()) {
                if (getInt(reminderCursor, "done") == 1) continue;
                addReminder(reminderCursor, groups.get(getString(reminderCursor, "var2")));
            }
            reminderCursor.close();
        }
    }

    /**
     * A reminder's next time is tech_lint when stored, else its date and time fields (plus the
     * timer offset remind_time). A dated reminder repeating every "repeat" days shows from its
     * first repeat on or after today; timers repeat in minutes and show once.
     */
    private void addReminder(Cursor c, String group) {
        long time = c.getLong(c.getColumnIndex("tech_lint"));
        long afterTime = c.getLong(c.getColumnIndex("remind_time"));
        if (time == 0) {
            int year = getInt(c, "year");
            // Reminders without a date (e.g. location ones) have no day to show on.
            if (year == 0) return;
            Calendar calendar = Calendar.getInstance();
            calendar.set(year, getInt(c, "month"), getInt(c, "day"), getInt(c, "hour"),
                    getInt(c, "minute"), 0);
            calendar.set(Calendar.MILLISECOND, 0);
            time = calendar.getTimeInMillis() + afterTime;
        }
        String title = getString(c, "task_text");
        long id = c.getLong(c.getColumnIndex("_id"));
        int repeat = getInt(c, "repeat");
        if (repeat <= 0 || afterTime != 0) {
            reminders.add(new EventsItem(TYPE_REMINDER, title, group, id, time));
            return;
        }
        Calendar start = Calendar.getInstance();
        start.set(Calendar.HOUR_OF_DAY, 0);
        start.set(Calendar.MINUTE, 0);
        start.set(Calendar.SECOND, 0);
        start.set(Calendar.MILLISECOND, 0);
        long from = start.getTimeInMillis();
        long end = from + (DAYS_AHEAD + 1) * AlarmManager.INTERVAL_DAY;
        long step = repeat * AlarmManager.INTERVAL_DAY;
        if (time < from) time += (from - time + step - 1) / step * step;
        do {
            reminders.add(new EventsItem(TYPE_REMINDER, title, group, id, time));
            time += step;
        } while (tasksEnabled && time < end);
    }

    /**
     * Events of one day, in time order.
     */
    public ArrayList<EventsItem> getEventsForDay(int day, int month, int year) {
        ArrayList<EventsItem> list = new ArrayList<>();
        for (EventsItem item : birthdays) {
            if (item.day == day && item.month == month) {
                Calendar calendar = Calendar.getInstance();
                calendar.set(year, month, day, hour, minute, 0);
                calendar.set(Calendar.MILLISECOND, 0);
                list.add(new EventsItem(TYPE_BIRTHDAY, item.name, item.detail, item.id,
                        calendar.getTimeInMillis()));
            }
        }
        Calendar calendar = Calendar.getInstance();
        for (EventsItem item : reminders) {
            calendar.setTimeInMillis(item.date);
            if (calendar.get(Calendar.DAY_OF_MONTH) == day && calendar.get(Calendar.MONTH) == month
                    && calendar.get(Calendar.YEAR) == year) {
                list.add(item);
            }
        }
        Collections.sort(list, new Comparator<EventsItem>() {
            @Override
            public int compare(EventsItem a, EventsItem b) {
                return a.date < b.date ? -1 : (a.date == b.date ? 0 : 1);
            }
        });
        return list;
    }

    private static String getString(Cursor c, String column) {
        return c.getString(c.getColumnIndex(column));
    }

    private static int getInt(Cursor c, String column) {
        return c.getInt(c.getColumnIndex(column));
    }

    /**
     * One event: its type (TYPE_*), name, detail (group of a reminder, phone of a birthday), row
     * id and time in millis.
     */
    public static class EventsItem implements Serializable {
        private String type, name, detail;
        private long id, date;
        private int day, month;

        public EventsItem(String type, String name, String detail, long id, long date) {
            this.type = type;
            this.name = name;
            this.detail = detail;
            this.id = id;
            this.date = date;
        }

        public String getType() {
            return type;
        }

        public String getName() {
            return name;
        }

        public String getDetail() {
            return detail;
        }

        public long getId() {
            return id;
        }

        public long getDate() {
            return date;
        }
    }
}
