/*
 * Any click on the attached view is passed to the editor's pickOption, whichever view it was.
 */
package com.weldelio.software.justreminder;

import android.view.View;

class BackupFileKindClickListener implements View.OnClickListener {

    final BackupFileEdit editor;

    BackupFileKindClickListener(BackupFileEdit editor){
        this.editor = editor;
    }

    @Override
    public void onClick(View v) {
        editor.pickOption();
    }
}
