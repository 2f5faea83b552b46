/*
 * Builds a live preview of the current-reminders widget and turns the chosen settings into stored
 * preference values. onCreate binds the preview views and controls, fills three spinners with the
 * colour palette, works out each part's starting colour with its alpha and paints the preview,
 * then passes this activity to one listener per control. save() turns the text-colour choice into
 * a colour, writes all five values under keys ending in the widget id, then redraws the widget
 * from the same preferences.
 */
package com.weldelio.software.justreminder.widgets;

import android.appwidget.AppWidgetManager;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.dradatra.reminder.beta.R;

/**
 * Configures a current-reminders widget: palette colours of header, body and rows with one alpha
 * slider for the checked part, row text size and colour. Saving writes the "widget_pref" keys of
 * the widget id and redraws it.
 */
public class CurrentTaskWidgetConfig extends WidgetConfigActivity {
    /**
     * Header colour as stored: the palette colour with headerAlpha as its top byte; alpha runs 0
     * to 255, where 255 is opaque.
     */
    int headerColor, headerAlpha = 255;
    View headerLayout;
    int bodyColor, bodyAlpha = 255;
    View bodyLayout;
    int itemColor, itemAlpha = 255;
    View itemLayout;
    Spinner headerColorSpinner, bodyColorSpinner, itemColorSpinner;
    RadioButton headerButton, bodyButton, itemButton;
    SeekBar alphaSeek;
    /**
     * Row text size; the slider's progress is this minus 12, so the default 16 shows as progress
     * 4.
     */
    float textSize = 16;
    TextView previewText, previewNumber, previewDate, previewTime;
    private RadioGroup textColorGroup;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!start(R.layout.current_widget_config_layout)) return;
        headerLayout = findViewById(R.id.headerBg);
        bodyLayout = findViewById(R.id.widgetBg);
        itemLayout = findViewById(R.id.itemBg);
        previewText = (TextView) findViewById(R.id.taskText);
        previewNumber = (TextView) findViewById(R.id.taskNumber);
        previewDate = (TextView) findViewById(R.id.taskDate);
        previewTime = (TextView) findViewById(R.id.taskTime);
        headerColorSpinner = (Spinner) findViewById(R.id.headerColorSpinner);
        bodyColorSpinner = (Spinner) findViewById(R.id.bodyColorSpinner);
        itemColorSpinner = (Spinner) findViewById(R.id.itemColorSpinner);
        headerButton = (RadioButton) findViewById(R.id.headerButton);
        bodyButton = (RadioButton) findViewById(R.id.bodyButton);
        itemButton = (RadioButton) findViewById(R.id.itemButton);
        alphaSeek = (SeekBar) findViewById(R.id.alphaSeek);
        SeekBar textSizeSeek = (SeekBar) findViewById(R.id.textSizeSeek);
        textColorGroup = (RadioGroup) findViewById(R.id.textColorGroup);

        headerColorSpinner.setAdapter(new PaletteAdapter(this, false));
        bodyColorSpinner.setAdapter(new PaletteAdapter(this, false));
        itemColorSpinner.setAdapter(new PaletteAdapter(this, false));
        // Blue header over a white body and rows.
        headerColorSpinner.setSelection(6);
        // Runs after setSelection, so the header starts from the chosen palette row while body and
        // rows keep position 0. applyAlpha keeps the low 24 bits and puts alpha on top, e.g.
        // 0x00123456 with 255 gives 0xFF123456.
        headerColor = applyAlpha(getColorValue(headerColorSpinner), headerAlpha);
        bodyColor = applyAlpha(getColorValue(bodyColorSpinner), bodyAlpha);
        itemColor = applyAlpha(getColorValue(itemColorSpinner), itemAlpha);
        headerLayout.setBackgroundColor(headerColor);
        bodyLayout.setBackgroundColor(bodyColor);
        itemLayout.setBackgroundColor(itemColor);
        // The slider starts at the header's alpha, 255.
        alphaSeek.setProgress(headerAlpha);

        headerColorSpinner.setOnItemSelectedListener(new HeaderColorSpinnerListener(this));
        bodyColorSpinner.setOnItemSelectedListener(new BodyColorSpinnerListener(this));
        itemColorSpinner.setOnItemSelectedListener(new ItemColorSpinnerListener(this));
        ((RadioGroup) findViewById(R.id.colorTarget)).setOnCheckedChangeListener(
                new ColorTargetChangeListener(this));
        alphaSeek.setOnSeekBarChangeListener(new ColorSeekListener(this));
        textSizeSeek.setOnSeekBarChangeListener(new TextSizeSeekListener(this));
        // Set after its listener is attached, so the change from 0 to 4 is reported to that
        // listener as well.
        textSizeSeek.setProgress((int) textSize - 12);
    }

    @Override
    void save() {
        // Only an explicit white choice gives white; black otherwise, including when no button is
        // checked and the id is -1.
        int textColor = getResources().getColor(textColorGroup.getCheckedRadioButtonId() == R.id.radioWhite
                ? R.color.colorWhite : R.color.colorBlack);
        SharedPreferences pref = getSharedPreferences("widget_pref", MODE_PRIVATE);
        // commit() writes synchronously, so the redraw below reads the new values from the same
        // preferences.
        pref.edit().putInt("widget_header_color_" + widgetId, headerColor)
                .putInt("widget_color_" + widgetId, bodyColor)
                .putInt("widget_item_color_" + widgetId, itemColor)
                .putInt("widget_item_text_color_" + widgetId, textColor)
                .putFloat("widget_text_size_" + widgetId, textSize)
                .commit();
        CurrentTaskWidget.updateWidget(this, AppWidgetManager.getInstance(this), pref, widgetId);
        // Returns RESULT_OK with the widget id and closes the screen; without it the result stays
        // RESULT_CANCELED as set by start().
        done();
    }
}
