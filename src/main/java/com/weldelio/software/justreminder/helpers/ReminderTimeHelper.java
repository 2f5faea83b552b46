/*
 * Computes reminder trigger times in epoch milliseconds and turns them into display data: a color
 * drawable for the time left, date and time strings, and a remaining-time phrase. calculateTime
 * handles dated reminders with after-time and repeat offsets, while the weekday and day-of-month
 * methods find the next occurrence of their rules, all measured against the current clock.
 * Instance methods use the stored Context for resources, the 24-hour preference and the reminder
 * database. Zero year, month, day, hour and minute mark a reminder with no date, and exp adds
 * extra minutes.
 */
package com.weldelio.software.justreminder.helpers;

import android.app.AlarmManager;
import android.content.Context;
import android.database.Cursor;
import android.graphics.drawable.Drawable;

import com.weldelio.software.justreminder.database.ReminderDatabase;
import com.weldelio.software.justreminder.utils.AnimationHelper;
import com.weldelio.software.justreminder.utils.TimeFormatter;
import com.dradatra.reminder.beta.R;

import java.util.Calendar;
import java.util.Date;

public class ReminderTimeHelper {

    /**
     * Supplies drawables, string resources, preferences and the database to the instance methods;
     * the static helpers do not use it.
     */
    private Context context;

    public ReminderTimeHelper(Context context){
        this.context = context;
    }

    private Drawable loadDrawable(int drawableId){
        return AnimationHelper.getDrawable(context, drawableId);
    }

    /**
     * Picks a color by how far millis lies ahead of now: under 5 minutes is red, under an hour
     * yellow, under 12 hours green, under a day blue, and beyond a day indigo. Because isBetween
     * excludes both ends, a past time, exactly now, or an exact boundary such as 5 minutes ahead
     * falls through to grey. A millis of 0 gets the semi-transparent gray color.
     */
    public Drawable getTimeDrawable(long millis){
        Drawable drawable;
        if (millis == 0){
            drawable = loadDrawable(R.color.colorSemiTrGrayDark);
        } else {
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(System.currentTimeMillis());
            long difference = millis - calendar.getTimeInMillis();
            if (isBetween(difference, 0, 5 * 60 * 1000L)){
                drawable = loadDrawable(R.drawable.drawable_red);
            } else if (isBetween(difference, 5 * 60 * 1000L, AlarmManager.INTERVAL_HOUR)){
                drawable = loadDrawable(R.drawable.drawable_yellow);
            } else if (isBetween(difference, AlarmManager.INTERVAL_HOUR, AlarmManager.INTERVAL_HALF_DAY)){
                drawable = loadDrawable(R.drawable.drawable_green);
            } else if (isBetween(difference, AlarmManager.INTERVAL_HALF_DAY, AlarmManager.INTERVAL_DAY)){
                drawable = loadDrawable(R.drawable.drawable_blue);
            } else if (difference > AlarmManager.INTERVAL_DAY){
                drawable = loadDrawable(R.drawable.drawable_indigo);
            } else {
                drawable = loadDrawable(R.drawable.drawable_grey);
            }
        }
        return drawable;
    }

    /**
     * Uses the same color bands as getTimeDrawable, but first derives the next trigger. A
     * non-empty weekdays mask goes through getNextWeekdayTime, and anything else goes through
     * calculateTime with the repeat values and exp.
     */
    public Drawable getReminderDrawable(String weekdays, int year, int month, int day, int hour, int minute, int seconds,
                                               long repTime, int repCode, long repCount, int exp) {
        Drawable drawable;
        // All-zero date and time fields mark a reminder without a date.
        if (year == 0 && month == 0 && day == 0 && hour == 0 && minute == 0){
            drawable = loadDrawable(R.color.colorSemiTrGrayDark);
        } else {
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(System.currentTimeMillis());
            long current = calendar.getTimeInMillis();
            long afterTime;
            if (weekdays != null && !weekdays.matches("")) {
                afterTime = ReminderTimeHelper.getNextWeekdayTime(hour, minute, weekdays, exp);
            } else {
                afterTime = ReminderTimeHelper.calculateTime(year, month, day, hour, minute,
                        seconds, repTime, repCode, repCount, exp);
            }
            long difference = afterTime - current;
            if (isBetween(difference, 0, 5 * 60 * 1000L)){
                drawable = loadDrawable(R.drawable.drawable_red);
            } else if (isBetween(difference, 5 * 60 * 1000L, AlarmManager.INTERVAL_HOUR)){
                drawable = loadDrawable(R.drawable.drawable_yellow);
            } else if (isBetween(difference, AlarmManager.INTERVAL_HOUR, AlarmManager.INTERVAL_HALF_DAY)){
                drawable = loadDrawable(R.drawable.drawable_green);
            } else if (isBetween(difference, AlarmManager.INTERVAL_HALF_DAY, AlarmManager.INTERVAL_DAY)){
                drawable = loadDrawable(R.drawable.drawable_blue);
            } else if (difference > AlarmManager.INTERVAL_DAY){
                drawable = loadDrawable(R.drawable.drawable_indigo);
            } else {
                drawable = loadDrawable(R.drawable.drawable_grey);
            }
        }
        return drawable;
    }

