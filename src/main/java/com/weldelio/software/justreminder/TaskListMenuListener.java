/*
 * Routes toolbar menu clicks: the add item saves the task list and the item with id 12 opens the
 * delete dialog. Any other id is ignored, yet true still marks every click handled.
 */
package com.weldelio.software.justreminder;

import android.view.MenuItem;

import com.dradatra.reminder.beta.R;

class TaskListMenuListener implements android.support.v7.widget.Toolbar.OnMenuItemClickListener {

    final TaskListManager manager;

    TaskListMenuListener(TaskListManager manager){
        this.manager = manager;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        switch (item.getItemId()){
            case R.id.action_add:
                manager.saveTaskList();
                break;
            case 12:
                manager.showDeleteDialog();
                break;
        }
        return true;
    }
}
