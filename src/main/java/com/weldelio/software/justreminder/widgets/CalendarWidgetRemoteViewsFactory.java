/*
 * Supplies the day cells of a calendar widget's month grid. onDataSetChanged builds the dates for
 * the month and year saved per widget id in "calendar_pref", padded with days of the neighboring
 * months. It then collects reminder and birthday flags for the 61 days starting today. getViewAt
 * turns one date into a cell: it colors the number by whether the date lies in the saved month,
 * draws the reminder, birthday and today marks, and attaches the date as a click extra. getCount
 * and getViewAt read mDates, so they rely on onDataSetChanged having run first.
 */
package com.weldelio.software.justreminder.widgets;

import android.app.AlarmManager;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;

import com.weldelio.software.justreminder.database.ReminderDatabase;
import com.weldelio.software.justreminder.datas.CalendarDayItem;
import com.weldelio.software.justreminder.datas.CalendarMarkers;
import com.weldelio.software.justreminder.helpers.AppSettings;
import com.weldelio.software.justreminder.helpers.Preferences;
import com.dradatra.reminder.beta.R;

import hirondelle.date4j.DateTime;

import java.util.ArrayList;
import java.util.Calendar;

public class CalendarWidgetRemoteViewsFactory implements RemoteViewsService.RemoteViewsFactory {
    private Context mContext;
    /**
     * Widget id from the launching intent; it is the suffix of every per-widget preference key
     * read here.
     */
    private int mWidgetId;
    /**
     * mCurrentDay is today's day of month, but mCurrentMonth and mCurrentYear hold the saved month
     * (1-based) and the saved year, not today's; getViewAt compares them when deciding the today
     * mark.
     */
    private int mCurrentDay;
    private int mCurrentMonth;
    private int mCurrentYear;
    private ArrayList<DateTime> mDates;
    private int defaultWeekStart = 1;
    private int mWeekStart = defaultWeekStart;
    private ArrayList<CalendarDayItem> mReminderItems = new ArrayList<>();

