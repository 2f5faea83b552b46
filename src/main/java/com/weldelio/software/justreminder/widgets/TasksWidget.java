/*
 * Draws each tasks widget from its own values in "tasks_pref". onUpdate reads the preferences once
 * and redraws every given id. updateWidget sets colours, icons and button intents on a
 * RemoteViews, then showList attaches the list adapter and pushes the views. The config screen
 * calls updateWidget directly after saving.
 */
package com.weldelio.software.justreminder.widgets;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.RemoteViews;

import com.weldelio.software.justreminder.TaskManager;
import com.dradatra.reminder.beta.R;

/**
 * Google Tasks widget: a header with the title, a button adding a task and one opening
 * TasksWidgetConfig, over the body listing the tasks from TasksWidgetService, each opening
 * TaskManager; colours and icons from "tasks_pref" (keys suffixed with the widget id).
 */
public class TasksWidget extends AppWidgetProvider {

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        SharedPreferences pref = context.getSharedPreferences("tasks_pref", Context.MODE_PRIVATE);
        for (int widgetId : appWidgetIds) {
            updateWidget(context, appWidgetManager, pref, widgetId);
        }
        super.onUpdate(context, appWidgetManager, appWidgetIds);
    }

    public static void updateWidget(Context context, AppWidgetManager appWidgetManager,
                                    SharedPreferences pref, int widgetId) {
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.tasks_widget_layout);
        // Keys missing for this widget id fall back to 0.
        views.setInt(R.id.headerBg, "setBackgroundColor", pref.getInt("tasks_header_color_" + widgetId, 0));
        views.setInt(R.id.widgetBg, "setBackgroundColor", pref.getInt("tasks_color_" + widgetId, 0));
        views.setTextColor(R.id.widgetTitle, pref.getInt("tasks_title_color_" + widgetId, 0));
        views.setImageViewResource(R.id.addButton, pref.getInt("tasks_add_icon_" + widgetId, 0));
        views.setImageViewResource(R.id.settingsButton, pref.getInt("tasks_settings_icon_" + widgetId, 0));

        // One shared request code is enough here, as the intent is the same for every widget.
        views.setOnClickPendingIntent(R.id.addButton, PendingIntent.getActivity(context, 0,
                new Intent(context, TaskManager.class), PendingIntent.FLAG_IMMUTABLE));
        Intent settings = new Intent(context, TasksWidgetConfig.class);
        settings.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
        // The widget id as request code keeps one PendingIntent per widget; extras don't make
        // intents distinct, so with a shared code every widget's settings button would carry the
        // first widget's id.
        views.setOnClickPendingIntent(R.id.settingsButton, PendingIntent.getActivity(context,
                widgetId, settings, PendingIntent.FLAG_IMMUTABLE));

        // Each row's fill-in adds its long "itemId".
        WidgetUpdater.showList(context, appWidgetManager, views, widgetId, TaskManager.class,
                TasksWidgetService.class);
    }
}
