/*
 * Creates and migrates the notes_base SQLite file, which holds the single notes_table at schema
 * version 2. A new install gets every column from onCreate. An install at version 1 gets the five
 * font columns appended by onUpgrade; NotesDatabase relies on font_style and font_crossed.
 */
package com.weldelio.software.justreminder.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Open Helper for Notes DB.
 */
public class NotesOpenHelper extends SQLiteOpenHelper {
    final NotesDatabase notesDatabase;

    public NotesOpenHelper(NotesDatabase database, Context context){
        super(context, "notes_base", null, 2);
        notesDatabase = database;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("create table notes_table(" +
                "_id integer primary key autoincrement, " +
                "note VARCHAR(255), " +
                "date VARCHAR(255), " +
                "image BLOB, " +
                "uuid VARCHAR(255), " +
                "font_style INTEGER, " +
                "font_size INTEGER, " +
                "font_color INTEGER, " +
                "font_underlined INTEGER, " +
                "font_crossed INTEGER, " +
                "color INTEGER" +
                " );");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        switch (oldVersion) {
            // Version 1 is the only old version below 2 that can reach here; each added column is
            // NULL for notes that already exist.
            case 1:
                db.execSQL("ALTER TABLE notes_table ADD COLUMN font_style INTEGER");
                db.execSQL("ALTER TABLE notes_table ADD COLUMN font_size INTEGER");
                db.execSQL("ALTER TABLE notes_table ADD COLUMN font_color INTEGER");
                db.execSQL("ALTER TABLE notes_table ADD COLUMN font_underlined INTEGER");
                db.execSQL("ALTER TABLE notes_table ADD COLUMN font_crossed INTEGER");
                break;
        }
    }
}