    /**
     * Returns {date, time} for an epoch-millis value, or {null, null} when remindTime is 0. The
     * time uses 24-hour style when the 24_hour_format preference is set.
     */
    public String[] formatDateTime(long remindTime) {
        String date = null;
        String time = null;
        if (remindTime != 0) {
            Calendar c = Calendar.getInstance();
            c.setTimeInMillis(remindTime);
            Date reminderTime = c.getTime();
            date = TimeFormatter.dateFormat.format(reminderTime);
            Preferences prefs = new Preferences(context);
            time = TimeFormatter.formatTime(reminderTime, prefs.loadBoolean("24_hour_format"));
        }
        return new String[]{date, time};
    }

    /**
     * Returns {date, time} of the time calculateTime gives for these values. Both are null for a
     * reminder with no date.
     */
    public String[] formatRepeatDateTime(int mYear, int mMonth, int mDay, int mHour, int mMinute,
                                               int mSecond, long afterTime, int repCode, long repCount, int exp){
        String date = null;
        String time = null;
        if (mYear == 0 && mMonth == 0 && mDay == 0 && mHour == 0 && mMinute == 0){

        } else {
            long mTime = calculateTime(mYear, mMonth, mDay, mHour, mMinute, mSecond, afterTime,
                    repCode, repCount, exp);
            Calendar c = Calendar.getInstance();
            c.setTimeInMillis(mTime);
            Date reminderTime = c.getTime();
            date = TimeFormatter.dateFormat.format(reminderTime);
            Preferences prefs = new Preferences(context);
            time = TimeFormatter.formatTime(reminderTime, prefs.loadBoolean("24_hour_format"));
        }
        return new String[]{date, time};
    }

    /**
     * Loads the reminder row by id and returns its next trigger time in epoch millis with no extra
     * minutes. The cursor and database are closed before any time math. A missing row leaves every
     * field at 0, so the result is 0.
     */
    public long getNextReminderTime(long id){
        ReminderDatabase db = new ReminderDatabase(context);
        Cursor c = db.getReminder(id);
        int myHour = 0;
        int minute = 0;
        int year = 0;
        int month = 0;
        int day = 0;
        int mSeconds = 0;
        long afterTime = 0;
        String weekdays = null;
        long count = 0;
        int repCode = 0;
        String type = null;
        if (c != null && c.moveToFirst()) {
            repCode = c.getInt(c.getColumnIndex("repeat"));
            count = c.getLong(c.getColumnIndex("reminders_count"));
            afterTime = c.getLong(c.getColumnIndex("remind_time"));
            day = c.getInt(c.getColumnIndex("day"));
            month = c.getInt(c.getColumnIndex("month"));
            year = c.getInt(c.getColumnIndex("year"));
            myHour = c.getInt(c.getColumnIndex("hour"));
            minute = c.getInt(c.getColumnIndex("minute"));
            mSeconds = c.getInt(c.getColumnIndex("seconds"));
            type = c.getString(c.getColumnIndex("task_type"));
            // The tech_lvar column holds the Monday-first weekday mask read by getNextWeekdayTime.
            weekdays = c.getString(c.getColumnIndex("tech_lvar"));
        }
        if (c != null) c.close();
        db.close();

        long mTime;
        if (year == 0 && month == 0 && day == 0 && myHour == 0 && minute == 0){
            mTime = 0;
        } else {
            // task_type chooses the rule. A "weekday" prefix uses the mask, and "day_of_month"
            // uses the stored day or, with a "_last" suffix, the month's last day. Any other type
            // falls back to calculateTime with the repeat fields.
            if (type.startsWith("weekday")) {
                mTime = getNextWeekdayTime(myHour, minute, weekdays, 0);
            } else if (type.startsWith("day_of_month")) {
                if (type.endsWith("_last")) {
                    mTime = getLastDayOfMonthAt(myHour, minute, 0);
                } else {
                    mTime = getNextMonthDayTime(myHour, minute, day, 0);
                }
            } else {
                mTime = calculateTime(year, month, day, myHour, minute, mSeconds, afterTime, repCode, count, 0);
            }
        }

        return mTime;
    }

