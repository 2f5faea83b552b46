/*
 * Makes four radio groups act as one choice when the fourth changes. A real check, with an id
 * other than -1, clears the first three groups and passes the checked id to manager.selectColor.
 */
package com.weldelio.software.justreminder;

import android.widget.RadioGroup;

class TaskListRadioFourListener implements RadioGroup.OnCheckedChangeListener {

    final TaskListManager manager;

    TaskListRadioFourListener(TaskListManager manager){
        this.manager = manager;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {

        if (checkedId != -1) {
            // Detaching first keeps clearCheck from calling the other groups' listeners; the -1
            // test covers this group when another group clears it.
            manager.firstRadioGroup.setOnCheckedChangeListener(null);
            manager.secondRadioGroup.setOnCheckedChangeListener(null);
            manager.thirdRadioGroup.setOnCheckedChangeListener(null);
            manager.firstRadioGroup.clearCheck();
            manager.secondRadioGroup.clearCheck();
            manager.thirdRadioGroup.clearCheck();
            manager.firstRadioGroup.setOnCheckedChangeListener(manager.firstListener);
            manager.secondRadioGroup.setOnCheckedChangeListener(manager.secondListener);
            manager.thirdRadioGroup.setOnCheckedChangeListener(manager.thirdListener);
            manager.selectColor(group.getCheckedRadioButtonId());
        }
    }
}
