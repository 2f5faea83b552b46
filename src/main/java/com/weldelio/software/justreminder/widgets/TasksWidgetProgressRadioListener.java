/*
 * When the user switches between header and body, moves the shared alpha seek bar to that part's
 * stored alpha, so the slider shows the value it is about to edit.
 */
package com.weldelio.software.justreminder.widgets;

import android.widget.RadioGroup;

import com.dradatra.reminder.beta.R;

class TasksWidgetProgressRadioListener implements RadioGroup.OnCheckedChangeListener {

    final TasksWidgetConfig config;

    TasksWidgetProgressRadioListener(TasksWidgetConfig config) {
        this.config = config;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (group.getCheckedRadioButtonId()){
            case R.id.headerButton:
                config.alphaSeekBar.setProgress(config.headerAlpha);
                break;
            case R.id.bodyButton:
                config.alphaSeekBar.setProgress(config.bodyAlpha);
                break;
        }
    }
}
