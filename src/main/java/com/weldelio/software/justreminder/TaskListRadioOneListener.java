/*
 * Makes four radio groups act as one choice when the first changes. A real check, with an id other
 * than -1, clears the other three groups and passes the checked id to manager.selectColor.
 */
package com.weldelio.software.justreminder;

import android.widget.RadioGroup;

class TaskListRadioOneListener implements RadioGroup.OnCheckedChangeListener {

    final TaskListManager manager;

    TaskListRadioOneListener(TaskListManager manager){
        this.manager = manager;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {

        if (checkedId != -1) {
            // Detaching first keeps clearCheck from calling the other groups' listeners; the -1
            // test covers this group when another group clears it.
            manager.secondRadioGroup.setOnCheckedChangeListener(null);
            manager.thirdRadioGroup.setOnCheckedChangeListener(null);
            manager.fourthRadioGroup.setOnCheckedChangeListener(null);
            manager.secondRadioGroup.clearCheck();
            manager.thirdRadioGroup.clearCheck();
            manager.fourthRadioGroup.clearCheck();
            manager.secondRadioGroup.setOnCheckedChangeListener(manager.secondListener);
            manager.thirdRadioGroup.setOnCheckedChangeListener(manager.thirdListener);
            manager.fourthRadioGroup.setOnCheckedChangeListener(manager.fourthListener);
            manager.selectColor(group.getCheckedRadioButtonId());
        }
    }
}
