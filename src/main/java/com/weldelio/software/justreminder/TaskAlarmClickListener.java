/*
 * On click, calls manager.selectList(false); TaskMenuItemListener passes true to the same method,
 * so the flag tells the two callers apart.
 */
package com.weldelio.software.justreminder;

import android.view.View;

class TaskAlarmClickListener implements View.OnClickListener {

    final TaskManager manager;

    TaskAlarmClickListener(TaskManager manager){
        this.manager = manager;
    }

    @Override
    public void onClick(View v) {
        manager.selectList(false);
    }
}
