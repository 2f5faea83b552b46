package com.weldelio.software.justreminder.widgets;

import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Spinner;

import com.dradatra.reminder.beta.R;

/**
 * Frame of the widget configuration screens: the widget id comes with the intent, leaving without
 * saving cancels the widget, the save button calls save(), which ends with done().
 */
abstract class WidgetConfigActivity extends AppCompatActivity {
    int widgetId;

    /**
     * Shows the layout; false (and finishing) without a widget id.
     */
    boolean start(int layout) {
        widgetId = getIntent().getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID,
                AppWidgetManager.INVALID_APPWIDGET_ID);
        setResult(RESULT_CANCELED, new Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId));
        if (widgetId == AppWidgetManager.INVALID_APPWIDGET_ID) {
            finish();
            return false;
        }
        setContentView(layout);
        findViewById(R.id.saveButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
        return true;
    }

    /**
     * Writes the widget's keys and redraws it.
     */
    abstract void save();

    void done() {
        setResult(RESULT_OK, new Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId));
        finish();
    }

    /**
     * The colour with its alpha byte replaced.
     */
    int applyAlpha(int color, int alpha) {
        return (alpha << 24) | (color & 0x00FFFFFF);
    }

    /**
     * Palette colour of the spinner's selection.
     */
    int getColorValue(Spinner spinner) {
        return getResources().getColor(WidgetColorResources.getColorResource(
                spinner.getSelectedItemPosition()));
    }
}
