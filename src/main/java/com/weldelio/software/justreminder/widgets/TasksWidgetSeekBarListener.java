/*
 * Applies the alpha seek bar to whichever of body or header is checked. The progress becomes that
 * part's alpha, the RGB of its spinner color is kept, and the recombined color is stored and
 * painted on the preview.
 */
package com.weldelio.software.justreminder.widgets;

import android.graphics.Color;
import android.widget.SeekBar;

class TasksWidgetSeekBarListener implements SeekBar.OnSeekBarChangeListener {

    final TasksWidgetConfig config;

    TasksWidgetSeekBarListener(TasksWidgetConfig config) {
        this.config = config;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (config.bodyButton.isChecked()){
            config.bodyAlpha = progress;
            // The color is turned into hex and parsed back through a long, so values with the top
            // bit set do not overflow int parsing. Only the low 24 bits are used: 0xFF3366CC gives
            // r 0x33, g 0x66, b 0xCC.
            String colorString = Integer.toHexString(config.getColorValue(config.bodyColorSpinner));
            int value = (int)Long.parseLong(colorString, 16);
            int r = (value>> 16) & 0xFF;
            int g = (value>> 8) & 0xFF;
            int b = (value>> 0) & 0xFF;
            // Color.argb takes alpha as a byte from 0 to 255, and the progress is used as that
            // byte.
            config.bodyColor = Color.argb(config.bodyAlpha, r, g, b);
            config.bodyView.setBackgroundColor(config.bodyColor);
        } else if (config.headerButton.isChecked()){
            config.headerAlpha = progress;
            String colorString = Integer.toHexString(config.getColorValue(config.headerColorSpinner));
            int value = (int)Long.parseLong(colorString, 16);
            int r = (value>> 16) & 0xFF;
            int g = (value>> 8) & 0xFF;
            int b = (value>> 0) & 0xFF;
            config.headerColor = Color.argb(config.headerAlpha, r, g, b);
            config.headerView.setBackgroundColor(config.headerColor);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }
}
