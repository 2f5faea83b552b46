/*
 * Runs the backup off the main thread and reports true once the local files are written, whether
 * or not anything reached Drive. The settings file is appended to the list returned by
 * writeBackups, so a single loop uploads every file. An IO or JSON error from writing gives false.
 */
package com.weldelio.software.justreminder.async;

import android.content.Context;
import android.os.AsyncTask;

import com.weldelio.software.justreminder.cloud.DriveSyncManager;
import com.weldelio.software.justreminder.cloud.LocalBackupManager;
import com.weldelio.software.justreminder.helpers.AppUtils;
import com.weldelio.software.justreminder.helpers.Preferences;

import org.json.JSONException;

import java.io.File;
import java.io.IOException;
import java.util.List;

/**
 * Automatic backup: writes the local backup files (and the settings file when "export_settings"
 * is on), then uploads them to Drive when a Drive account is connected.
 */
public class BackupTask extends AsyncTask<Void, Void, Boolean> {
    private final Context context;

    public BackupTask(Context context) {
        this.context = context;
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        try {
            List<File> files = new LocalBackupManager(context).writeBackups();
            if (new Preferences(context).loadBoolean("export_settings")) {
                new AppUtils(context).writeSettings();
                // Only the path is added here; the file itself is produced by the writeSettings
                // call just before.
                files.add(new File(AppUtils.getBackupFolder(context), AppUtils.SETTINGS_FILE));
            }
            DriveSyncManager drive = new DriveSyncManager(context);
            // connect looks up the account and fetches its token; without either it stays
            // unconnected and the upload loop is skipped.
            drive.connect();
            if (drive.isConnected()) {
                for (File file : files) drive.uploadBackup(file.getName());
            }
            // Upload results are not checked, so true only means the local files were written.
            return true;
        } catch (IOException | JSONException e) {
            e.printStackTrace();
            return false;
        }
    }
}
