package com.weldelio.software.justreminder.widgets;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.speech.RecognizerIntent;
import android.widget.RemoteViews;

import com.weldelio.software.justreminder.helpers.Preferences;
import com.weldelio.software.justreminder.helpers.VoiceResultHandler;
import com.dradatra.reminder.beta.R;

/**
 * One-button widget starting the speech recogniser; the recognised phrases come back to this
 * receiver and become a reminder as on the calendar screen. Its stroke background comes from
 * "widget_pref" / "voice_background_" + widget id (VoiceWidgetConfig).
 */
public class VoiceWidget extends AppWidgetProvider {
    static final String ACTION_VOICE_RESULT = "com.dradatra.reminder.beta.widget.VOICE_RESULT";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (ACTION_VOICE_RESULT.equals(intent.getAction())) {
            new VoiceResultHandler(context).parseResults(
                    intent.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS), false);
        } else super.onReceive(context, intent);
    }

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
                pref.getInt("voice_background_" + widgetId, 0));
        views.setImageViewResource(R.id.widgetButton, R.drawable.widget_voice_grey);
        views.setOnClickPendingIntent(R.id.widgetButton, getVoiceIntent(context));
        appWidgetManager.updateAppWidget(widgetId, views);
    }

    /**
     * Opens the recogniser in the "voice_language" setting (free form with "auto_language"); the
     * results are sent back to this receiver. The calendar widget's voice button uses it too.
     */
    static PendingIntent getVoiceIntent(Context context) {
        Preferences prefs = new Preferences(context);
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        if (!prefs.loadBoolean("auto_language")) {
            intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, prefs.loadString("voice_language"));
        } else {
            intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        }
        intent.putExtra(RecognizerIntent.EXTRA_PROMPT, context.getString(R.string.voice_say_something));
        Intent result = new Intent(context, VoiceWidget.class).setAction(ACTION_VOICE_RESULT);
        // Mutable, so that the recogniser can add its results.
        intent.putExtra(RecognizerIntent.EXTRA_RESULTS_PENDINGINTENT, PendingIntent.getBroadcast(
                context, 0, result, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE));
        return PendingIntent.getActivity(context, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }
}
