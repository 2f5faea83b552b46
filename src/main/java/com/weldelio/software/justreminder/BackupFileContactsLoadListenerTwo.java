package com.weldelio.software.justreminder;

import android.app.ProgressDialog;
import android.view.View;

import com.dradatra.reminder.beta.R;

class BackupFileContactsLoadListenerTwo implements View.OnClickListener {

    final BackupFileEdit editor;

    BackupFileContactsLoadListenerTwo(BackupFileEdit editor){
        this.editor = editor;
    }

    @Override
    public void onClick(final View v) {
        // Same as the first contacts button: stores an indeterminate progress dialog on the editor
        // and hands it to loadContacts.
        editor.progressDialog = ProgressDialog.show(editor, editor.getString(R.string.load_contats),
                editor.getString(R.string.loading_wait), true);
        editor.loadContacts(editor.progressDialog);
    }
}
