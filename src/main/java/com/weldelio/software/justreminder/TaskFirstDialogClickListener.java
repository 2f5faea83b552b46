package com.weldelio.software.justreminder;

import android.app.Dialog;
import android.view.View;

class TaskFirstDialogClickListener implements View.OnClickListener {

    final TaskManager manager;

    TaskFirstDialogClickListener(TaskManager manager){
        this.manager = manager;
    }

    @Override
    public void onClick(View v) {
        // Opens the dialog from dateDialog, the same one the second dialog button opens.
        Dialog timeDialog = manager.dateDialog();
        timeDialog.show();
    }
}
