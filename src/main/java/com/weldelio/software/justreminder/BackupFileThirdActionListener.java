package com.weldelio.software.justreminder;

import android.view.View;

class BackupFileThirdActionListener implements View.OnClickListener {

    final BackupFileEdit editor;

    BackupFileThirdActionListener(BackupFileEdit editor){
        this.editor = editor;
    }

    @Override
    public void onClick(View v) {
        // Opens the date dialog, the same as the other numbered action buttons.
        editor.showDateDialog();
    }
}
