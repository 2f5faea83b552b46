/*
 * Keeps the user's notes in notes_table: text, a date string, color, image bytes, uuid and font
 * settings. It offers insert, full or partial update, lookups, deletion and a count. Each call
 * first runs ensureOpen, which opens through NotesOpenHelper when no handle is open and throws if
 * that still fails. getAllNotes reads its sort order from the saved notes_ordering preference at
 * each call, so a changed setting takes effect on the next query.
 */
package com.weldelio.software.justreminder.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import com.weldelio.software.justreminder.helpers.Preferences;

public class NotesDatabase {
    private static Context context;
    private NotesOpenHelper notesHelper;
    private SQLiteDatabase database;

    public NotesDatabase(Context mContext){context = mContext;}

    /**
     * A new helper is made on every open, and the instance is returned for chaining.
     */
    public NotesDatabase open() {
        notesHelper = new NotesOpenHelper(this, context);
        database = notesHelper.getWritableDatabase();
        System.gc();
        return this;
    }

    public boolean isOpen() {
        return database != null && database.isOpen();
    }

    public void close() {
        if (notesHelper != null) notesHelper.close();
    }

    /**
     * Returns the new row id, or -1 if the insert fails; font_crossed and the other font columns
     * are not set here and stay NULL.
     */
    public long addNote(String note, String date, int color, String uuID, byte[] image, int style){
        ensureOpen();
        ContentValues cv = new ContentValues();
        cv.put("note", note);
        cv.put("date", date);
        cv.put("color", color);
        cv.put("uuid", uuID);
        cv.put("image", image);
        cv.put("font_style", style);
        return database.insert("notes_table", null, cv);
    }

    public boolean updateNote(long rowId, String note, String date, int color, String uuID, byte[] image, int style){
        ensureOpen();
        ContentValues cv = new ContentValues();
        cv.put("note", note);
        cv.put("date", date);
        cv.put("color", color);
        cv.put("uuid", uuID);
        cv.put("image", image);
        cv.put("font_style", style);
        return database.update("notes_table", cv, "_id=" +
                rowId, null) > 0;
    }

    /**
     * Changes only the note column, leaving date, color, image and fonts as they were.
     */
    public boolean updateNoteText(long rowId, String note){
        ensureOpen();
        ContentValues cv = new ContentValues();
        cv.put("note", note);
        return database.update("notes_table", cv, "_id=" +
                rowId, null) > 0;
    }

    /**
     * Stores the code that getNotesByFontCrossed later filters on; returns false when no row has
     * rowId.
     */
    public boolean updateFontCrossed(long rowId, long int_code){
        ensureOpen();
        ContentValues cv = new ContentValues();
        cv.put("font_crossed", int_code);
        return database.update("notes_table", cv, "_id=" +
                rowId, null) > 0;
    }

    public Cursor getAllNotes(){
        ensureOpen();
        String sortOrder;
        Preferences prefs = new Preferences(context);
        String order = prefs.loadString("notes_ordering");
        // Each preference value maps to an ORDER BY clause, for example date_za gives date DESC;
        // any other value gives null, which leaves the order to SQLite. The date column is text,
        // so sorting by date compares the stored strings.
        if (order.matches("date_az")) sortOrder = "date ASC";
        else if (order.matches("date_za")) sortOrder = "date DESC";
        else if (order.matches("name_az")) sortOrder = "note ASC";
        else if (order.matches("name_za")) sortOrder = "note DESC";
        else sortOrder = null;
        return database.query("notes_table", null, null, null, null,
                null, sortOrder);
    }

    public Cursor getNote(long rowId){
        ensureOpen();
        return database.query("notes_table", null, "_id=" +
                rowId, null, null, null, null, null);
    }

    public Cursor getNotesByFontCrossed(long int_code){
        ensureOpen();
        // The code is written in quotes, but the INTEGER affinity of font_crossed makes SQLite
        // compare it as a number, so 3 matches rows storing 3; rows never given a code hold NULL
        // and match no code.
        return database.query("notes_table", null,
                "font_crossed='" + int_code + "'", null, null, null, null, null);
    }

    public boolean deleteNote(long rowId){
        ensureOpen();
        return database.delete("notes_table", "_id=" +
                rowId, null) > 0;
    }

    public int countNotes(){
        ensureOpen();
        // Counts rows by fetching every _id, and closes the cursor before returning the count.
        Cursor cursor = database.rawQuery("SELECT _id FROM notes_table", null);
        int count = cursor.getCount();
        cursor.close();
        return count;
    }

    /**
     * Ensure database is open
     * @throws SQLiteException
     */
    public void ensureOpen()
    {
        if (!isOpen())
        {
            open();
            if(!isOpen()) throw new SQLiteException("Could not open database");
        }
    }
}
