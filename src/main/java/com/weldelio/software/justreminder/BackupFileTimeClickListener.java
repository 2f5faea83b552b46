/*
 * On click, shows the dialog that editor.timeDialog() returns, calling timeDialog() again on each
 * click.
 */
package com.weldelio.software.justreminder;

import android.view.View;

class BackupFileTimeClickListener implements View.OnClickListener {

    final BackupFileEdit editor;

    BackupFileTimeClickListener(BackupFileEdit editor){
        this.editor = editor;
    }

    @Override
    public void onClick(View v) {
        editor.timeDialog().show();
    }
}
