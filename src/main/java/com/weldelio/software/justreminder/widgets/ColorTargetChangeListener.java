/*
 * When the user switches which preview part is being edited, moves the alpha seek bar to the alpha
 * stored for that part.
 */
package com.weldelio.software.justreminder.widgets;

import android.widget.RadioGroup;

import com.dradatra.reminder.beta.R;

class ColorTargetChangeListener implements RadioGroup.OnCheckedChangeListener{
    final CurrentTaskWidgetConfig config;

    ColorTargetChangeListener(CurrentTaskWidgetConfig config) {
        this.config = config;
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int i) {
        // The switch reads the group's checked id rather than the callback argument, and an
        // unknown id leaves the seek bar unchanged.
        switch (radioGroup.getCheckedRadioButtonId()){
            case R.id.headerButton:
                // setProgress notifies the seek bar's change listener only when the value actually
                // differs.
                config.alphaSeek.setProgress(config.headerAlpha);
                break;
            case R.id.bodyButton:
                config.alphaSeek.setProgress(config.bodyAlpha);
                break;
            case R.id.itemButton:
                config.alphaSeek.setProgress(config.itemAlpha);
                break;
        }
    }
}
