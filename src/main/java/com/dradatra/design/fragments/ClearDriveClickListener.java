/*
 * Deletes every FilesDatabase row of type type_gdrive, passing each _id to
 * fragment.deleteDriveFile, then shows a notice and refreshes the Drive backup list.
 */
package com.dradatra.design.fragments;

import android.database.Cursor;
import android.view.View;

import com.weldelio.software.justreminder.database.FilesDatabase;
import com.dradatra.reminder.beta.R;

class ClearDriveClickListener implements View.OnClickListener {
    final BackupFragment fragment;

    ClearDriveClickListener(BackupFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        FilesDatabase db = new FilesDatabase(fragment.getActivity());
        db.open();
        Cursor c = db.getFilesByType("type_gdrive");
        // A null or empty cursor skips the loop, but the notice and the refresh still happen.
        if (c != null && c.moveToFirst()) {
            do {
                long id = c.getLong(c.getColumnIndex("_id"));
                fragment.deleteDriveFile(id);
            } while (c.moveToNext());
        }
        // The cursor is closed before its database.
        if (c != null) c.close();
        db.close();
        if (fragment.notifier != null) fragment.notifier.show(R.string.all_files_removed);
        // Records that driveContainer was GONE before refreshDriveBackups runs.
        if (fragment.driveContainer.getVisibility() == View.GONE) fragment.driveContainerHidden = true;
        fragment.refreshDriveBackups();
    }
}
