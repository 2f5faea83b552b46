package com.weldelio.software.justreminder.widgets;

import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.Spinner;

import com.dradatra.reminder.beta.R;

/**
 * Configures a VoiceWidget: its stroke background. Saving writes "widget_pref" /
 * "voice_background_" + widget id and redraws it.
 */
public class VoiceWidgetConfig extends AppCompatActivity {
    int backgroundResource = WidgetColorResources.getStrokeDrawableResource(0);
    View previewView;
    private int widgetId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        widgetId = getIntent().getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID,
                AppWidgetManager.INVALID_APPWIDGET_ID);
        // Leaving without saving cancels the widget.
        setResult(RESULT_CANCELED, new Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId));
        if (widgetId == AppWidgetManager.INVALID_APPWIDGET_ID) {
            finish();
            return;
        }
        setContentView(R.layout.stroke_widget_config_layout);
        previewView = findViewById(R.id.previewView);
        ((ImageView) previewView).setImageResource(R.drawable.widget_voice_grey);
        previewView.setBackgroundResource(backgroundResource);
        Spinner spinner = (Spinner) findViewById(R.id.colorSpinner);
        // The stroke table starts at red.
        spinner.setAdapter(new PaletteAdapter(this, true));
        spinner.setOnItemSelectedListener(new VoiceWidgetColorSpinnerListener(this));
        findViewById(R.id.saveButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
    }

    private void save() {
        SharedPreferences pref = getSharedPreferences("widget_pref", MODE_PRIVATE);
        pref.edit().putInt("voice_background_" + widgetId, backgroundResource).commit();
        VoiceWidget.updateWidget(this, AppWidgetManager.getInstance(this), pref, widgetId);
        setResult(RESULT_OK, new Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId));
        finish();
    }
}
