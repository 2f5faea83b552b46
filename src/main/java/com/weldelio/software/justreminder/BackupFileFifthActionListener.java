package com.weldelio.software.justreminder;

import android.view.View;

class BackupFileFifthActionListener implements View.OnClickListener {

    final BackupFileEdit editor;

    BackupFileFifthActionListener(BackupFileEdit editor){
        this.editor = editor;
    }

    @Override
    public void onClick(View v) {
        // Opens the date dialog, like the other numbered action buttons.
        editor.showDateDialog();
    }
}
