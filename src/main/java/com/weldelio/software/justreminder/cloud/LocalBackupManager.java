/*
 * Moves the app's tables to and from JSON files. writeBackups dumps each set's table, in _id
 * order, through the SQLite helper of its database. restoreBackup parses a file back into
 * ContentValues and inserts them in one transaction, skipping rows whose uuid is already present.
 * SETS, TABLES and UUIDS are parallel arrays indexed by the same set number, so an entry added to
 * one must be added to all three. The backups list reflects only the last loadLocalBackups call.
 */
package com.weldelio.software.justreminder.cloud;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Base64;

import com.weldelio.software.justreminder.database.DatabaseHelper;
import com.weldelio.software.justreminder.database.FilesDatabase;
import com.weldelio.software.justreminder.database.NotesDatabase;
import com.weldelio.software.justreminder.database.NotesOpenHelper;
import com.weldelio.software.justreminder.database.ReminderDatabase;
import com.weldelio.software.justreminder.helpers.AppUtils;
import com.weldelio.software.justreminder.helpers.Preferences;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Local backups: one JSON file per record set ("groups.json", "reminders.json", "notes.json",
 * "birthdays.json") in AppUtils.getBackupFolder. Each file is an array with one object per table
 * row, column name to value (blobs as {"blob": base64}); _id is not kept.
 */
public class LocalBackupManager {
    /**
     * Record sets in restore order: groups before the reminders that name them.
     */
    public static final String[] SETS = {"groups", "reminders", "notes", "birthdays"};
    /**
     * Table of each set, at the same index as in SETS.
     */
    private static final String[] TABLES = {"categories_table", "current_task_table", "notes_table",
            "contacts_task_table"};
    /**
     * Uuid column of each set; a row whose uuid is already stored is not restored again.
     */
    private static final String[] UUIDS = {"tech_var", "tech_var", "uuid", "var"};

    private final Context context;
    /**
     * Filled only by loadLocalBackups and handed out as is by getLocalBackups, so callers see this
     * same list.
     */
    private final List<File> backups = new ArrayList<>();

    public LocalBackupManager(Context context) {
        this.context = context;
    }

    /**
     * True when the backup folder exists or could be made.
     */
    public boolean isAvailable() {
        File folder = AppUtils.getBackupFolder(context);
        // mkdirs runs only when the folder is missing and returns false when it cannot create it.
        return folder.isDirectory() || folder.mkdirs();
    }

    /**
     * Reads the list of backup files in the folder.
     */
    public void loadLocalBackups() throws IOException {
        backups.clear();
        File folder = AppUtils.getBackupFolder(context);
        File[] files = folder.listFiles();
        // listFiles gives null when the folder is missing or unreadable; that becomes an error
        // rather than an empty list.
        if (files == null) throw new IOException("Cannot read " + folder);
        for (File file : files) {
            // Only names ending in .json are listed.
            if (file.getName().endsWith(".json")) backups.add(file);
        }
    }

    public int countLocalBackups() {
        return backups.size();
    }

    public List<File> getLocalBackups() {
        return backups;
    }

    /**
     * Writes every record set to its file, records each as a "type_local" file and returns them.
     */
    public List<File> writeBackups() throws IOException, JSONException {
        List<File> written = new ArrayList<>();
        // Fails before any file is written when the folder cannot be made.
        if (!isAvailable()) throw new IOException("Cannot create " + AppUtils.getBackupFolder(context));
        for (int set = 0; set < SETS.length; set++) {
            // Each set gets its own helper, which is closed right after its table has been read.
            SQLiteOpenHelper helper = openHelper(set);
            JSONArray rows = new JSONArray();
            // Reading in _id order makes a later restore insert the rows in the same order.
            Cursor c = helper.getReadableDatabase().query(TABLES[set], null, null, null, null, null, "_id");
            while (c.moveToNext()) {
                JSONObject row = new JSONObject();
                for (int i = 0; i < c.getColumnCount(); i++) {
                    String column = c.getColumnName(i);
                    // _id is left out, so restored rows get fresh ids and cannot clash with rows
                    // already present.
                    if (!column.equals("_id")) row.put(column, readValue(c, i));
                }
                rows.put(row);
            }
            c.close();
            helper.close();
            File file = new File(AppUtils.getBackupFolder(context), SETS[set] + ".json");
            OutputStream out = new FileOutputStream(file);
            try {
                // The bytes are UTF-8 to match readFile, and any existing file of the same name is
                // overwritten.
                out.write(rows.toString().getBytes("UTF-8"));
            } finally {
                out.close();
            }
            // Each file is recorded as soon as it is written, so a failure later in the loop
            // leaves the earlier sets recorded.
            recordFile(context, file.getName(), "type_local", file.getPath());
            written.add(file);
        }
        return written;
    }

    /**
     * Restores the file of that name from the backup folder.
     */
    public boolean restoreBackup(String fileName) {
        return restoreBackup(new File(AppUtils.getBackupFolder(context), fileName));
    }

