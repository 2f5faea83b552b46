/*
 * Makes four radio groups act as one choice when the second changes. A real check, with an id
 * other than -1, clears the first, third and fourth groups and passes the checked id to
 * manager.selectColor.
 */
package com.weldelio.software.justreminder;

import android.widget.RadioGroup;

class TaskListRadioTwoListener implements RadioGroup.OnCheckedChangeListener {

    final TaskListManager manager;

    TaskListRadioTwoListener(TaskListManager manager){
        this.manager = manager;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {

        if (checkedId != -1) {
            // Detaching first keeps clearCheck from calling the other groups' listeners; the -1
            // test covers this group when another group clears it.
            manager.firstRadioGroup.setOnCheckedChangeListener(null);
            manager.thirdRadioGroup.setOnCheckedChangeListener(null);
            manager.fourthRadioGroup.setOnCheckedChangeListener(null);
            manager.firstRadioGroup.clearCheck();
            manager.thirdRadioGroup.clearCheck();
            manager.fourthRadioGroup.clearCheck();
            manager.firstRadioGroup.setOnCheckedChangeListener(manager.firstListener);
            manager.thirdRadioGroup.setOnCheckedChangeListener(manager.thirdListener);
            manager.fourthRadioGroup.setOnCheckedChangeListener(manager.fourthListener);
            manager.selectColor(group.getCheckedRadioButtonId());
        }
    }
}
