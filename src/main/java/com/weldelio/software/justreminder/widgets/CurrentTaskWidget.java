/*
 * Redraws each current-reminders widget from three per-widget values in "widget_pref", then hands
 * the views to WidgetUpdater.showList together with BackupFileEdit and CurrentTaskService.
 * onUpdate opens the preferences once and reuses them for every id. updateWidget is static and
 * takes the preferences as an argument, so it can redraw a single widget outside an update
 * broadcast.
 */
package com.weldelio.software.justreminder.widgets;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.SharedPreferences;
import android.widget.RemoteViews;

import com.weldelio.software.justreminder.BackupFileEdit;
import com.dradatra.reminder.beta.R;

/**
 * Current-reminders widget: header and body colours from "widget_pref" (keys suffixed with the
 * widget id, written by CurrentTaskWidgetConfig), rows from CurrentTaskService; a row opens the
 * reminder editor with its fill-in "edit_id".
 */
public class CurrentTaskWidget extends AppWidgetProvider {

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        SharedPreferences pref = context.getSharedPreferences("widget_pref", Context.MODE_PRIVATE);
        for (int widgetId : appWidgetIds) {
            updateWidget(context, appWidgetManager, pref, widgetId);
        }
        super.onUpdate(context, appWidgetManager, appWidgetIds);
    }

    public static void updateWidget(Context context, AppWidgetManager appWidgetManager,
                                    SharedPreferences pref, int widgetId) {
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.current_widget_layout);
        // A missing key gives 0, which is fully transparent, so a widget with no saved colours has
        // no header or body fill.
        views.setInt(R.id.headerBg, "setBackgroundColor", pref.getInt("widget_header_color_" + widgetId, 0));
        views.setInt(R.id.widgetBg, "setBackgroundColor", pref.getInt("widget_color_" + widgetId, 0));
        // A missing text colour also defaults to 0, which is transparent.
        views.setTextColor(R.id.headerBg, pref.getInt("widget_item_text_color_" + widgetId, 0));

        WidgetUpdater.showList(context, appWidgetManager, views, widgetId, BackupFileEdit.class,
                CurrentTaskService.class);
    }
}
