/*
 * Matches spoken phrases against one regular expression and turns the first match into a stored
 * reminder with an alarm. The time comes either from a clock time with optional am/pm, from a
 * delay in minutes or hours, or from a named part of day that TimesOfDay maps to a time. After
 * inserting the row, it schedules the alarm, refreshes widgets and shows a confirmation. When no
 * phrase matches, it tells the user the phrase was not recognised.
 */
package com.weldelio.software.justreminder.helpers;

import android.content.Context;
import android.database.Cursor;

import com.weldelio.software.justreminder.database.ReminderDatabase;
import com.weldelio.software.justreminder.dialogs.utils.TimesOfDay;
import com.weldelio.software.justreminder.services.AlarmReceiver;
import com.weldelio.software.justreminder.widgets.WidgetUpdater;
import com.dradatra.reminder.beta.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Turns recognised phrases into reminders. Understood (the help page voice_help.html lists them):
 * "remind me [tomorrow] at H[ MM| :MM][ am| pm] [to] text", "remind me in N minutes|hours [to]
 * text" and "remind me [tomorrow] in the morning|afternoon|day|evening / at night [to] text".
 */
public class VoiceResultHandler {

    /**
     * Groups: 1 tomorrow, 2 hour, 3 minute, 4 a/p, 5 amount, 6 unit, 7 part of day, 8 tomorrow,
     * 9 text.
     */
    static final Pattern COMMAND = Pattern.compile("^remind me(?: (tomorrow))?"
            + " (?:at (\\d{1,2})(?:[: ](\\d{2}))?(?: ?([ap])\\.? ?m\\.?)?"
            + "|in (\\d+) (minutes?|hours?)"
            + "|(?:in the |at )(morning|afternoon|day|evening|night))"
            + "(?: (tomorrow))?(?: to)? (.+)$", Pattern.CASE_INSENSITIVE);

    private Context context;

    public VoiceResultHandler(Context context) {
        this.context = context;
    }

    /**
     * Stores a reminder for the first phrase that states one and tells the user; the flag is
     * not used by these commands.
     */
    public void parseResults(ArrayList<String> matches, boolean flag) {
        // A null list, an empty list, or a list with no matching phrase all end in the "not
        // recognised" message below.
        if (matches != null) {
            for (String phrase : matches) {
                // Phrases are tried in the given order, and the first one that yields a reminder
                // ends the search, so later matches are ignored.
                if (phrase != null && addReminder(phrase.trim())) return;
            }
        }
        MessageHelper.showMessage(context, context.getString(R.string.voice_not_recognized));
    }

    private boolean addReminder(String phrase) {
        // Runs of whitespace are collapsed to one space so that the pattern, which expects single
        // spaces, still matches input such as "remind  me at 7".
        Matcher m = COMMAND.matcher(phrase.replaceAll("\\s+", " "));
        if (!m.matches()) return false;
        Calendar now = Calendar.getInstance();
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        // "tomorrow" counts in either position: "remind me tomorrow at 9 to x" sets group 1, and
        // "remind me at 9 tomorrow to x" sets group 8.
        boolean tomorrow = m.group(1) != null || m.group(8) != null;
        long after = 0;
        if (m.group(5) != null) {
            // The amount becomes milliseconds: "in 2 hours" gives 2 * 3600000 = 7200000, and "in
            // 15 minutes" gives 15 * 60000 = 900000.
            after = Long.parseLong(m.group(5)) * (m.group(6).toLowerCase(Locale.US).startsWith("hour") ? 3600000L : 60000L);
            // This resets the calendar to the current instant, which also undoes the zeroed
            // seconds and milliseconds, so a delayed reminder stores the current seconds.
            cal.setTimeInMillis(now.getTimeInMillis());
        } else {
            int hour, minute;
            if (m.group(2) != null) {
                hour = Integer.parseInt(m.group(2));
                minute = m.group(3) != null ? Integer.parseInt(m.group(3)) : 0;
                // The hour is converted to 24-hour form: "7 30 pm" gives 19:30 and "12 pm" stays
                // 12, while "12 am" becomes 0 on the next line.
                if ("p".equalsIgnoreCase(m.group(4)) && hour < 12) hour += 12;
                if ("a".equalsIgnoreCase(m.group(4)) && hour == 12) hour = 0;
                // An out-of-range time such as "at 25" or "at 7:75" rejects the phrase, so the
                // next phrase in the list is tried instead.
                if (hour > 23 || minute > 59) return false;
            } else {
                // The value is split as minutes after midnight, so 510 would give 8:30; "at night"
                // reaches here through the "at " branch of the pattern.
                int time = TimesOfDay.getTime(context, m.group(7).toLowerCase(Locale.US));
                hour = time / 60;
                minute = time % 60;
            }
            cal.set(Calendar.HOUR_OF_DAY, hour);
            cal.set(Calendar.MINUTE, minute);
            // A time that is not later than now moves to the next day. At 18:00, "at 5 pm" becomes
            // 17:00 tomorrow, and "tomorrow" always adds one day.
            if (tomorrow || !cal.after(now)) cal.add(Calendar.DAY_OF_MONTH, 1);
        }

        ReminderDatabase db = new ReminderDatabase(context);
        db.open();
        Cursor c = db.getGroups();
        String groupId = null;
        // The new reminder goes into the first group returned, read from its tech_var column; with
        // no groups, groupId stays null.
        if (c != null && c.moveToFirst()) groupId = c.getString(c.getColumnIndex("tech_var"));
        if (c != null) c.close();
        // A delayed reminder is stored as type "time" with the delay in milliseconds. "in 0
        // minutes" gives an after of 0 and so is stored as "reminder" at the current time.
        long id = db.insertReminder(m.group(9), after > 0 ? "time" : "reminder",
                cal.get(Calendar.DAY_OF_MONTH), cal.get(Calendar.MONTH), cal.get(Calendar.YEAR),
                cal.get(Calendar.HOUR_OF_DAY), cal.get(Calendar.MINUTE), cal.get(Calendar.SECOND),
                null, 0, after, 0, 0, 0, AppUtils.generateUuid(), null, 0, null, 0, 0, 0, groupId);
        // The alarm is scheduled from the new row's id, so the insert must come first.
        new AlarmReceiver().scheduleAlarm(context, id);
        db.updateReminderDateTime(id);
        db.close();
        new WidgetUpdater(context).updateWidgets();
        MessageHelper.showMessage(context, context.getString(R.string.voice_reminder_saved));
        return true;
    }
}
