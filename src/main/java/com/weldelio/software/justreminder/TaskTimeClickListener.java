/*
 * Click handler that asks the given TaskManager for its time dialog and shows it, once per click.
 */
package com.weldelio.software.justreminder;

import android.view.View;

class TaskTimeClickListener implements View.OnClickListener {

    final TaskManager manager;

    TaskTimeClickListener(TaskManager manager){
        this.manager = manager;
    }

    @Override
    public void onClick(View v) {
        manager.timeDialog().show();
    }
}
