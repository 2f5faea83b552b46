/*
 * Confirms a task deletion: calls manager.deleteTask(), closes the dialog, then calls
 * manager.finish(), so the deletion runs before finish.
 */
package com.weldelio.software.justreminder;

import android.content.DialogInterface;

class TaskOkListener implements android.content.DialogInterface.OnClickListener {

    final TaskManager manager;

    TaskOkListener(TaskManager manager){
        this.manager = manager;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        manager.deleteTask();
        dialog.dismiss();
        manager.finish();
    }
}
