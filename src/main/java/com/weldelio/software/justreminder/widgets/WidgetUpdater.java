package com.weldelio.software.justreminder.widgets;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.RemoteViews;

/**
 * Redraws every home screen widget of this app: each provider of this package gets
 * ACTION_APPWIDGET_UPDATE with its widget ids; the list widgets reload their rows in onUpdate.
 */
public class WidgetUpdater {
    private Context context;

    public WidgetUpdater(Context context) {
        this.context = context;
    }

    public void updateWidgets() {
        AppWidgetManager manager = AppWidgetManager.getInstance(context);
        if (manager == null) return;
        for (AppWidgetProviderInfo info : manager.getInstalledProviders()) {
            if (!context.getPackageName().equals(info.provider.getPackageName())) continue;
            int[] ids = manager.getAppWidgetIds(info.provider);
            if (ids == null || ids.length == 0) continue;
            Intent intent = new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
            intent.setComponent(info.provider);
            intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids);
            context.sendBroadcast(intent);
        }
    }

    /**
     * Fills a list widget's body from the service, each row's fill-in merged into a template that
     * opens the activity, then draws the widget and reloads its rows.
     */
    static void showList(Context context, AppWidgetManager manager, RemoteViews views, int widgetId,
                         Class<?> activity, Class<?> service) {
        views.setPendingIntentTemplate(android.R.id.list, PendingIntent.getActivity(context, widgetId,
                new Intent(context, activity),
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE));
        Intent adapter = new Intent(context, service);
        adapter.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
        // A data URI per widget keeps the service from sharing one factory between widgets.
        adapter.setData(Uri.parse(adapter.toUri(Intent.URI_INTENT_SCHEME)));
        views.setRemoteAdapter(android.R.id.list, adapter);
        manager.updateAppWidget(widgetId, views);
        manager.notifyAppWidgetViewDataChanged(widgetId, android.R.id.list);
    }
}
