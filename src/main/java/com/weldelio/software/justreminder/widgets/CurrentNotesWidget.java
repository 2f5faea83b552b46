/*
 * Draws each notes home-screen widget from its own colour and icon settings in the "notes_pref"
 * preferences, whose keys end with the widget id. onUpdate opens those preferences once and passes
 * them to the public static updateWidget for each id in the batch. updateWidget builds the
 * RemoteViews and sets click intents for the notes screen and the configuration screen. It then
 * binds the list to CurrentNotesService and pushes the result. onDeleted removes the body and
 * header colour keys of widgets taken off the screen.
 */
package com.weldelio.software.justreminder.widgets;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.widget.RemoteViews;

import com.weldelio.software.justreminder.NotesManager;
import com.dradatra.reminder.beta.R;

public class CurrentNotesWidget extends AppWidgetProvider {

    @Override
    public void onEnabled(Context context) {
        super.onEnabled(context);
    }

    @Override
	public void onReceive(Context context, Intent intent) {
	    super.onReceive(context, intent);
	}

	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager,
	        int[] appWidgetIds) {

        // Opened once here and shared by every widget id in this update batch.
        SharedPreferences pref = context.getSharedPreferences("notes_pref", Context.MODE_PRIVATE);

	    for (int widgetId : appWidgetIds){
	        updateWidget(context, appWidgetManager, pref, widgetId);
	    }

		super.onUpdate(context, appWidgetManager, appWidgetIds);
	}

    public static void updateWidget(Context context, AppWidgetManager appWidgetManager,
                                    SharedPreferences pref, int widgetId) {
        RemoteViews updateViews = new RemoteViews(context.getPackageName(),
                R.layout.note_widget_layout);
        // A missing key reads as 0, which as an ARGB colour is fully transparent.
        int headerColor = pref.getInt("notes_header_color_" + widgetId, 0);
        int bodyColor = pref.getInt("notes_color_" + widgetId, 0);
        int titleColor = pref.getInt("notes_title_color_" + widgetId, 0);
        // These two values are used as drawable resource ids, not colours, because they are
        // applied with setImageResource.
        int buttonIcon = pref.getInt("notes_button_color_" + widgetId, 0);
        int settingsIcon = pref.getInt("calendar_button_settings_color_" + widgetId, 0);

        updateViews.setInt(R.id.headerBg, "setBackgroundColor", headerColor);
        updateViews.setInt(R.id.widgetBg, "setBackgroundColor", bodyColor);
        updateViews.setTextColor(R.id.widgetTitle, titleColor);
        updateViews.setInt(R.id.tasksCount, "setImageResource", buttonIcon);
        Intent intent = new Intent(context, NotesManager.class);
        // Request code 0 is shared by all widgets; that is enough here because this intent carries
        // no per-widget extra.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent,
                PendingIntent.FLAG_IMMUTABLE);
        updateViews.setOnClickPendingIntent(R.id.tasksCount, pendingIntent);

        // Request code per widget so each settings button keeps its own widget id extra
        intent = new Intent(context, CurrentNotesWidgetConfig.class);
        intent.putExtra("appWidgetId", widgetId);
        PendingIntent settingsPendingIntent = PendingIntent.getActivity(context, widgetId, intent,
                PendingIntent.FLAG_IMMUTABLE);
        updateViews.setOnClickPendingIntent(R.id.settingsButton, settingsPendingIntent);
        updateViews.setInt(R.id.settingsButton, "setImageResource", settingsIcon);

        intent = new Intent(context, NotesManager.class);
        // Made mutable so that each row's fill-in intent can add its own extras to this template
        // when the row is clicked.
        PendingIntent clickPI = PendingIntent.getActivity(context, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);
        updateViews.setPendingIntentTemplate(android.R.id.list, clickPI);

        Intent iRemote = new Intent(context, CurrentNotesService.class);
        // The factory receives this intent, so the widget id extra travels with it.
        iRemote.putExtra("appWidgetId", widgetId);
        // A data URI per widget keeps the service from sharing one factory between widgets.
        iRemote.setData(Uri.parse(iRemote.toUri(Intent.URI_INTENT_SCHEME)));
        updateViews.setRemoteAdapter(android.R.id.list, iRemote);

        appWidgetManager.updateAppWidget(widgetId, updateViews);
        // Makes the factory reload its data, so the list refreshes even when the adapter intent is
        // unchanged.
        appWidgetManager.notifyAppWidgetViewDataChanged(widgetId, android.R.id.list);
    }

    @Override
    public void onDeleted(Context context, int[] widgetIds) {
        super.onDeleted(context, widgetIds);
        SharedPreferences.Editor prefsEditor = context.getSharedPreferences(
                "notes_pref", Context.MODE_PRIVATE).edit();
        for(int widgetID : widgetIds){
            prefsEditor.remove("notes_color_" + widgetID);
            prefsEditor.remove("notes_header_color_" + widgetID);
        }
        // commit writes synchronously, so the keys are gone before onDeleted returns.
        prefsEditor.commit();
    }
}
