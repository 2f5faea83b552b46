package com.weldelio.software.justreminder.widgets;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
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
        views.setInt(R.id.headerBg, "setBackgroundColor", pref.getInt("widget_header_color_" + widgetId, 0));
        views.setInt(R.id.widgetBg, "setBackgroundColor", pref.getInt("widget_color_" + widgetId, 0));
        views.setTextColor(R.id.headerBg, pref.getInt("widget_item_text_color_" + widgetId, 0));

        PendingIntent template = PendingIntent.getActivity(context, widgetId,
                new Intent(context, BackupFileEdit.class),
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);
        views.setPendingIntentTemplate(android.R.id.list, template);

        Intent adapter = new Intent(context, CurrentTaskService.class);
        adapter.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
        // A data URI per widget keeps the service from sharing one factory between widgets.
        adapter.setData(Uri.parse(adapter.toUri(Intent.URI_INTENT_SCHEME)));
        views.setRemoteAdapter(android.R.id.list, adapter);

        appWidgetManager.updateAppWidget(widgetId, views);
        appWidgetManager.notifyAppWidgetViewDataChanged(widgetId, android.R.id.list);
    }
}
