/*
 * Maps the text size seek bar to a size in the shared config and applies it to the four preview
 * text views.
 */
package com.weldelio.software.justreminder.widgets;

import android.widget.SeekBar;

class TextSizeSeekListener implements SeekBar.OnSeekBarChangeListener{
    final CurrentTaskWidgetConfig config;

    TextSizeSeekListener(CurrentTaskWidgetConfig config) {
        this.config = config;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
        // Progress is offset by 12, so progress 0 gives size 12 and progress 8 gives 20;
        // setTextSize reads the value as sp.
        config.textSize = i + 12;
        config.previewText.setTextSize(config.textSize);
        config.previewNumber.setTextSize(config.textSize);
        config.previewDate.setTextSize(config.textSize);
        config.previewTime.setTextSize(config.textSize);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }
}
