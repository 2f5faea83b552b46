package com.weldelio.software.justreminder;

import android.app.Dialog;
import android.view.View;

class TaskSecondDialogClickListener implements View.OnClickListener {

    final TaskManager manager;

    TaskSecondDialogClickListener(TaskManager manager){
        this.manager = manager;
    }

    @Override
    public void onClick(View v) {
        // Same as the first dialog button: shows the dialog returned by dateDialog.
        Dialog timeDialog = manager.dateDialog();
        timeDialog.show();
    }
}
