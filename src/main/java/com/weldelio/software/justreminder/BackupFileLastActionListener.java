package com.weldelio.software.justreminder;

import android.view.View;

class BackupFileLastActionListener implements View.OnClickListener {

    final BackupFileEdit editor;

    BackupFileLastActionListener(BackupFileEdit editor){
        this.editor = editor;
    }

    @Override
    public void onClick(View v) {
        // Unlike the numbered action buttons, this one calls pickOption instead.
        editor.pickOption();
    }
}
