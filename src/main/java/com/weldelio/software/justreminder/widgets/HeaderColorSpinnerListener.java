/*
 * Applies the header color spinner's choice to the shared config and repaints the header part of
 * the preview.
 */
package com.weldelio.software.justreminder.widgets;

import android.view.View;
import android.widget.AdapterView;

class HeaderColorSpinnerListener implements AdapterView.OnItemSelectedListener {
    final CurrentTaskWidgetConfig config;

    HeaderColorSpinnerListener(CurrentTaskWidgetConfig config) {
        this.config = config;
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
        int color = config.getResources().getColor(WidgetColorResources.getColorResource(i));
        // The current header alpha is applied to the new color, so picking another color keeps the
        // transparency chosen with the seek bar.
        config.headerColor = config.applyAlpha(color, config.headerAlpha);
        config.headerLayout.setBackgroundColor(config.headerColor);
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {
    }
}
