/*
 * Saves the task through manager.saveTask() when the bound view is clicked; the listener keeps no
 * state of its own.
 */
package com.weldelio.software.justreminder;

import android.view.View;

class TaskAddClickListener implements View.OnClickListener {

    final TaskManager manager;

    TaskAddClickListener(TaskManager manager){
        this.manager = manager;
    }

    @Override
    public void onClick(View v) {
        manager.saveTask();
    }
}
