/*
 * Stores reminder file records in files_table of the database that FilesOpenHelper creates, and
 * reads, updates and deletes them by row id or by type. Every data method first calls ensureOpen.
 * When no handle is open, ensureOpen builds a new helper and takes a writable database, so callers
 * may skip open(). close() shuts the helper, and the next data call reopens it. addFile writes the
 * reminder fields and updateFile writes the notification settings, so a row holds those settings
 * only after updateFile runs on the id that addFile returned.
 */
package com.weldelio.software.justreminder.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

public class FilesDatabase {
    /**
     * Static, so all instances share one context, and each new FilesDatabase replaces the context
     * the others use on their next open().
     */
    private static Context context;
    private FilesOpenHelper filesHelper;
    private SQLiteDatabase database;

    public FilesDatabase(Context mContext){context = mContext;}

    /**
     * Makes a fresh helper on every call and returns this, so construction and opening can be
     * chained.
     */
    public FilesDatabase open() {
        filesHelper = new FilesOpenHelper(this, context);
        database = filesHelper.getWritableDatabase();
        System.gc();
        return this;
    }

    public boolean isOpen() {
        if (database != null) return database.isOpen();
        else return false;
    }

    public void close() {
        if (filesHelper != null) filesHelper.close();
    }

    /**
     * Returns the new row id, or -1 when SQLite rejects the insert; the notification columns stay
     * NULL until updateFile is called with that id.
     */
    public long addFile(String fileName, String fileType, String fileLocation, long fileDateTime,
                        String taskText, String taskType, int day, int month, int year, int hour,
                        int minute, int seconds, String number, int repeat, long remTime,
                        long remCount, double lat, double longi, String uuID, String eventID){
        ensureOpen();
        ContentValues cv = new ContentValues();
        cv.put("file_name", fileName);
        cv.put("file_type", fileType);
        cv.put("file_location", fileLocation);
        cv.put("file_last_edit", fileDateTime);
        cv.put("task_text", taskText);
        cv.put("task_type", taskType);
        cv.put("day", day);
        cv.put("month", month);
        cv.put("year", year);
        cv.put("hour", hour);
        cv.put("minute", minute);
        cv.put("seconds", seconds);
        cv.put("call_number", number);
        cv.put("repeat", repeat);
        cv.put("remind_time", remTime);
        cv.put("reminders_count", remCount);
        cv.put("latitude", lat);
        cv.put("longitude", longi);
        cv.put("tech_var", uuID);
        cv.put("tech_lvar", eventID);
        return database.insert("files_table", null, cv);
    }

    /**
     * True only when a row with rowId exists and was changed; an unknown id updates nothing and
     * gives false.
     */
    public boolean updateFile(long rowId, int vibration, int sound, int repeat, int auto,
                              int wake, int action, long start){
        ensureOpen();
        ContentValues cv = new ContentValues();
        cv.put("vibration", vibration);
        cv.put("voice_notification", sound);
        cv.put("notification_repeat", repeat);
        cv.put("awake_screen", auto);
        cv.put("unlock_device", wake);
        cv.put("action_", action);
        cv.put("column_extra", start);
        return database.update("files_table", cv, "_id=" + rowId, null) > 0;
    }

    public Cursor getAllFiles(){
        ensureOpen();
        return database.query("files_table", null, null, null, null, null, null);
    }

    public Cursor getFile(long rowId){
        ensureOpen();
        return database.query("files_table", null, "_id=" +
                rowId, null, null, null, null, null);
    }

    /**
     * The type is bound as a parameter; a null type becomes the text "null" through
     * String.valueOf, so it matches only rows stored with that literal type.
     */
    public Cursor getFilesByType(String type){
        ensureOpen();
        return database.query("files_table", null,
                "file_type=?", new String[]{String.valueOf(type)}, null, null, null, null);
    }

    public boolean deleteFile(long rowId){
        ensureOpen();
        return database.delete("files_table", "_id=" +
                rowId, null) > 0;
    }

    /**
     * Ensure database is open
     * @throws SQLiteException
     */
    public void ensureOpen()
    {
        // If open() still yields no open handle, this throws here rather than letting the caller
        // reach a null or closed database.
        if (!isOpen())
        {
            open();
            if(!isOpen()) throw new SQLiteException("Could not open database");
        }
    }
}
