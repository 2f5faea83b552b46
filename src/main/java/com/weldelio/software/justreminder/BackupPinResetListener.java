/*
 * On a long press, resets the editor's PIN to six zeros and redraws the input. Returning true
 * marks the long press as consumed.
 */
package com.weldelio.software.justreminder;

import android.view.View;

class BackupPinResetListener implements View.OnLongClickListener {

    final BackupFileEdit editor;

    BackupPinResetListener(BackupFileEdit editor){
        this.editor = editor;
    }

    @Override
    public boolean onLongClick(View v) {
        editor.pinCode = "000000";
        editor.refreshInput();
        return true;
    }
}
