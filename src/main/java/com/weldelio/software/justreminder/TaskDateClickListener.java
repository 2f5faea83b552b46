/*
 * Each click builds a new date picker from the manager's stored year, month and day, then shows
 * it.
 */
package com.weldelio.software.justreminder;

import android.view.View;

class TaskDateClickListener implements View.OnClickListener {

    final TaskManager manager;

    TaskDateClickListener(TaskManager manager){
        this.manager = manager;
    }

    @Override
    public void onClick(View v) {
        manager.dateDialog().show();
    }
}
