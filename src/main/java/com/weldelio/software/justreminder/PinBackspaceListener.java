/*
 * Deletes the PIN's last digit and puts a 0 in front, keeping the length: "123456" becomes
 * "012345". Then redraws the input.
 */
package com.weldelio.software.justreminder;

import android.view.View;

class PinBackspaceListener implements View.OnClickListener {

    final BackupFileEdit editor;

    PinBackspaceListener(BackupFileEdit editor){
        this.editor = editor;
    }

    @Override
    public void onClick(View v) {
        editor.pinCode = editor.pinCode.substring(0, editor.pinCode.length() - 1);
        editor.pinCode = "0" + editor.pinCode;
        editor.refreshInput();
    }
}
