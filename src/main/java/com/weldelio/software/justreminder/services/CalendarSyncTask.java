/*
 * Runs on a background thread and turns calendar events into reminders. It reads the events of the
 * calendar named by the "events_calendar" preference, then loads the event ids already stored in
 * the reminder database. Each event whose id is not yet stored gets a repeat interval in days
 * worked out from its RRULE, and the first group row's "tech_var" as its category. It is then
 * inserted as a reminder, linked to its event id and given an alarm. The database is opened once
 * before the loop and closed after it, and nothing is touched when the reader returns null or an
 * empty list.
 */
package com.weldelio.software.justreminder.services;

import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;

import com.weldelio.software.justreminder.database.ReminderDatabase;
import com.weldelio.software.justreminder.helpers.AppUtils;
import com.weldelio.software.justreminder.helpers.CalendarEvent;
import com.weldelio.software.justreminder.helpers.CalendarReader;
import com.weldelio.software.justreminder.helpers.Preferences;

import org.dmfs.rfc5545.recur.Freq;
import org.dmfs.rfc5545.recur.InvalidRecurrenceRuleException;
import org.dmfs.rfc5545.recur.RecurrenceRule;

import java.util.ArrayList;
import java.util.Calendar;

class CalendarSyncTask extends AsyncTask<Void, Void, Void> {
    Context context;

    public CalendarSyncTask(Context context){
        this.context = context;
    }

    /**
     * Does all of its work here and returns null, so onPostExecute gets no result.
     */
    protected Void doInBackground(Void... voids) {
        CalendarReader reader = new CalendarReader(context);
        Preferences pref = new Preferences(context);
        ArrayList<CalendarEvent> events = reader.getEvents(pref.loadString("events_calendar"));
        if (events != null) {
            if (events.size() > 0) {
                ReminderDatabase base = new ReminderDatabase(context);
                base.open();
                // Ids of events that already have reminders, so a repeated sync skips them instead
                // of inserting them twice.
                Cursor c = base.queryEvents();
                ArrayList<Long> list = new ArrayList<>();
                if (c != null && c.moveToFirst()) {
                    do {
                        list.add(c.getLong(c.getColumnIndex("event_id")));
                    } while (c.moveToNext());
                }
                if (c != null) c.close();
                for (CalendarEvent e : events) {
                    // A linear scan of the stored ids for each event; it is enough for small
                    // calendars.
                    if (!list.contains(e.getId())) {
                        int repCode = 0;
                        String rRule = e.getRrule();
                        // A null or empty rule leaves repCode at 0, which means no repeat.
                        if (rRule != null && !rRule.matches("")){
                            try {
                                RecurrenceRule rule = new RecurrenceRule(rRule);
                                // The interval counts units of the rule's frequency and is turned
                                // into days below. DAILY stays as is, FREQ=WEEKLY;INTERVAL=2 gives
                                // 2*7=14, and MONTHLY and YEARLY use fixed 30 and 365 day lengths,
                                // so FREQ=MONTHLY;INTERVAL=1 gives 30.
                                int time = rule.getInterval();
                                Freq freq = rule.getFreq();
                                // hourly and shorter rules get no repeat
                                if (freq != Freq.HOURLY && freq != Freq.MINUTELY && freq != Freq.SECONDLY){
                                    if (freq == Freq.WEEKLY){
                                        time = time * 7;
                                    }
                                    if (freq == Freq.MONTHLY){
                                        time = time * 30;
                                    }
                                    if (freq == Freq.YEARLY){
                                        time = time * 365;
                                    }
                                    repCode = time;
                                }
                            } catch (InvalidRecurrenceRuleException ex) {
                                // An unparsable rule leaves repCode at 0, so the event is still
                                // imported as a one-time reminder.
                                ex.printStackTrace();
                            }
                        } else repCode = 0;
                        String title = e.getTitle();
                        String type = "reminder";
                        String melody = AppUtils.getMelody();
                        // Only the first group row is read; with no groups the category stays
                        // null.
                        Cursor cf = base.getGroups();
                        String categoryId = null;
                        if (cf != null && cf.moveToFirst()){
                            categoryId = cf.getString(cf.getColumnIndex("tech_var"));
                        }
                        if (cf != null) cf.close();
                        // The start time is split in the device's default time zone.
                        // Calendar.MONTH is zero-based, so January is stored as 0.
                        Calendar calendar = Calendar.getInstance();
                        calendar.setTimeInMillis(e.getDtStart());
                        int myDay = calendar.get(Calendar.DAY_OF_MONTH);
                        int myMonth = calendar.get(Calendar.MONTH);
                        int myYear = calendar.get(Calendar.YEAR);
                        int myHour = calendar.get(Calendar.HOUR_OF_DAY);
                        int myMinute = calendar.get(Calendar.MINUTE);
                        int isDone = 0;
                        String weekdays = null;
                        int repeatDays = repCode;
                        long exclusion = 0;
                        long remCount = 0;
                        double latitude = 0.0;
                        double longitude = 0.0;
                        int archived = 1;
                        String attachment = null;
                        int auto = 0;
                        long eventId = e.getId();
                        int export = 0;
                        int my = 0;
                        // The returned row id is needed by the three calls that follow, so the
                        // insert must come first.
                        long id = base.insertReminder(title, type, myDay, myMonth, myYear, myHour, myMinute, isDone, weekdays, repeatDays,
                                remCount, exclusion, latitude, longitude, AppUtils.generateUuid(), attachment, archived, melody, auto, export, my,
                                categoryId);
                        base.updateReminderDateTime(id);
                        // Stores the calendar event id against the new reminder id.
                        base.addCalendarEvent(null, id, eventId);
                        // The alarm is scheduled last, after the reminder row and its date and
                        // time are in place.
                        new AlarmReceiver().scheduleAlarm(context, id);
                    }
                }
                // Closed inside the non-empty branch because that is the only path that opened it.
                base.close();
            }
        }
        return null;
    }
}
