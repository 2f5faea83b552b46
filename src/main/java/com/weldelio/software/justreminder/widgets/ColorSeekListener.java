/*
 * Turns seek bar progress into the alpha of the preview part chosen by the body, header or item
 * radio button. It rebuilds that part's color from its spinner color with the new alpha and
 * repaints it.
 */
package com.weldelio.software.justreminder.widgets;

import android.graphics.Color;
import android.widget.SeekBar;

class ColorSeekListener implements SeekBar.OnSeekBarChangeListener {
    final CurrentTaskWidgetConfig config;

    ColorSeekListener(CurrentTaskWidgetConfig config) {
        this.config = config;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
        // The buttons are tested in the order body, header, item, so only the first checked one
        // changes; with none checked the progress is ignored.
        if (config.bodyButton.isChecked()){
            config.bodyAlpha = i;
            String hexColor = Integer.toHexString(config.getColorValue(config.bodyColorSpinner));
            // toHexString writes the int's bits as up to eight hex digits, and parsing them as a
            // long and casting back restores the same 32-bit value, even a negative one.
            int color = (int) Long.parseLong(hexColor, 16);
            // The old alpha byte is dropped and only the RGB bytes are kept: 0xFF336699 with
            // progress 128 becomes 0x80336699.
            config.bodyColor = Color.argb(config.bodyAlpha, (color >> 16) & 0xFF, (color >> 8) & 0xFF,
                    (color >> 0) & 0xFF);
            config.bodyLayout.setBackgroundColor(config.bodyColor);
        }else if (config.headerButton.isChecked()){
            config.headerAlpha = i;
            String hexColor = Integer.toHexString(config.getColorValue(config.headerColorSpinner));
            int color = (int) Long.parseLong(hexColor, 16);
            config.headerColor = Color.argb(config.headerAlpha, (color >> 16) & 0xFF, (color >> 8) & 0xFF,
                    (color >> 0) & 0xFF);
            config.headerLayout.setBackgroundColor(config.headerColor);
        }else if (config.itemButton.isChecked()){
            config.itemAlpha = i;
            String hexColor = Integer.toHexString(config.getColorValue(config.itemColorSpinner));
            int color = (int) Long.parseLong(hexColor, 16);
            config.itemColor = Color.argb(config.itemAlpha, (color >> 16) & 0xFF, (color >> 8) & 0xFF,
                    (color >> 0) & 0xFF);
            config.itemLayout.setBackgroundColor(config.itemColor);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }
}
