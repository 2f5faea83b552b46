/*
 * Restores one record set at a time from its backup file, naming the file after the set. Local
 * restores read the backup directly, while cloud restores first download the Drive copy into the
 * cache directory and then restore from that copy. The Drive client is created on the first cloud
 * call and reused by later calls on the same instance.
 */
package com.weldelio.software.justreminder.helpers;

import android.content.Context;

import com.weldelio.software.justreminder.cloud.DriveSyncManager;
import com.weldelio.software.justreminder.cloud.LocalBackupManager;

import java.io.File;

/**
 * Imports each record set from its backup file: the local backup (cloud false) or the Drive copy
 * (cloud true). Network and disk work: worker threads only.
 */
public class SyncManager {
    private final Context context;
    private DriveSyncManager drive;

    public SyncManager(Context context) {
        this.context = context;
    }

    public boolean syncGroups(boolean cloud) {
        return sync("groups", cloud);
    }

    public boolean syncReminders(boolean cloud) {
        return sync("reminders", cloud);
    }

    public boolean syncNotes(boolean cloud) {
        return sync("notes", cloud);
    }

    public boolean syncBirthdays(boolean cloud) {
        return sync("birthdays", cloud);
    }

    /**
     * With set "notes" the file is "notes.json", both for the local backup and for the temporary
     * cache copy.
     */
    private boolean sync(String set, boolean cloud) {
        LocalBackupManager local = new LocalBackupManager(context);
        String fileName = set + ".json";
        if (!cloud) return local.restoreBackup(fileName);
        if (drive == null) drive = new DriveSyncManager(context);
        File copy = new File(context.getCacheDir(), fileName);
        // The && short-circuits, so a failed download skips the restore and returns false.
        boolean done = drive.downloadBackup(fileName, copy) && local.restoreBackup(copy);
        // The cache copy is deleted whether the download or restore succeeded or failed, so no
        // stale copy is left for the next call.
        copy.delete();
        return done;
    }
}
