package com.weldelio.software.justreminder;

import android.view.View;

class BackupFileSecondDialogListener implements View.OnClickListener {

    final BackupFileEdit editor;

    BackupFileSecondDialogListener(BackupFileEdit editor){
        this.editor = editor;
    }

    @Override
    public void onClick(View v) {
        // Same as the first dialog button: shows the dialog from timeDialog.
        editor.timeDialog().show();
    }
}
