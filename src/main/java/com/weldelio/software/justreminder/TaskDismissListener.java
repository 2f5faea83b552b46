/*
 * Dialog button handler that only closes the dialog, leaving the task and the manager unchanged.
 */
package com.weldelio.software.justreminder;

import android.content.DialogInterface;

class TaskDismissListener implements android.content.DialogInterface.OnClickListener {

    final TaskManager manager;

    TaskDismissListener(TaskManager manager){
        this.manager = manager;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