    /**
     * Adds the rows of a backup file to the table of its record set (told by the file name), or
     * puts the values of AppUtils.SETTINGS_FILE back into the settings; false when the file is
     * missing, unreadable or of no known set.
     */
    public boolean restoreBackup(File file) {
        // The settings file takes its own path and never reaches the table code.
        if (file.getName().equals(AppUtils.SETTINGS_FILE) && file.isFile()) return restoreSettings(file);
        int set = -1;
        for (int i = 0; i < SETS.length; i++) {
            if (file.getName().equals(SETS[i] + ".json")) set = i;
        }
        // Without a matching set name, nothing is read and nothing is changed.
        if (set < 0 || !file.isFile()) return false;
        List<ContentValues> rows = new ArrayList<>();
        try {
            JSONArray array = new JSONArray(readFile(file));
            // The whole file is parsed before the database is opened, so a file that fails to
            // parse changes nothing.
            for (int i = 0; i < array.length(); i++) rows.add(toValues(array.getJSONObject(i)));
        } catch (IOException | JSONException e) {
            e.printStackTrace();
            return false;
        }
        SQLiteOpenHelper helper = openHelper(set);
        SQLiteDatabase db = helper.getWritableDatabase();
        // One transaction per file: either all new rows go in, or none do if an exception is
        // thrown.
        db.beginTransaction();
        try {
            for (ContentValues row : rows) {
                String uuid = row.getAsString(UUIDS[set]);
                // A row with no uuid value is inserted without any duplicate check.
                if (uuid != null) {
                    Cursor c = db.query(TABLES[set], new String[]{"_id"}, UUIDS[set] + "=?",
                            new String[]{uuid}, null, null, null);
                    boolean known = c.getCount() > 0;
                    c.close();
                    // For example, restoring reminders.json twice inserts each row with a tech_var
                    // the first time and skips it the second time.
                    if (known) continue;
                }
                db.insert(TABLES[set], null, row);
            }
            // Without this mark, endTransaction rolls every insert back.
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
            helper.close();
        }
        return true;
    }

    private boolean restoreSettings(File file) {
        Preferences prefs = new Preferences(context);
        try {
            JSONObject json = new JSONObject(readFile(file));
            Iterator<String> keys = json.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                Object value = json.get(key);
                // Values are saved by their JSON type. Booleans and ints keep their type, and
                // anything else is saved in its string form, so a long such as 5000000000 is
                // stored as the string "5000000000".
                if (value instanceof Boolean) prefs.saveBoolean(key, (Boolean) value);
                else if (value instanceof Integer) prefs.saveInt(key, (Integer) value);
                else prefs.saveString(key, String.valueOf(value));
            }
        } catch (IOException | JSONException e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * Keeps one files_table row per file name and type: older rows of the same file are replaced.
     */
    public static void recordFile(Context context, String name, String type, String location) {
        FilesDatabase db = new FilesDatabase(context);
        Cursor c = db.getFilesByType(type);
        while (c.moveToNext()) {
            // Every earlier row with this name and type is deleted, not just the first, so
            // duplicates are cleared too.
            if (name.equals(c.getString(c.getColumnIndex("file_name")))) {
                db.deleteFile(c.getLong(c.getColumnIndex("_id")));
            }
        }
        c.close();
        // Only name, type, location and the time of recording are set; the other columns stay null
        // or zero.
        db.addFile(name, type, location, System.currentTimeMillis(), null, null, 0, 0, 0, 0, 0, 0,
                null, 0, 0, 0, 0, 0, null, null);
        db.close();
    }

    private SQLiteOpenHelper openHelper(int set) {
        // Only the notes set uses the notes database; every other set goes through the reminder
        // database helper.
        if (SETS[set].equals("notes")) return new NotesOpenHelper(new NotesDatabase(context), context);
        return new DatabaseHelper(new ReminderDatabase(context), context);
    }

    private static Object readValue(Cursor c, int i) throws JSONException {
        switch (c.getType(i)) {
            case Cursor.FIELD_TYPE_INTEGER:
                // Integers are read as long, so large values keep all their digits in the JSON.
                return c.getLong(i);
            case Cursor.FIELD_TYPE_FLOAT:
                return c.getDouble(i);
            case Cursor.FIELD_TYPE_STRING:
                return c.getString(i);
            case Cursor.FIELD_TYPE_BLOB:
                // Blobs are wrapped in an object with a "blob" key so that toValues can tell them
                // from plain strings. NO_WRAP keeps the base64 on one line.
                return new JSONObject().put("blob", Base64.encodeToString(c.getBlob(i), Base64.NO_WRAP));
            default:
                // Null columns, and any other type, are written as JSON null.
                return JSONObject.NULL;
        }
    }

    private static ContentValues toValues(JSONObject row) throws JSONException {
        ContentValues cv = new ContentValues();
        Iterator<String> keys = row.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            Object value = row.get(key);
            // JSON null becomes an SQL NULL, not the text "null".
            if (value == JSONObject.NULL) cv.putNull(key);
            else if (value instanceof JSONObject) {
                cv.put(key, Base64.decode(((JSONObject) value).getString("blob"), Base64.NO_WRAP));
            } else if (value instanceof Integer || value instanceof Long) {
                cv.put(key, ((Number) value).longValue());
            } else if (value instanceof Number) cv.put(key, ((Number) value).doubleValue());
            else cv.put(key, String.valueOf(value));
        }
        return cv;
    }

    static String readFile(File file) throws IOException {
        InputStream in = new FileInputStream(file);
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) out.write(buffer, 0, n);
            // Decoded as UTF-8, the charset writeBackups writes in.
            return out.toString("UTF-8");
        } finally {
            in.close();
        }
    }
}
