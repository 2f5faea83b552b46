package com.weldelio.software.justreminder;

import android.view.View;

class BackupFileFourthActionListener implements View.OnClickListener {

    final BackupFileEdit editor;

    BackupFileFourthActionListener(BackupFileEdit editor){
        this.editor = editor;
    }

    @Override
    public void onClick(View v) {
        // Also opens the date dialog; only the last action differs.
        editor.showDateDialog();
    }
}
