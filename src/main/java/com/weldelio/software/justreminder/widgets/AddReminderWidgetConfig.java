/*
 * Lets the user pick a stroke colour for one add-reminder widget and previews it behind the add
 * icon. backgroundResource is the value that save writes to the key AddReminderWidget reads; the
 * widget is then redrawn through AddReminderWidget.updateWidget. The spinner listener receives
 * this activity itself.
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
 * Configures an AddReminderWidget: its stroke background. Saving writes "widget_pref" /
 * "add_reminder_background_" + widget id and redraws it.
 */
public class AddReminderWidgetConfig extends WidgetConfigActivity {
    /**
     * Stroke entry 0 is both the first preview and the value saved if no colour is chosen.
     */
    int backgroundResource = WidgetColorResources.getStrokeDrawableResource(0);
    View previewView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When start returns false, the screen is not built and previewView stays null.
        if (!start(R.layout.stroke_widget_config_layout)) return;
        previewView = findViewById(R.id.previewView);
        ((ImageView) previewView).setImageResource(R.drawable.ic_add_grey600_24dp);
        previewView.setBackgroundResource(backgroundResource);
        Spinner spinner = (Spinner) findViewById(R.id.colorSpinner);
        // The stroke table starts at red.
        spinner.setAdapter(new PaletteAdapter(this, true));
        spinner.setOnItemSelectedListener(new AddReminderWidgetColorSpinnerListener(this));
    }

    @Override
    void save() {
        SharedPreferences pref = getSharedPreferences("widget_pref", MODE_PRIVATE);
        // The key must match the one AddReminderWidget.updateWidget reads, including the widget id
        // suffix.
        pref.edit().putInt("add_reminder_background_" + widgetId, backgroundResource).commit();
        AddReminderWidget.updateWidget(this, AppWidgetManager.getInstance(this), pref, widgetId);
        done();
    }
}
