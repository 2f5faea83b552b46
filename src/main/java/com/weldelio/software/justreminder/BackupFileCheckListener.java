/*
 * Swaps the hint of the editor's message field as a check box toggles: checked shows
 * R.string.message_field_hint, unchecked R.string.tast_hint, and text already typed is left alone.
 */
package com.weldelio.software.justreminder;

import android.widget.CompoundButton;

import com.dradatra.reminder.beta.R;

class BackupFileCheckListener implements CompoundButton.OnCheckedChangeListener {

    final BackupFileEdit editor;

    BackupFileCheckListener(BackupFileEdit editor){
        this.editor = editor;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            editor.messageField.setHint(editor.getString(R.string.message_field_hint));
        } else {
            editor.messageField.setHint(editor.getString(R.string.tast_hint));
        }
    }
}