    /**
     * Sets the given fields on a Calendar holding the current clock, with a zero-based month as
     * Calendar.set expects, then shifts the result. With afterTime > 0 it adds afterTime plus
     * repCode * repCount minutes; e.g. afterTime 600000, repCode 5 and repCount 2 give base +
     * 600000 + 600000, 20 minutes later. Otherwise it adds repCode * repCount whole days; e.g.
     * repCode 1 and repCount 3 give base + 3 days. Finally, exp adds that many minutes.
     */
    public static long calculateTime(int mYear, int mMonth, int mDay, int mHour, int mMinute,
                                     int mSeconds, long afterTime, int repCode, long repCount, int exp){
        long mTime;
        if (mYear == 0 && mMonth == 0 && mDay == 0 && mHour == 0 && mMinute == 0){
            mTime = 0;
        } else {
            // for time after few minutes
            Calendar c = Calendar.getInstance();
            c.setTimeInMillis(System.currentTimeMillis());
            // Only the afterTime <= 0 path clears milliseconds; with afterTime > 0, the current
            // instant's milliseconds stay in the base.
            if (afterTime > 0) {
                c.set(mYear, mMonth, mDay, mHour, mMinute, mSeconds);
            } else {
                c.set(mYear, mMonth, mDay, mHour, mMinute, mSeconds);
                c.set(Calendar.MILLISECOND, 0);
            }
            mTime = c.getTimeInMillis();

            if (afterTime > 0) {
                if (repCode > 0) {
                    if (repCount > 0) {
                        mTime = mTime + afterTime + (repCode * repCount * 60 * 1000);
                    } else {
                        mTime = mTime + afterTime;
                    }
                } else {
                    mTime = mTime + afterTime;
                }
            } else if (repCode > 0 && repCount > 0){
                mTime = mTime + (repCode * repCount * AlarmManager.INTERVAL_DAY);
            }
            if (exp > 0) {
                mTime = mTime + (exp * 60 * 1000);
            }
        }
        return mTime;
    }

    /**
     * Splits remindTime minus now into days, hours, minutes and seconds by truncating division,
     * then builds a phrase from string resources. For example, 2 days 3 hours 4 minutes ahead
     * gives the day, hour and minute parts joined by a comma and the "and" string.
     */
    public String getRemainingText(long remindTime) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        long diff = remindTime - calendar.getTimeInMillis();
        long sec = 1000;
        long minute = sec * 60;
        long hour = minute * 60;
        long day = hour * 24;

        long days = diff / day;
        long hours = (diff - days * day) / hour;
        long minutes = (diff - days * day - hours * hour) / minute;
        long seconds = (diff - days * day - hours * hour - minutes * minute) / sec;

        // hours is made non-negative only here, after minutes and seconds were derived, so those
        // keep the sign of diff.
        if (hours < 0) {
            hours = -hours;
        }

        String remaining;

