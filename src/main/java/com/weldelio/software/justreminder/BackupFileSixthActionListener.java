package com.weldelio.software.justreminder;

import android.view.View;

class BackupFileSixthActionListener implements View.OnClickListener {

    final BackupFileEdit editor;

    BackupFileSixthActionListener(BackupFileEdit editor){
        this.editor = editor;
    }

    @Override
    public void onClick(View v) {
        // Opens the date dialog, matching the other numbered action buttons.
        editor.showDateDialog();
    }
}
