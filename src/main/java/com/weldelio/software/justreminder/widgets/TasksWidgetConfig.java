/*
 * Builds a live preview of the tasks widget and gathers its settings in the fields below, which
 * save() writes out. onCreate binds the preview views and controls, fills both colour spinners
 * with the palette, works out starting colours with full alpha, paints the preview and then passes
 * this activity to one listener per control. save() writes all six values under keys ending in the
 * widget id and redraws the widget through TasksWidget.updateWidget.
 */
package com.weldelio.software.justreminder.widgets;

import android.appwidget.AppWidgetManager;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.dradatra.reminder.beta.R;

/**
 * Configures a tasks widget: palette colours of header and body with one alpha slider for the
 * checked part, grey or white icons, item and title text colour. Saving writes the "tasks_pref"
 * keys of the widget id and redraws it.
 */
public class TasksWidgetConfig extends WidgetConfigActivity {
    int bodyColor, bodyAlpha = 255;
    View bodyView;
    int headerColor, headerAlpha = 255;
    View headerView;
    Spinner bodyColorSpinner, headerColorSpinner;
    RadioButton bodyButton, headerButton;
    SeekBar alphaSeekBar;
    /**
     * Drawable resource ids, stored as they are and handed to setImageViewResource by the widget;
     * both start as the grey icons.
     */
    int addIcon = R.drawable.ic_add_grey600_24dp, settingsIcon = R.drawable.ic_settings_grey600_24dp;
    ImageView addButton;
    /**
     * ARGB colours, not resource ids; both start black in onCreate.
     */
    int textColor;
    TextView firstItemView, secondItemView, thirdItemView;
    int titleColor;
    TextView titleView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!start(R.layout.tasks_widget_config_layout)) return;
        headerView = findViewById(R.id.headerBg);
        bodyView = findViewById(R.id.widgetBg);
        titleView = (TextView) findViewById(R.id.widgetTitle);
        addButton = (ImageView) findViewById(R.id.addButton);
        firstItemView = (TextView) findViewById(R.id.firstItem);
        secondItemView = (TextView) findViewById(R.id.secondItem);
        thirdItemView = (TextView) findViewById(R.id.thirdItem);
        headerColorSpinner = (Spinner) findViewById(R.id.headerColorSpinner);
        bodyColorSpinner = (Spinner) findViewById(R.id.bodyColorSpinner);
        headerButton = (RadioButton) findViewById(R.id.headerButton);
        bodyButton = (RadioButton) findViewById(R.id.bodyButton);
        alphaSeekBar = (SeekBar) findViewById(R.id.alphaSeek);

        headerColorSpinner.setAdapter(new PaletteAdapter(this, false));
        bodyColorSpinner.setAdapter(new PaletteAdapter(this, false));
        // Neither spinner gets a selection, so both start from palette row 0, made opaque by the
        // alpha of 255.
        headerColor = applyAlpha(getColorValue(headerColorSpinner), headerAlpha);
        bodyColor = applyAlpha(getColorValue(bodyColorSpinner), bodyAlpha);
        textColor = titleColor = getResources().getColor(R.color.colorBlack);
        headerView.setBackgroundColor(headerColor);
        bodyView.setBackgroundColor(bodyColor);
        // Only the add icon has a preview; settingsIcon is saved without one.
        addButton.setImageResource(addIcon);
        // The slider starts at the header's alpha, 255.
        alphaSeekBar.setProgress(headerAlpha);

        headerColorSpinner.setOnItemSelectedListener(new TasksWidgetHeaderColorSpinnerListener(this));
        bodyColorSpinner.setOnItemSelectedListener(new TasksWidgetBodyColorSpinnerListener(this));
        alphaSeekBar.setOnSeekBarChangeListener(new TasksWidgetSeekBarListener(this));
        ((RadioGroup) findViewById(R.id.colorTarget)).setOnCheckedChangeListener(
                new TasksWidgetProgressRadioListener(this));
        ((RadioGroup) findViewById(R.id.iconGroup)).setOnCheckedChangeListener(
                new TasksWidgetIconThemeListener(this));
        ((RadioGroup) findViewById(R.id.textColorGroup)).setOnCheckedChangeListener(
                new TasksWidgetTextColorListener(this));
        ((RadioGroup) findViewById(R.id.titleColorGroup)).setOnCheckedChangeListener(
                new TasksWidgetTitleColorListener(this));
    }

    @Override
    void save() {
        SharedPreferences pref = getSharedPreferences("tasks_pref", MODE_PRIVATE);
        // commit() writes synchronously, so TasksWidget.updateWidget reads these values; the text
        // colour key is read by the task rows' factory instead.
        pref.edit().putInt("tasks_header_color_" + widgetId, headerColor)
                .putInt("tasks_color_" + widgetId, bodyColor)
                .putInt("tasks_title_color_" + widgetId, titleColor)
                .putInt("tasks_text_color_" + widgetId, textColor)
                .putInt("tasks_add_icon_" + widgetId, addIcon)
                .putInt("tasks_settings_icon_" + widgetId, settingsIcon)
                .commit();
        TasksWidget.updateWidget(this, AppWidgetManager.getInstance(this), pref, widgetId);
        // Returns RESULT_OK with the widget id and closes the screen.
        done();
    }
}
