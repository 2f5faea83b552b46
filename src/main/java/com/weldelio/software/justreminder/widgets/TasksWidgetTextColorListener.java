/*
 * Sets the tasks widget preview's item text to black or white when the text color radio changes,
 * storing the resolved color on the owner and applying it to all three preview item views.
 */
package com.weldelio.software.justreminder.widgets;

import android.widget.RadioGroup;

import com.dradatra.reminder.beta.R;

class TasksWidgetTextColorListener implements RadioGroup.OnCheckedChangeListener {

    final TasksWidgetConfig owner;

    TasksWidgetTextColorListener(TasksWidgetConfig owner) {
        this.owner = owner;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Switches on the group's checked id; ids other than the two radio buttons change nothing.
        switch (group.getCheckedRadioButtonId()){
            case R.id.radioBlack:
                owner.textColor = owner.getResources().getColor(R.color.colorBlack);
                owner.firstItemView.setTextColor(owner.textColor);
                owner.secondItemView.setTextColor(owner.textColor);
                owner.thirdItemView.setTextColor(owner.textColor);
                break;
            case R.id.radioWhite:
                owner.textColor = owner.getResources().getColor(R.color.colorWhite);
                owner.firstItemView.setTextColor(owner.textColor);
                owner.secondItemView.setTextColor(owner.textColor);
                owner.thirdItemView.setTextColor(owner.textColor);
                break;
        }
    }
}