    CalendarWidgetRemoteViewsFactory(Context context, Intent intent) {
        mContext = context;
        // A missing extra yields INVALID_APPWIDGET_ID, and the preference keys are then built with
        // that value.
        mWidgetId = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID,
                AppWidgetManager.INVALID_APPWIDGET_ID);
    }

    @Override
    public void onCreate() {

    }

    @Override
    public void onDataSetChanged() {
        mDates = new ArrayList<>();
        mDates.clear();

        Calendar currentCal = Calendar.getInstance();
        currentCal.setTimeInMillis(System.currentTimeMillis());
        SharedPreferences prefs = mContext.getSharedPreferences("calendar_pref", Context.MODE_PRIVATE);
        // The stored month is 0-based like Calendar.MONTH, while DateTime takes 1-based
        // months, hence the +1. A year that was never saved reads as 0.
        int month = prefs.getInt("calendar_month_" + mWidgetId, 0);
        mCurrentYear = prefs.getInt("calendar_year_" + mWidgetId, 0);
        mCurrentDay = currentCal.get(Calendar.DAY_OF_MONTH);
        mCurrentMonth = month + 1;

        DateTime firstDayOfMonth = new DateTime(mCurrentYear, month + 1, 1, 0, 0, 0, 0);
        // The month's last day is the first plus its length minus one, so a 30-day month gives
        // plusDays(29).
        DateTime lastDayOfMonth = firstDayOfMonth.plusDays(firstDayOfMonth.getNumDaysInMonth() - 1);

        // start_day == 1 moves the first column one day later.
        Preferences sharedPrefs = new Preferences(mContext);
        int defaultFirstDay = mWeekStart;
        if (sharedPrefs.loadInt("start_day") == 1)
            defaultFirstDay = mWeekStart + 1;

        int startDay = firstDayOfMonth.getWeekDay();
        // Wraps by 7 so the lead-in count never starts below the first column's weekday.
        if (startDay < defaultFirstDay)
            startDay += 7;

        // trailing days of the previous month
        for (int i = startDay; i > 0 ; i--){
            DateTime dateTime = firstDayOfMonth.minusDays(i - defaultFirstDay);
            if (!dateTime.lt(firstDayOfMonth))
                break;
            else mDates.add(dateTime);
        }

        for (int i = 0; i < lastDayOfMonth.getDay(); i++) mDates.add(firstDayOfMonth.plusDays(i));

        // The trailing run ends on weekday mWeekStart - 1, wrapping 0 to 7, so with mWeekStart 1
        // it closes on 7, Saturday in date4j numbering; the value comes from mWeekStart alone.
        int firstDayOfNextWeek = mWeekStart - 1;
        if (firstDayOfNextWeek == 0) firstDayOfNextWeek = 7;

        // Skipped when the month already ends on that weekday; otherwise the do-while adds days up
        // to and including it, so a Wednesday end adds Thursday, Friday and Saturday.
        if (lastDayOfMonth.getWeekDay() != firstDayOfNextWeek){
            int k = 1;
            DateTime nextDate;
            do {
                nextDate = lastDayOfMonth.plusDays(k);
                mDates.add(nextDate);
                k++;
            } while (nextDate.getWeekDay() != firstDayOfNextWeek);
        }

        // fill the grid up to six full weeks
        int lastIndex = 42 - mDates.size();
        DateTime lastDateTime = mDates.get(mDates.size() - 1);
        for (int k = 1; k <= lastIndex; k++) mDates.add(lastDateTime.plusDays(k));

        fillReminderItems();
    }

    /**
     * Builds mReminderItems with one entry per day for 61 days from now, each holding the 0-based
     * Calendar month, a reminder flag and a birthday flag from CalendarMarkers. Birthdays always
     * feed the markers; reminders and the tasks setting do so only when reminders_in_calendar is
     * on.
     */
    private void fillReminderItems() {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(System.currentTimeMillis());
        Preferences sharedPrefs = new Preferences(mContext);
        int reminderHour = sharedPrefs.loadInt("reminder_hour");
        int reminderMinute = sharedPrefs.loadInt("reminder_minute");
        boolean showTasks = sharedPrefs.loadBoolean("feature_tasks");
        boolean showReminders = sharedPrefs.loadBoolean("reminders_in_calendar");

        ReminderDatabase db = new ReminderDatabase(mContext);
        // Opens the database only if it is not already open; it is closed once markers.load has
        // run.
        if (!db.isOpen()) db.open();

        CalendarMarkers markers = new CalendarMarkers();
        markers.setBirthdays(db.getBirthdays());
        markers.setTime(reminderHour, reminderMinute);
        if (showReminders) {
            markers.setReminders(db.getReminders());
            markers.setShowTasks(showTasks);
        }
        markers.load();
        db.close();

        mReminderItems.clear();

        int count = 0;

        // markers for the next 61 days
        do {
            int day = c.get(Calendar.DAY_OF_MONTH);
            int month = c.get(Calendar.MONTH);
            int year = c.get(Calendar.YEAR);
            boolean hasReminder = markers.hasReminder(day, month, year);
            boolean hasBirthday = markers.hasBirthday(day, month);

            mReminderItems.add(new CalendarDayItem(day, month, year, hasReminder, hasBirthday));

            count++;
            // Moves forward by one AlarmManager.INTERVAL_DAY of milliseconds rather than by a
            // calendar day field.
            c.setTimeInMillis(c.getTimeInMillis() + AlarmManager.INTERVAL_DAY);
        } while (count < 61);
    }

    @Override
    public void onDestroy() {

    }

    @Override
    public int getCount() {
        return mDates.size();
    }

    /**
     * Builds the cell for mDates.get(position). Colors are read from the per-widget preferences on
     * each call. A stored reminder, birthday or today value of 0 falls back to the AppSettings
     * color; any other value is applied as a background resource.
     */
    @Override
    public RemoteViews getViewAt(int position) {
        SharedPreferences prefs = mContext.getSharedPreferences("calendar_pref", Context.MODE_PRIVATE);
        int itemTextColor = prefs.getInt("calendar_item_text_color_" + mWidgetId, 0);
        int rowColor = prefs.getInt("calendar_row_color_" + mWidgetId, 0);
        int reminderColor = prefs.getInt("calendar_reminder_color_" + mWidgetId, 0);
        int birthdayColor = prefs.getInt("calendar_birthday_color_" + mWidgetId, 0);
        int currentColor = prefs.getInt("calendar_current_color_" + mWidgetId, 0);
        int month = prefs.getInt("calendar_month_" + mWidgetId, 0);

        RemoteViews rView = new RemoteViews(mContext.getPackageName(), R.layout.month_view_grid);
        AppSettings settings = new AppSettings(mContext);
        // DateTime months are 1-based, so they are compared against the stored month + 1.
        int day = mDates.get(position).getDay();
        int dateMonth = mDates.get(position).getMonth();
        int year = mDates.get(position).getYear();
        Calendar currentCal = Calendar.getInstance();
        currentCal.setTimeInMillis(System.currentTimeMillis());
        int currentMonth = currentCal.get(Calendar.MONTH);
        int currentYear = currentCal.get(Calendar.YEAR);

        rView.setTextViewText(R.id.textView, String.valueOf(day));

        // Days of the saved month use the chosen text color; lead-in and trailing days are grey.
        if (dateMonth == month + 1){
            rView.setTextColor(R.id.textView, itemTextColor);
        } else {
            rView.setTextColor(R.id.textView, mContext.getResources().getColor(R.color.colorGrey));
        }

        // All three marks are first set to color 0, so a cell without a match shows none.
        rView.setInt(R.id.background, "setBackgroundResource", rowColor);
        rView.setInt(R.id.currentMark, "setBackgroundColor", 0);
        rView.setInt(R.id.reminderMark, "setBackgroundColor", 0);
        rView.setInt(R.id.birthdayMark, "setBackgroundColor", 0);

        if (!mReminderItems.isEmpty()) {
            // A match needs the same day and month (item months are 0-based, hence + 1), and the
            // loop stops at the first hit. The reminder mark also needs the same year; the
            // birthday mark does not.
            for (CalendarDayItem item : mReminderItems) {
                int dayOfMonth = item.getDay();
                int passedMonth = item.getMonth() + 1;
                int passedYear = item.getYear();
                if (dayOfMonth == day && passedMonth == dateMonth) {
                    if (item.hasReminders() && passedYear == year) {
                        if (reminderColor != 0) {
                            rView.setInt(R.id.reminderMark, "setBackgroundResource", reminderColor);
                        } else {
                            rView.setInt(R.id.reminderMark, "setBackgroundColor", mContext.getResources().getColor(settings.getReminderColor()));
                        }
                    } else {
                        rView.setInt(R.id.reminderMark, "setBackgroundColor", 0);
                    }
                    if (item.hasBirthdays()) {
                        if (birthdayColor != 0) {
                            rView.setInt(R.id.birthdayMark, "setBackgroundResource", birthdayColor);
                        } else {
                            rView.setInt(R.id.birthdayMark, "setBackgroundColor", mContext.getResources().getColor(settings.getBirthdayColor()));
                        }
                    } else {
                        rView.setInt(R.id.birthdayMark, "setBackgroundColor", 0);
                    }
                    break;
                }
            }
        }

        // The cell must equal today's day in the saved month and year, and the saved month and
        // year must be the current ones, so the mark only appears while the widget shows the
        // current month.
        if (mCurrentDay == day
                && mCurrentMonth == dateMonth
                && mCurrentYear == currentYear
                && mCurrentMonth == currentMonth + 1
                && mCurrentYear == year) {
            if (currentColor != 0) {
                rView.setInt(R.id.currentMark, "setBackgroundResource", currentColor);
            } else {
                rView.setInt(R.id.currentMark, "setBackgroundColor", mContext.getResources().getColor(settings.getCurrentColor()));
            }
        } else {
            rView.setInt(R.id.currentMark, "setBackgroundColor", 0);
        }

        // The click time is the cell's date at the current hour and minute; dateMonth - 1 turns
        // date4j's 1-based month back into Calendar's 0-based one.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        int minute = calendar.get(Calendar.MINUTE);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        calendar.set(Calendar.MONTH, dateMonth - 1);
        calendar.set(Calendar.DAY_OF_MONTH, day);
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, minute);
        long startTime = calendar.getTimeInMillis();

        Intent clickIntent = new Intent();
        clickIntent.putExtra("date", startTime);
        // The widget host merges this fill-in intent into the collection's pending-intent
        // template.
        rView.setOnClickFillInIntent(R.id.textView, clickIntent);

        return rView;
    }

    @Override
    public RemoteViews getLoadingView() {
        return null;
    }

    @Override
    public int getViewTypeCount() {
        return 1;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }
}
