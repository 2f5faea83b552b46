/*
 * Switches the tasks widget's icons between grey and white when the theme radio group changes. The
 * add icon is stored and also shown on the preview button, while the settings icon is only stored
 * on the owner.
 */
package com.weldelio.software.justreminder.widgets;

import android.widget.RadioGroup;

import com.dradatra.reminder.beta.R;

class TasksWidgetIconThemeListener implements RadioGroup.OnCheckedChangeListener {

    final TasksWidgetConfig owner;

    TasksWidgetIconThemeListener(TasksWidgetConfig owner) {
        this.owner = owner;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Reads the group's checked id rather than checkedId; any id other than the two buttons
        // leaves both icons unchanged.
        switch (group.getCheckedRadioButtonId()){
            case R.id.radioButtonBlack:
                owner.addIcon = R.drawable.ic_add_grey600_24dp;
                owner.addButton.setImageResource(owner.addIcon);
                owner.settingsIcon = R.drawable.ic_settings_grey600_24dp;
                break;
            case R.id.radioButtonWhite:
                owner.addIcon = R.drawable.ic_add_white_24dp;
                owner.addButton.setImageResource(owner.addIcon);
                owner.settingsIcon = R.drawable.ic_settings_white_24dp;
                break;
        }
    }
}
