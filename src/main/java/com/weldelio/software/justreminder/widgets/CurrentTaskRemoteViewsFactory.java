/*
 * Supplies the rows of a home screen list widget that shows pending reminders and, optionally,
 * birthdays. onDataSetChanged reloads everything from the reminder database into calendarItems,
 * turning each row into display strings, and getCount and getViewAt then read from that list.
 * getViewAt styles each row with colors and a text size read from the widget_pref preferences,
 * under keys suffixed with this widget's id, so each widget instance keeps its own look. Rows with
 * a nonzero database id get a fill-in intent that the platform merges into the list's pending
 * intent template.
 */
package com.weldelio.software.justreminder.widgets;

import android.app.AlarmManager;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Build;
import android.util.TypedValue;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;

import com.weldelio.software.justreminder.database.ReminderDatabase;
import com.weldelio.software.justreminder.datas.CalendarData;
import com.weldelio.software.justreminder.utils.TimeFormatter;
import com.weldelio.software.justreminder.helpers.ContactsHelper;
import com.weldelio.software.justreminder.helpers.Preferences;
import com.weldelio.software.justreminder.helpers.ReminderTimeHelper;
import com.weldelio.software.justreminder.utils.WeekdayFormatter;
import com.dradatra.reminder.beta.R;

import java.util.ArrayList;
import java.util.Calendar;

/** This class is used to create current widget.
 *
 */
public class CurrentTaskRemoteViewsFactory implements RemoteViewsService.RemoteViewsFactory {

    /**
     * Recreated and opened on every onDataSetChanged and closed at its end; the instance made in
     * onCreate is replaced before it is used.
     */
    private ReminderDatabase dbHelper;
    /**
     * Rows in display order: pending reminders in cursor order, then birthdays day by day.
     */
    private ArrayList<CalendarData> calendarItems;
    private Context context = null;
    private int appWidgetId;

