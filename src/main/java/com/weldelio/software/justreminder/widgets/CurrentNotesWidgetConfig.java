package com.weldelio.software.justreminder.widgets;

import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.Spinner;

import com.dradatra.reminder.beta.R;

/**
 * Configures a notes widget: palette colours of header and body, and black text with grey icons or
 * white text with white icons. Saving writes the "notes_pref" keys of the widget id and redraws it.
 */
public class CurrentNotesWidgetConfig extends AppCompatActivity {
    private Spinner headerColorSpinner, bodyColorSpinner;
    private RadioGroup textColorGroup;
    private int widgetId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        widgetId = getIntent().getIntExtra("appWidgetId", AppWidgetManager.INVALID_APPWIDGET_ID);
        // Leaving without saving cancels the widget.
        setResult(RESULT_CANCELED, new Intent().putExtra("appWidgetId", widgetId));
        if (widgetId == AppWidgetManager.INVALID_APPWIDGET_ID) {
            finish();
            return;
        }
        setContentView(R.layout.notes_widget_config_layout);
        headerColorSpinner = (Spinner) findViewById(R.id.headerColorSpinner);
        bodyColorSpinner = (Spinner) findViewById(R.id.bodyColorSpinner);
        textColorGroup = (RadioGroup) findViewById(R.id.textColorGroup);
        headerColorSpinner.setAdapter(new PaletteAdapter(this, false));
        bodyColorSpinner.setAdapter(new PaletteAdapter(this, false));
        // Sand header over a white body.
        headerColorSpinner.setSelection(11);
        findViewById(R.id.saveButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
    }

    private int paletteColor(Spinner spinner) {
        return getResources().getColor(WidgetColorResources.getColorResource(
                spinner.getSelectedItemPosition()));
    }

    private void save() {
        boolean white = textColorGroup.getCheckedRadioButtonId() == R.id.radioWhite;
        SharedPreferences pref = getSharedPreferences("notes_pref", MODE_PRIVATE);
        pref.edit().putInt("notes_header_color_" + widgetId, paletteColor(headerColorSpinner))
                .putInt("notes_color_" + widgetId, paletteColor(bodyColorSpinner))
                .putInt("notes_title_color_" + widgetId,
                        getResources().getColor(white ? R.color.colorWhite : R.color.colorBlack))
                .putInt("notes_button_color_" + widgetId,
                        white ? R.drawable.ic_create_white_24dp : R.drawable.ic_create_grey600_24dp)
                .putInt("calendar_button_settings_color_" + widgetId,
                        white ? R.drawable.ic_settings_white_24dp : R.drawable.ic_settings_grey600_24dp)
                .commit();
        CurrentNotesWidget.updateWidget(this, AppWidgetManager.getInstance(this), pref, widgetId);
        setResult(RESULT_OK, new Intent().putExtra("appWidgetId", widgetId));
        finish();
    }
}
