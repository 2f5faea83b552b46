package com.weldelio.software.justreminder;

import android.view.View;

class BackupFileSecondActionListener implements View.OnClickListener {

    final BackupFileEdit editor;

    BackupFileSecondActionListener(BackupFileEdit editor){
        this.editor = editor;
    }

    @Override
    public void onClick(View v) {
        // Opens the date dialog, with the same handler as the first action button.
        editor.showDateDialog();
    }
}