    CurrentTaskRemoteViewsFactory(Context context, Intent intent) {
        this.context = context;
        // Falls back to INVALID_APPWIDGET_ID when the extra is missing, and that value then
        // appears in the preference keys.
        appWidgetId = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID,
                AppWidgetManager.INVALID_APPWIDGET_ID);
    }

    @Override
    public void onCreate() {
        // Starts empty, so getCount returns 0 until the first onDataSetChanged fills the list.
        calendarItems = new ArrayList<>();
        dbHelper = new ReminderDatabase(context);
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public int getCount() {
        return calendarItems.size();
    }

    /**
     * RemoteViews determines the item itself based on the layout.
     */
    @Override
    public RemoteViews getViewAt(int position) {
        SharedPreferences sp = context.getSharedPreferences("widget_pref", Context.MODE_PRIVATE);

        RemoteViews view = new RemoteViews(context.getPackageName(),
                R.layout.list_item_current_widget);

        // Missing keys default to 0, which as a color is fully transparent black and as a size is
        // 0.
        int itemColor = sp.getInt("widget_item_color_" + appWidgetId, 0);
        int textColor = sp.getInt("widget_item_text_color_" + appWidgetId, 0);
        float textSize = sp.getFloat("widget_text_size_" + appWidgetId, 0);

        view.setInt(R.id.itemBg, "setBackgroundColor", itemColor);

        CalendarData calendarItem = calendarItems.get(position);
        String name = calendarItem.getName();
        // A null or empty name falls back to the contact name looked up from the row's number.
        view.setTextViewText(R.id.taskText, (name == null || name.matches("")) ?
                ContactsHelper.findContactName(calendarItem.getNumber(), context) : name);
        view.setTextColor(R.id.taskText, textColor);
        // On API 16 and later sizes are set in sp explicitly; older versions call
        // TextView.setTextSize(float) by reflection, which also reads the value as sp.
        if (Build.VERSION.SDK_INT >= 16) {
            view.setTextViewTextSize(R.id.taskText, TypedValue.COMPLEX_UNIT_SP, textSize);
            view.setTextViewTextSize(R.id.taskNumber, TypedValue.COMPLEX_UNIT_SP, textSize);
            view.setTextViewTextSize(R.id.taskDate, TypedValue.COMPLEX_UNIT_SP, textSize);
            view.setTextViewTextSize(R.id.taskTime, TypedValue.COMPLEX_UNIT_SP, textSize);
        } else {
            view.setFloat(R.id.taskTime, "setTextSize", textSize);
            view.setFloat(R.id.taskDate, "setTextSize", textSize);
            view.setFloat(R.id.taskNumber, "setTextSize", textSize);
            view.setFloat(R.id.taskText, "setTextSize", textSize);
        }
        String number = calendarItem.getNumber();
        // Each call builds a fresh RemoteViews, so hiding the number view here affects only this
        // row.
        if (number != null && !number.matches("")) {
            view.setTextViewText(R.id.taskNumber, number);
            view.setTextColor(R.id.taskNumber, textColor);
        } else view.setViewVisibility(R.id.taskNumber, View.GONE);
        view.setTextViewText(R.id.taskDate, calendarItem.getDate());
        view.setTextColor(R.id.taskDate, textColor);
        view.setTextViewText(R.id.taskTime, calendarItem.getTime());
        view.setTextColor(R.id.taskTime, textColor);

        long id = calendarItem.getId();
        // Birthday rows are built with id 0 and so get no click intent; reminder rows carry their
        // id and the value 2 under edit_widget.
        if (id != 0) {
            Intent clickIntent = new Intent();
            clickIntent.putExtra("edit_id", id);
            clickIntent.putExtra("edit_widget", 2);
            view.setOnClickFillInIntent(R.id.taskDate, clickIntent);
            view.setOnClickFillInIntent(R.id.taskTime, clickIntent);
            view.setOnClickFillInIntent(R.id.taskNumber, clickIntent);
            view.setOnClickFillInIntent(R.id.taskText, clickIntent);
            view.setOnClickFillInIntent(R.id.itemBg, clickIntent);
        }

        return (view);
    }

    @Override
    public RemoteViews getLoadingView() {
        // Null lets the platform show its default loading view.
        return (null);
    }

    @Override
    public int getViewTypeCount() {
        // Every row uses the single list_item_current_widget layout.
        return (1);
    }

    @Override
    public long getItemId(int position) {
        // The list position also serves as the item id.
        return (position);
    }

    @Override
    public boolean hasStableIds() {
        return (true);
    }

    @Override
    public void onDataSetChanged() {
        // The list is rebuilt from scratch on each refresh, so removed or finished reminders drop
        // out.
        calendarItems.clear();

        dbHelper = new ReminderDatabase(context);
        dbHelper.open();

        Cursor c = dbHelper.getReminders();
        // A null or empty cursor adds no reminder rows, and the birthday section still runs.
        if (c != null && c.moveToFirst()) {
            do {
                long remId = c.getLong(c.getColumnIndex("_id"));
                int myHour = c.getInt(c.getColumnIndex("hour"));
                int myMinute = c.getInt(c.getColumnIndex("minute"));
                int mySeconds = c.getInt(c.getColumnIndex("seconds"));
                int myDay = c.getInt(c.getColumnIndex("day"));
                int myMonth = c.getInt(c.getColumnIndex("month"));
                int myYear = c.getInt(c.getColumnIndex("year"));
                long afterTime = c.getLong(c.getColumnIndex("remind_time"));
                int repCode = c.getInt(c.getColumnIndex("repeat"));
                double latitude = c.getDouble(c.getColumnIndex("latitude"));
                double longitude = c.getDouble(c.getColumnIndex("longitude"));
                String task = c.getString(c.getColumnIndex("task_text"));
                String weekdays = c.getString(c.getColumnIndex("tech_lvar"));
                int isDone = c.getInt(c.getColumnIndex("done"));
                long limit = c.getLong(c.getColumnIndex("reminders_count"));
                String type = c.getString(c.getColumnIndex("task_type"));
                String number = c.getString(c.getColumnIndex("call_number"));
                // Only rows whose done value is exactly 1 are skipped.
                if (isDone != 1){
                    String dateFormat;
                    String timeFormat;
                    ReminderTimeHelper helper = new ReminderTimeHelper(context);
                    // Generic date and time strings are computed for every pending row but used
                    // only for reminders without coordinates that are neither weekday nor
                    // day_of_month type.
                    String[] res = helper.formatRepeatDateTime(myYear, myMonth, myDay, myHour, myMinute,
                            mySeconds, afterTime, repCode, limit, 0);
                    // Exactly 0.0 for both coordinates marks a reminder without a location.
                    if (latitude == 0.0 && longitude == 0.0){
                        Preferences prefs = new Preferences(context);
                        boolean is24 = prefs.loadBoolean("24_hour_format");
                        // The date shows the weekdays formatted from the stored column, and the
                        // time comes from a Calendar set to today at the reminder's hour and
                        // minute.
                        if (type.startsWith("weekday")){
                            Calendar c1 = Calendar.getInstance();
                            c1.set(Calendar.HOUR_OF_DAY, myHour);
                            c1.set(Calendar.MINUTE, myMinute);
                            dateFormat = WeekdayFormatter.formatWeekdays(context, weekdays);
                            timeFormat = TimeFormatter.formatTime(c1.getTime(), is24);
                        } else if (type.startsWith("day_of_month")){
                            long nextTime = ReminderTimeHelper.getNextMonthDayTime(myHour, myMinute, myDay, 0);
                            Calendar calendar2 = Calendar.getInstance();
                            // A result of zero or less from getNextMonthDayTime leaves both
                            // strings empty instead of formatting that value.
                            if (nextTime > 0 ){
                                calendar2.setTimeInMillis(nextTime);
                                dateFormat = TimeFormatter.dateFormat.format(calendar2.getTime());
                                timeFormat = TimeFormatter.formatTime(calendar2.getTime(), is24);
                            } else {
                                dateFormat = "";
                                timeFormat = "";
                            }
                        } else {
                            dateFormat = res[0];
                            timeFormat = res[1];
                        }
                    } else {
                        // Location reminders show their coordinates instead of date and time
                        dateFormat = String.format("%.5f", latitude);
                        // String.format uses the default locale, so the decimal separator may be a
                        // comma.
                        timeFormat = String.format("%.5f", longitude);
                    }

                    // Arguments go in the order text, number, id, time string, date string.
                    CalendarData item = new CalendarData(task, number, remId, timeFormat, dateFormat);
                    calendarItems.add(item);
                }
            } while (c.moveToNext());
        }

        if (c != null) {
            c.close();
        }

        Preferences prefs = new Preferences(context);
        // Birthdays are added only when the widget_birthdays preference is on, and the loop reuses
        // the database connection opened above.
        if (prefs.loadBoolean("widget_birthdays")) {
            // Birthdays from today through the next seven days
            Calendar calendar = Calendar.getInstance();
            // The loop body runs for i = 0 through 7, eight queries in all.
            int i = 0;
            do {
                int day = calendar.get(Calendar.DAY_OF_MONTH);
                int month = calendar.get(Calendar.MONTH);
                // The query is keyed only by day of month and the zero-based Calendar month, so
                // the birth year plays no part.
                Cursor cf = dbHelper.getBirthdays(day, month);
                if (cf != null && cf.moveToFirst()){
                    do {
                        String date = cf.getString(cf.getColumnIndex("birthday"));
                        String name = cf.getString(cf.getColumnIndex("display_name"));
                        // Following the argument order used for reminders, the birthday label is
                        // the text, the display name sits in the number slot, the stored birthday
                        // string in the time slot, the id is 0 and the date is empty.
                        CalendarData item = new CalendarData(context.getString(R.string.birthday_text),
                                name, 0, date, "");
                        calendarItems.add(item);
                    } while (cf.moveToNext());
                }
                if (cf != null) {
                    cf.close();
                }
                // Adds 24 hours in milliseconds to move the query to the next day.
                calendar.setTimeInMillis(calendar.getTimeInMillis() + AlarmManager.INTERVAL_DAY);
                i++;
            } while (i <= 7);
        }
        // Closed only after both sections, since the birthday queries use this same connection.
        dbHelper.close();
    }
}