        // Beyond 5 days, only the day count is shown. From 1 to 5 days, hours and minutes follow,
        // with the singular day string for exactly 1 day; hour and minute counts of 0 or 1 use the
        // singular strings.
        if (days > 5) {
            remaining = days + " " + context.getString(R.string.remaining_days);
        } else if (days > 0 && days <= 5) {
            if (days > 1) {
                String temp = days + " " + context.getString(R.string.remaining_days);
                String temp2;
                if (hours > 1) {
                    temp2 = hours + " " + context.getString(R.string.remaining_hours);
                } else {
                    temp2 = hours + " " + context.getString(R.string.remaining_hour);
                }
                String temp3 = context.getString(R.string.remaining_and);
                String temp4;
                if (minutes > 1) {
                    temp4 = minutes + " " + context.getString(R.string.remaining_minutes);
                } else {
                    temp4 = minutes + " " + context.getString(R.string.remaining_minute);
                }

                remaining = temp + ", " + temp2 + " " + temp3 + " " + temp4;
            } else {
                String temp = days + " " + context.getString(R.string.remaining_day);
                String temp2;
                if (hours > 1) {
                    temp2 = hours + " " + context.getString(R.string.remaining_hours);
                } else {
                    temp2 = hours + " " + context.getString(R.string.remaining_hour);
                }
                String temp3 = context.getString(R.string.remaining_and);
                String temp4;
                if (minutes > 1) {
                    temp4 = minutes + " " + context.getString(R.string.remaining_minutes);
                } else {
                    temp4 = minutes + " " + context.getString(R.string.remaining_minute);
                }

                remaining = temp + ", " + temp2 + " " + temp3 + " " + temp4;
            }
        } else if (days == 0 && hours > 0) {
            if (hours > 1) {
                String temp2 = hours + " " + context.getString(R.string.remaining_hours);
                String temp3 = context.getString(R.string.remaining_and);
                String temp4;
                if (minutes > 1) {
                    temp4 = minutes + " " + context.getString(R.string.remaining_minutes);
                } else {
                    temp4 = minutes + " " + context.getString(R.string.remaining_minute);
                }

                remaining = temp2 + " " + temp3 + " " + temp4;
            } else {
                String temp2 = hours + " " + context.getString(R.string.remaining_hour);
                String temp3 = context.getString(R.string.remaining_and);
                String temp4;
                if (minutes > 1) {
                    temp4 = minutes + " " + context.getString(R.string.remaining_minutes);
                } else {
                    temp4 = minutes + " " + context.getString(R.string.remaining_minute);
                }

                remaining = temp2 + " " + temp3 + " " + temp4;
            }
        } else {
            // With no whole hour left, exactly 1 minute adds the seconds and more than 1 shows
            // minutes only. Less than a minute, including a past time less than an hour ago, uses
            // the less-than-a-minute string.
            if (minutes >= 1) {
                if (minutes == 1) {
                    String temp2 = minutes + " " + context.getString(R.string.remaining_minute);
                    String temp3 = context.getString(R.string.remaining_and);
                    String temp4 = seconds + " " + context.getString(R.string.remaining_seconds);

                    remaining = temp2 + " " + temp3 + " " + temp4;
                } else {
                    remaining = minutes + " " + context.getString(R.string.remaining_minutes);
                }
            } else {
                remaining = context.getString(R.string.remaining_less_minute);
            }
        }

