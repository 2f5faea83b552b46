/*
 * Removes each type_gdrive row listed in FilesDatabase, calling fragment.deleteDriveFile with the
 * row's _id, then shows a notice and closes the panel.
 */
package com.dradatra.design.fragments;

import android.database.Cursor;
import android.view.View;

import com.weldelio.software.justreminder.database.FilesDatabase;
import com.dradatra.reminder.beta.R;

/**
 * Does the same type_gdrive sweep as ClearDriveClickListener, but the sync panel closes
 * afterwards.
 */
class ClearDriveCallbackListener implements View.OnClickListener {
    final BackupFragment fragment;

    ClearDriveCallbackListener(BackupFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        FilesDatabase db = new FilesDatabase(fragment.getActivity());
        db.open();
        Cursor c = db.getFilesByType("type_gdrive");
        // A null or empty cursor skips the loop, and the notice still shows.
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
        // ToggleSyncClickListener hides localContainer when it opens the panel; if the container
        // is GONE here, that state is recorded before hideSyncPanel runs.
        if (fragment.localContainer.getVisibility() == View.GONE) fragment.localContainerHidden = true;
        fragment.hideSyncPanel();
    }
}
