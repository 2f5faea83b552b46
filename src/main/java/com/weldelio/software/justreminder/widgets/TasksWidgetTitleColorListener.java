/*
 * Sets the preview title to black or white from the title color radio group and stores the
 * resolved color on the owner.
 */
package com.weldelio.software.justreminder.widgets;

import android.widget.RadioGroup;

import com.dradatra.reminder.beta.R;

class TasksWidgetTitleColorListener implements RadioGroup.OnCheckedChangeListener {

    final TasksWidgetConfig owner;

    TasksWidgetTitleColorListener(TasksWidgetConfig owner) {
        this.owner = owner;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Only the two title radio ids act; any other checked id leaves titleColor as it was.
        switch (group.getCheckedRadioButtonId()){
            case R.id.radioTitleBlack:
                owner.titleColor = owner.getResources().getColor(R.color.colorBlack);
                owner.titleView.setTextColor(owner.titleColor);
                break;
            case R.id.radioTitleWhite:
                owner.titleColor = owner.getResources().getColor(R.color.colorWhite);
                owner.titleView.setTextColor(owner.titleColor);
                break;
        }
    }
}
