/*
 * On click, opens a progress dialog, stores it in the editor's progressDialog field and hands the
 * same dialog to editor.loadContacts.
 */
package com.weldelio.software.justreminder;

import android.app.ProgressDialog;
import android.view.View;

import com.dradatra.reminder.beta.R;

class BackupFileContactsLoadListener implements View.OnClickListener {

    final BackupFileEdit editor;

    BackupFileContactsLoadListener(BackupFileEdit editor){
        this.editor = editor;
    }

    @Override
    public void onClick(final View v) {
        // The final true makes the dialog indeterminate, a spinner with no progress count.
        editor.progressDialog = ProgressDialog.show(editor, editor.getString(R.string.load_contats),
                editor.getString(R.string.loading_wait), true);
        editor.loadContacts(editor.progressDialog);
    }
}
