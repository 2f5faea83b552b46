/*
 * Dialog button handler that closes the dialog whose button was pressed and does nothing else, so
 * the task list and its manager stay as they were.
 */
package com.weldelio.software.justreminder;

import android.content.DialogInterface;

class TaskListDismissListener implements DialogInterface.OnClickListener {

    final TaskListManager manager;

    TaskListDismissListener(TaskListManager manager){
        this.manager = manager;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
