package com.weldelio.software.justreminder;

import android.view.View;

class BackupFileFourthDialogListener implements View.OnClickListener {

    final BackupFileEdit editor;

    BackupFileFourthDialogListener(BackupFileEdit editor){
        this.editor = editor;
    }

    @Override
    public void onClick(View v) {
        // Shows the dialog from timeDialog, the same as the other dialog buttons.
        editor.timeDialog().show();
    }
}
