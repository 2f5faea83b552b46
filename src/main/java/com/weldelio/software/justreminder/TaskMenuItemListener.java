/*
 * Routes toolbar clicks on a task: id 12 opens the delete dialog and id 14 calls selectList(true).
 * Other ids are ignored, yet every click returns true as handled.
 */
package com.weldelio.software.justreminder;

import android.view.MenuItem;

class TaskMenuItemListener implements android.support.v7.widget.Toolbar.OnMenuItemClickListener {

    final TaskManager manager;

    TaskMenuItemListener(TaskManager manager){
        this.manager = manager;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        switch (item.getItemId()){
            case 12:
                manager.showDeleteDialog();
                break;
            case 14:
                manager.selectList(true);
                break;
        }
        return true;
    }
}
