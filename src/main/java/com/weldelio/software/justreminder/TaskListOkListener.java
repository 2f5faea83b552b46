/*
 * Confirms a deletion: deletes the task list, closes the dialog, then calls manager.finish(), in
 * that order.
 */
package com.weldelio.software.justreminder;

import android.content.DialogInterface;

class TaskListOkListener implements DialogInterface.OnClickListener {

    final TaskListManager manager;

    TaskListOkListener(TaskListManager manager){
        this.manager = manager;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        manager.deleteTaskList();
        dialog.dismiss();
        manager.finish();
    }
}
