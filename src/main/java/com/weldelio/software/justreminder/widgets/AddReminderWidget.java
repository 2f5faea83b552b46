/*
 * Builds every add-reminder widget from the same button layout: the stored background resource,
 * the add icon, and a click that starts the reminder editor. Both onUpdate and
 * AddReminderWidgetConfig.save go through updateWidget, so the saved preference alone decides how
 * a given widget looks.
 */
package com.weldelio.software.justreminder.widgets;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.RemoteViews;

import com.weldelio.software.justreminder.BackupFileEdit;
import com.dradatra.reminder.beta.R;

/**
 * One-button widget opening the reminder editor for a new reminder; its stroke background comes
 * from "widget_pref" / "add_reminder_background_" + widget id (AddReminderWidgetConfig).
 */
public class AddReminderWidget extends AppWidgetProvider {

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
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.button_widget_layout);
        views.setInt(R.id.widgetButton, "setBackgroundResource",
                pref.getInt("add_reminder_background_" + widgetId, 0));
        views.setImageViewResource(R.id.widgetButton, R.drawable.ic_add_grey600_24dp);
        views.setOnClickPendingIntent(R.id.widgetButton, getAddIntent(context));
        appWidgetManager.updateAppWidget(widgetId, views);
    }

    /**
     * Opens the reminder editor for a new reminder; the calendar widget's add button uses it too.
     */
    static PendingIntent getAddIntent(Context context) {
        // Request code 0 and an intent without extras, so every caller, the calendar widget's add
        // button included, gets the same PendingIntent. FLAG_IMMUTABLE stops the host from filling
        // in the intent.
        return PendingIntent.getActivity(context, 0, new Intent(context, BackupFileEdit.class),
                PendingIntent.FLAG_IMMUTABLE);
    }
}