        return remaining;
    }

    /**
     * The values go to calculateTime with its exp fixed at 0. A reminder with no date counts as
     * upcoming.
     */
    public boolean isUpcoming(int myYear, int myMonth, int myDay, int myHour,
                                    int myMinute, int mySeconds, long afterTime, int repCode, long repCount) {
        boolean isUp;
        if (myYear == 0 && myMonth == 0 && myDay == 0 && myHour == 0 && myMinute == 0){
            isUp = true;
        } else {
            Calendar cp = Calendar.getInstance();
            cp.setTimeInMillis(System.currentTimeMillis());
            long currTime = cp.getTimeInMillis();
            long mTime;
            mTime = calculateTime(myYear, myMonth, myDay, myHour, myMinute, mySeconds, afterTime, repCode, repCount, 0);
            // The time must be strictly later than now, so a time equal to the current millisecond
            // is not upcoming.
            isUp = mTime > currTime;
        }
        return isUp;
    }

    /**
     * Both ends are excluded, so a value equal to from or to is outside the range.
     */
    private boolean isBetween(long time, long from, long to){
        return time > from && time < to;
    }

    /**
     * Reads today's flag from a Monday-first mask. DAY_OF_WEEK 2 (Monday) through 7 (Saturday) map
     * to indexes 0 to 5, and Sunday (1) maps to index 6. Only the character '1' enables a day, so
     * "1000001" is true on Mondays and Sundays.
     */
    public static boolean isWeekdayEnabled(String weekday){
        Calendar c = Calendar.getInstance();
        int day = c.get(Calendar.DAY_OF_WEEK);
        boolean res = false;
        if (day == 2) {
            res = Character.toString(weekday.charAt(0)).matches("1");
        }
        if (day == 3) {
            res = Character.toString(weekday.charAt(1)).matches("1");
        }
        if (day == 4) {
            res = Character.toString(weekday.charAt(2)).matches("1");
        }
        if (day == 5) {
            res = Character.toString(weekday.charAt(3)).matches("1");
        }
        if (day == 6) {
            res = Character.toString(weekday.charAt(4)).matches("1");
        }
        if (day == 7) {
            res = Character.toString(weekday.charAt(5)).matches("1");
        }
        if (day == 1) {
            res = Character.toString(weekday.charAt(6)).matches("1");
        }
        return res;
    }

    /**
     * Returns the next time at hour:minute on a day enabled in the Monday-first mask, plus exp
     * minutes. Days ahead are added as whole 24-hour intervals to today's hour:minute. For
     * example, on Wednesday with mask "1000100", Monday is 5 days ahead and Friday 2, so the
     * result is today's time + 2 days. A null mask gives 0 plus any exp minutes.
     */
    public static long getNextWeekdayTime(int hour, int minute, String weekdays, int exp) {
        long mTime = 0;
        long afterDays;
        long nowDayAfter;
        int diff;
        long minimum = 7;
        boolean res;

        Calendar cNow = Calendar.getInstance();
        cNow.setTimeInMillis(System.currentTimeMillis());
        long currentTime = cNow.getTimeInMillis();
        int day = cNow.get(Calendar.DAY_OF_WEEK);

        // cAfter is today at hour:minute with seconds and milliseconds cleared.
        Calendar cAfter = Calendar.getInstance();
        cAfter.set(Calendar.HOUR_OF_DAY, hour);
        cAfter.set(Calendar.MINUTE, minute);
        cAfter.set(Calendar.SECOND, 0);
        cAfter.set(Calendar.MILLISECOND, 0);

        long afterTime = cAfter.getTimeInMillis();

        // 1 when today's occurrence can still be used
        if (afterTime <= currentTime) {
            // A positive exp keeps today eligible even when its time has passed.
            if (exp > 0) {
                nowDayAfter = 1;
            } else {
                nowDayAfter = 0;
            }
        } else {
            nowDayAfter = 1;
        }

        if (weekdays != null) {
            for (int i = 0; i < 7; i++) {
                res = Character.toString(weekdays.charAt(i)).matches("1");
                if (res) {
                    // Maps mask index to Calendar.DAY_OF_WEEK: 0 to 5 become 2 to 7 (Monday to
                    // Saturday), and 6 becomes 1 (Sunday).
                    int a = i + 2;
                    if (i == 6) {
                        a = 1;
                    }

                    // Earlier weekdays wrap forward by 7. Because minimum starts at 7, a mask with
                    // only today set, after today's time has passed, schedules exactly one week
                    // later.
                    diff = a - day;
                    if (diff > 0) {
                        minimum = Math.min(minimum, diff);
                    } else if (diff < 0) {
                        diff = diff + 7;
                        minimum = Math.min(minimum, diff);
                    } else if (diff == 0) {
                        if (nowDayAfter != 0) {
                            minimum = 0;
                        }
                    }
                }
            }
            afterDays = minimum * AlarmManager.INTERVAL_DAY;
            mTime = afterDays + afterTime;
        }
        if (exp > 0) {
            mTime = mTime + (exp * 1000 * 60);
        }
        return mTime;
    }

    /**
     * Compares the given fields against now, read as a local time on a Calendar holding the
     * current clock, with a zero-based month and milliseconds cleared. A time equal to now is not
     * past.
     */
    public boolean isPast (int myYear, int myMonth, int myDay, int myHour,
                                 int myMinute, int mySeconds) {

        Calendar cp = Calendar.getInstance();
        cp.setTimeInMillis(System.currentTimeMillis());
        long currTime = cp.getTimeInMillis();

        Calendar cNow = Calendar.getInstance();
        cNow.set(Calendar.DAY_OF_MONTH, myDay);
        cNow.set(Calendar.MONTH, myMonth);
        cNow.set(Calendar.YEAR, myYear);
        cNow.set(Calendar.HOUR_OF_DAY, myHour);
        cNow.set(Calendar.MINUTE, myMinute);
        cNow.set(Calendar.SECOND, mySeconds);
        cNow.set(Calendar.MILLISECOND, 0);

        long time = cNow.getTimeInMillis();
        return time < currTime;
    }

    /**
     * Returns this month's day at hour:minute, or the same day next month when that is not after
     * now, plus exp minutes; day 0 means the month's last day. With the default lenient Calendar,
     * a day past the month's end rolls into the next month.
     */
    public static long getNextMonthDayTime(int hour, int minute, int day, int exp) {
        long mTime;

        if (day == 0) {
            mTime = getLastDayOfMonthAt(hour, minute, exp);
        } else {
            Calendar cNow = Calendar.getInstance();
            cNow.setTimeInMillis(System.currentTimeMillis());
            long currentTime = cNow.getTimeInMillis();

            Calendar cAfter = Calendar.getInstance();
            cAfter.set(Calendar.HOUR_OF_DAY, hour);
            cAfter.set(Calendar.MINUTE, minute);
            cAfter.set(Calendar.DAY_OF_MONTH, day);
            cAfter.set(Calendar.SECOND, 0);
            cAfter.set(Calendar.MILLISECOND, 0);

            long afterTime = cAfter.getTimeInMillis();

            boolean res = afterTime > currentTime;

            if (res) {
                mTime = afterTime + (exp * 1000 * 60);
            } else {
                int month = cAfter.get(Calendar.MONTH);
                cAfter.set(Calendar.MONTH, month + 1);
                mTime = cAfter.getTimeInMillis() + (exp * 1000 * 60);
            }
        }
        return mTime;
    }

    /**
     * Shifts startTime by month months onto the given day, keeping its hour and minute and
     * clearing seconds. For example, a start of 10 January 09:30 with day 5 and month 2 gives 5
     * March 09:30:00. Day 0 asks getLastDayOfMonthTime for the last day instead.
     */
    public static long getMonthlyTime(int day, long startTime, int month) {
        long mTime;

        if (day == 0) {
            mTime = getLastDayOfMonthTime(startTime, month);
        } else {
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(startTime);
            calendar.set(Calendar.DAY_OF_MONTH, day);
            calendar.set(Calendar.MONTH, calendar.get(Calendar.MONTH) + month);
            calendar.set(Calendar.SECOND, 0);
            calendar.set(Calendar.MILLISECOND, 0);
            mTime = calendar.getTimeInMillis();
        }

        return mTime;
    }
    
    /**
     * Returns the last day of the month that lies exp months after start, keeping start's hour and
     * minute with seconds cleared.
     */
    public static long getLastDayOfMonthTime(long start, int exp) {
        Calendar cAfter = Calendar.getInstance();
        cAfter.setTimeInMillis(start);
        int month = cAfter.get(Calendar.MONTH);
        // Moving to day 15 before changing the month stops a start on the 31st from rolling over.
        // With it, 31 January plus one month gives 15 February and then the 28th or 29th; without
        // it, 31 February would become early March.
        cAfter.set(Calendar.DAY_OF_MONTH, 15);
        cAfter.set(Calendar.MONTH, month + exp);
        cAfter.set(Calendar.DAY_OF_MONTH, cAfter.getActualMaximum(Calendar.DAY_OF_MONTH));
        cAfter.set(Calendar.SECOND, 0);
        cAfter.set(Calendar.MILLISECOND, 0);
        return cAfter.getTimeInMillis();
    }

    /**
     * Returns this month's last day at hour:minute if it is still ahead, otherwise the last day of
     * next month at the same time, plus exp minutes in both cases.
     */
    public static long getLastDayOfMonthAt(int hour, int minute, int exp) {
        Calendar cNow = Calendar.getInstance();
        cNow.setTimeInMillis(System.currentTimeMillis());
        int day = cNow.getActualMaximum(Calendar.DAY_OF_MONTH);
        long currentTime = cNow.getTimeInMillis();

        long mTime;
        Calendar cAfter = Calendar.getInstance();
        cAfter.set(Calendar.HOUR_OF_DAY, hour);
        cAfter.set(Calendar.MINUTE, minute);
        cAfter.set(Calendar.DAY_OF_MONTH, day);
        cAfter.set(Calendar.SECOND, 0);
        cAfter.set(Calendar.MILLISECOND, 0);

        long afterTime = cAfter.getTimeInMillis();

        boolean res = afterTime > currentTime;

        if (res) {
            mTime = afterTime + (exp * 1000 * 60);
        } else {
            mTime = getLastDayOfMonthTime(afterTime, 1) + (exp * 1000 * 60);
        }
        return mTime;
    }
    
    /**
     * Day 0 stands for the last day of the month, matching getNextMonthDayTime and getMonthlyTime.
     */
    public static boolean isDayOfMonth(int day) {
        boolean res;

        if (day == 0) {
            res = isLastDayOfMonth();
        } else {
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(System.currentTimeMillis());
            int calendarDay = calendar.get(Calendar.DAY_OF_MONTH);
            res = calendarDay == day;
        }
        return res;
    }
    
    /**
     * True when today's date equals the current month's actual length, e.g. the 28th in a 28-day
     * February.
     */
    public static boolean isLastDayOfMonth() {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(System.currentTimeMillis());
        int calendarDay = c.get(Calendar.DAY_OF_MONTH);
        int last = c.getActualMaximum(Calendar.DAY_OF_MONTH);
        return calendarDay == last;
    }
}
