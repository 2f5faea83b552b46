package com.weldelio.software.justreminder.widgets;

import android.appwidget.AppWidgetManager;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.RadioGroup;
import android.widget.Spinner;

import com.dradatra.reminder.beta.R;

/**
 * Configures a notes widget (int extra "appWidgetId"): palette colours of header and body, and
 * black text with grey icons or white text with white icons. Saving writes the "notes_pref" keys
 * of the widget id and redraws it.
 */
public class CurrentNotesWidgetConfig extends WidgetConfigActivity {
    private Spinner headerColorSpinner, bodyColorSpinner;
    private RadioGroup textColorGroup;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!start(R.layout.notes_widget_config_layout)) return;
        headerColorSpinner = (Spinner) findViewById(R.id.headerColorSpinner);
        bodyColorSpinner = (Spinner) findViewById(R.id.bodyColorSpinner);
        textColorGroup = (RadioGroup) findViewById(R.id.textColorGroup);
        headerColorSpinner.setAdapter(new PaletteAdapter(this, false));
        bodyColorSpinner.setAdapter(new PaletteAdapter(this, false));
        // Sand header over a white body.
        headerColorSpinner.setSelection(11);
    }

    @Override
    void save() {
        boolean white = textColorGroup.getCheckedRadioButtonId() == R.id.radioWhite;
        SharedPreferences pref = getSharedPreferences("notes_pref", MODE_PRIVATE);
        pref.edit().putInt("notes_header_color_" + widgetId, getColorValue(headerColorSpinner))
                .putInt("notes_color_" + widgetId, getColorValue(bodyColorSpinner))
                .putInt("notes_title_color_" + widgetId,
                        getResources().getColor(white ? R.color.colorWhite : R.color.colorBlack))
                .putInt("notes_button_color_" + widgetId,
                        white ? R.drawable.ic_create_white_24dp : R.drawable.ic_create_grey600_24dp)
                .putInt("calendar_button_settings_color_" + widgetId,
                        white ? R.drawable.ic_settings_white_24dp : R.drawable.ic_settings_grey600_24dp)
                .commit();
        CurrentNotesWidget.updateWidget(this, AppWidgetManager.getInstance(this), pref, widgetId);
        done();
    }
}
