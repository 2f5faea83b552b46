package com.weldelio.software.justreminder;

import android.app.Dialog;
import android.view.View;

class TaskThirdDialogClickListener implements View.OnClickListener {

    final TaskManager manager;

    TaskThirdDialogClickListener(TaskManager manager){
        this.manager = manager;
    }

    @Override
    public void onClick(View v) {
        // Unlike the first two buttons, this one shows the dialog from timeDialog.
        Dialog timeDialog = manager.timeDialog();
        timeDialog.show();
    }
}
