/*
 * Ties manager.notifyLayout to a check box: checking expands the layout through AnimationHelper
 * and unchecking collapses it. Nothing else about the task changes here.
 */
package com.weldelio.software.justreminder;

import android.widget.CompoundButton;

import com.weldelio.software.justreminder.utils.AnimationHelper;

class TaskNotifyCheckListener implements CompoundButton.OnCheckedChangeListener {

    final TaskManager manager;

    TaskNotifyCheckListener(TaskManager manager){
        this.manager = manager;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            AnimationHelper.expand(manager.notifyLayout);
        } else {
            AnimationHelper.collapse(manager.notifyLayout);
        }
    }
}
