/*
 * Click listener that opens the editor's date picker; onCreate attaches it to the date and year
 * field of each dated section.
 */
package com.weldelio.software.justreminder;

import android.view.View;

class BackupFileDateClickListener implements View.OnClickListener {

    final BackupFileEdit editor;

    BackupFileDateClickListener(BackupFileEdit editor){
        this.editor = editor;
    }

    @Override
    public void onClick(View v) {
        editor.showDateDialog();
    }
}
