/*
 * Lets the user pick a stroke background for one voice widget and previews it behind the button
 * image. The chosen drawable resource is kept in backgroundResource, which save() stores before
 * redrawing the widget.
 */
package com.weldelio.software.justreminder.widgets;

import android.appwidget.AppWidgetManager;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.Spinner;

import com.dradatra.reminder.beta.R;

/**
 * Configures a VoiceWidget: its stroke background. Saving writes "widget_pref" /
 * "voice_background_" + widget id and redraws it.
 */
public class VoiceWidgetConfig extends WidgetConfigActivity {
    /**
     * Stroke row 0, the same row the spinner shows first, so the preview and the saved value agree
     * before any choice is made.
     */
    int backgroundResource = WidgetColorResources.getStrokeDrawableResource(0);
    View previewView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!start(R.layout.stroke_widget_config_layout)) return;
        previewView = findViewById(R.id.previewView);
        ((ImageView) previewView).setImageResource(R.drawable.widget_voice_grey);
        previewView.setBackgroundResource(backgroundResource);
        Spinner spinner = (Spinner) findViewById(R.id.colorSpinner);
        // The stroke table starts at red.
        spinner.setAdapter(new PaletteAdapter(this, true));
        spinner.setOnItemSelectedListener(new VoiceWidgetColorSpinnerListener(this));
    }

    @Override
    void save() {
        SharedPreferences pref = getSharedPreferences("widget_pref", MODE_PRIVATE);
        // Committed before the redraw, which reads the same preferences.
        pref.edit().putInt("voice_background_" + widgetId, backgroundResource).commit();
        VoiceWidget.updateWidget(this, AppWidgetManager.getInstance(this), pref, widgetId);
        done();
    }
}
