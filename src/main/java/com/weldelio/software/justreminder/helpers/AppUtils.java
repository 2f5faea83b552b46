package com.weldelio.software.justreminder.helpers;

import android.content.Context;
import android.os.Environment;
import android.provider.Settings;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Map;
import java.util.UUID;

/**
 * Small shared helpers: ids, default melody, storage state and the settings backup file.
 */
public class AppUtils {
    /**
     * Folder of the local backups inside the app's external files folder.
     */
    public static final String BACKUP_FOLDER = "backup";
    /**
     * File in the backup folder that holds every preference of "ui_settings" as one JSON object.
     */
    public static final String SETTINGS_FILE = "settings.json";

    private Context context;

    public AppUtils(Context context) {
        this.context = context;
    }

    public static String generateUuid() {
        return UUID.randomUUID().toString();
    }

    /**
     * Address of the system default alarm sound.
     */
    public static String getMelody() {
        return Settings.System.DEFAULT_ALARM_ALERT_URI.toString();
    }

    /**
     * True when external storage is mounted and writable.
     */
    public static boolean isReady(Context context) {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * Backup folder: getExternalFilesDir(null)/backup, or filesDir/backup without external storage.
     */
    public static File getBackupFolder(Context context) {
        File root = context.getExternalFilesDir(null);
        if (root == null) root = context.getFilesDir();
        return new File(root, BACKUP_FOLDER);
    }

    /**
     * Writes every preference to backup/settings.json, replacing the previous file.
     */
    public void writeSettings() throws IOException, JSONException {
        JSONObject json = new JSONObject();
        for (Map.Entry<String, ?> entry : new Preferences(context).loadAll().entrySet()) {
            json.put(entry.getKey(), entry.getValue());
        }
        File folder = getBackupFolder(context);
        if (!folder.exists() && !folder.mkdirs()) {
            throw new IOException("Cannot create " + folder);
        }
        FileWriter writer = new FileWriter(new File(folder, SETTINGS_FILE));
        try {
            writer.write(json.toString());
        } finally {
            writer.close();
        }
    }
}
