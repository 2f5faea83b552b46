/*
 * Draws a month widget from per-widget values in "calendar_pref". updateWidget applies the stored
 * theme's colours and icons, writes the month title and weekday labels, wires the buttons, and
 * passes the day grid to WidgetUpdater.showList with CalendarWidgetService. The arrow buttons
 * broadcast back to this provider with their widget id. onReceive shifts the stored month and year
 * by one and redraws, so those two keys are the only state kept between taps. Any other broadcast
 * goes to the AppWidgetProvider handling, which calls onUpdate for update requests.
 */
package com.weldelio.software.justreminder.widgets;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.format.DateUtils;
import android.widget.RemoteViews;

import com.weldelio.software.justreminder.CalendarActivity;
import com.dradatra.reminder.beta.R;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * Calendar month widget: the month and year in "calendar_pref" ("calendar_month_" /
 * "calendar_year_" + widget id, month zero-based) drawn in the theme chosen in CalendarWidgetConfig
 * ("calendar_theme_"); day cells from CalendarWidgetService open CalendarActivity on their date,
 * the arrows move the stored month; add, voice and settings buttons as in the theme preview.
 */
public class CalendarWidget extends AppWidgetProvider {
    /**
     * Custom actions that monthIntent sends back to this provider. Because they differ from the
     * framework's widget actions, onReceive handles them itself and does not pass them to super.
     */
    static final String ACTION_PREV = "com.dradatra.reminder.beta.widget.CALENDAR_PREV";
    static final String ACTION_NEXT = "com.dradatra.reminder.beta.widget.CALENDAR_NEXT";
    private static final int[] WEEKDAY_IDS = {R.id.weekday1, R.id.weekday2, R.id.weekday3,
            R.id.weekday4, R.id.weekday5, R.id.weekday6, R.id.weekday7};

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (ACTION_PREV.equals(action) || ACTION_NEXT.equals(action)) {
            int widgetId = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID,
                    AppWidgetManager.INVALID_APPWIDGET_ID);
            SharedPreferences pref = context.getSharedPreferences("calendar_pref", Context.MODE_PRIVATE);
            Calendar calendar = Calendar.getInstance();
            // The day is set to 1 before the month changes. Calendar.add carries into the year:
            // month 0 minus one gives month 11 of the year before, and month 11 plus one gives
            // month 0 of the next year.
            calendar.set(pref.getInt("calendar_year_" + widgetId, calendar.get(Calendar.YEAR)),
                    pref.getInt("calendar_month_" + widgetId, 0), 1);
            calendar.add(Calendar.MONTH, ACTION_PREV.equals(action) ? -1 : 1);
            // Month and year are written together, so a shift that crosses a year boundary keeps
            // both in step before updateWidget reads them back.
            pref.edit().putInt("calendar_month_" + widgetId, calendar.get(Calendar.MONTH))
                    .putInt("calendar_year_" + widgetId, calendar.get(Calendar.YEAR)).commit();
            updateWidget(context, AppWidgetManager.getInstance(context), pref, widgetId);
        } else super.onReceive(context, intent);
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        SharedPreferences pref = context.getSharedPreferences("calendar_pref", Context.MODE_PRIVATE);
        for (int widgetId : appWidgetIds) {
            updateWidget(context, appWidgetManager, pref, widgetId);
        }
        super.onUpdate(context, appWidgetManager, appWidgetIds);
    }

    public static void updateWidget(Context context, AppWidgetManager appWidgetManager,
                                    SharedPreferences pref, int widgetId) {
        // The stored index points into the list from getThemes, with 0 (the first theme) when
        // nothing is saved. An index beyond the list throws IndexOutOfBoundsException.
        CalendarWidgetConfig.ThemeItem theme = CalendarWidgetConfig.getThemes(context)
                .get(pref.getInt("calendar_theme_" + widgetId, 0));
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.calendar_widget_layout);
        // Theme backgrounds are resource ids, so they go through setBackgroundResource rather than
        // setBackgroundColor.
        views.setInt(R.id.header, "setBackgroundResource", theme.getHeaderColor());
        views.setInt(R.id.weekdayRow, "setBackgroundResource", theme.getWeekdayBackground());
        views.setInt(android.R.id.list, "setBackgroundResource", theme.getMonthBackground());
        views.setImageViewResource(R.id.prevMonth, theme.getPrevIcon());
        views.setImageViewResource(R.id.nextMonth, theme.getNextIcon());
        views.setImageViewResource(R.id.plusButton, theme.getAddIcon());
        views.setImageViewResource(R.id.voiceButton, theme.getVoiceIcon());
        views.setImageViewResource(R.id.settingsButton, theme.getSettingsIcon());

        Calendar calendar = Calendar.getInstance();
        // These are the same keys onReceive moves. When unset, the month defaults to 0 and the
        // year to the current one.
        calendar.set(pref.getInt("calendar_year_" + widgetId, calendar.get(Calendar.YEAR)),
                pref.getInt("calendar_month_" + widgetId, 0), 1);
        // The title shows only month and year, in the device locale's format, upper-cased.
        views.setTextViewText(R.id.currentDate, DateUtils.formatDateTime(context,
                calendar.getTimeInMillis(), DateUtils.FORMAT_SHOW_DATE
                        | DateUtils.FORMAT_NO_MONTH_DAY | DateUtils.FORMAT_SHOW_YEAR).toUpperCase());
        views.setTextColor(R.id.currentDate, theme.getHeaderTextColor());
        ArrayList<String> weekdays = WeekdayGridAdapter.getWeekdays(context);
        // Labels are taken in the order of WeekdayGridAdapter.getWeekdays, so that list must hold
        // at least seven entries.
        for (int i = 0; i < WEEKDAY_IDS.length; i++) {
            views.setTextViewText(WEEKDAY_IDS[i], weekdays.get(i));
            views.setTextColor(WEEKDAY_IDS[i], theme.getItemTextColor());
        }

        // Each arrow carries its own widget id, so a tap moves only that widget's month.
        views.setOnClickPendingIntent(R.id.prevMonth, monthIntent(context, ACTION_PREV, widgetId));
        views.setOnClickPendingIntent(R.id.nextMonth, monthIntent(context, ACTION_NEXT, widgetId));
        views.setOnClickPendingIntent(R.id.plusButton, AddReminderWidget.getAddIntent(context));
        views.setOnClickPendingIntent(R.id.voiceButton, VoiceWidget.getVoiceIntent(context));
        Intent settings = new Intent(context, CalendarWidgetConfig.class);
        settings.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
        // Extras do not make PendingIntents distinct, so using widgetId as the request code keeps
        // each widget's settings intent separate.
        views.setOnClickPendingIntent(R.id.settingsButton, PendingIntent.getActivity(context,
                widgetId, settings, PendingIntent.FLAG_IMMUTABLE));

        // Each day cell's fill-in adds its long "date".
        WidgetUpdater.showList(context, appWidgetManager, views, widgetId, CalendarActivity.class,
                CalendarWidgetService.class);
    }

    /**
     * Broadcasts go to this provider. The widgetId request code gives each widget and action its
     * own PendingIntent, and FLAG_UPDATE_CURRENT refreshes the extras of one that already exists.
     */
    private static PendingIntent monthIntent(Context context, String action, int widgetId) {
        Intent intent = new Intent(context, CalendarWidget.class).setAction(action);
        intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
        return PendingIntent.getBroadcast(context, widgetId, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }
}
