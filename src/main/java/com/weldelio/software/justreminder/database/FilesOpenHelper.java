/*
 * Creates and migrates the SQLite file files_database, whose files_table FilesDatabase reads and
 * writes. At schema version 2 a fresh install runs onCreate, which builds the full table in one
 * statement. An install still at version 1 runs onUpgrade instead, which appends the notification
 * and spare columns one at a time. Column names here must match the keys FilesDatabase puts into
 * its ContentValues, or its inserts and updates fail on an unknown column.
 */
package com.weldelio.software.justreminder.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Open Helper for Reminder Files DB.
 */
public class FilesOpenHelper extends SQLiteOpenHelper {
    final FilesDatabase filesDatabase;

    public FilesOpenHelper(FilesDatabase database, Context context){
        // SQLiteOpenHelper compares this version with the one stored in the file; raising it
        // without a matching case in onUpgrade leaves existing tables without any new columns.
        super(context, "files_database", null, 2);
        filesDatabase = database;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // One table holds both the reminder fields written by addFile and the settings written by
        // updateFile, plus spare column_extra and tech slots.
        db.execSQL("create table files_table(" +
                "_id integer primary key autoincrement, " +
                "file_name VARCHAR(255), " +
                "file_type VARCHAR(255), " +
                "file_location VARCHAR(255), " +
                "file_last_edit INTEGER, " +
                "task_text VARCHAR(255), " +
                "task_type VARCHAR(255), " +
                "day INTEGER, " +
                "month INTEGER, " +
                "year INTEGER, " +
                "hour INTEGER, " +
                "minute INTEGER, " +
                "seconds INTEGER, " +
                "call_number VARCHAR(255), " +
                "remind_time INTEGER, " +
                "repeat INTEGER, " +
                "reminders_count INTEGER, " +
                "latitude REAL, " +
                "longitude REAL, " +
                "tech_int INTEGER, " +
                "tech_lint INTEGER, " +
                "vibration INTEGER, " +
                "voice_notification INTEGER, " +
                "action_ INTEGER, " +
                "notification_repeat INTEGER, " +
                "awake_screen INTEGER, " +
                "unlock_device INTEGER, " +
                "column_extra INTEGER, " +
                "column_extra_1 INTEGER, " +
                "column_extra_2 INTEGER, " +
                "column_extra_3 VARCHAR(255), " +
                "column_extra_4 VARCHAR(255), " +
                "column_extra_5 VARCHAR(255), " +
                "tech_var VARCHAR(255), " +
                "tech_lvar VARCHAR(255)" +
                " );");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        // With the current version at 2, an upgrade can only start from version 1, because version
        // 0 means a new file and goes to onCreate instead.
        switch (oldVersion) {
            // Twelve ALTER statements append the vibration, notification, screen, action and
            // column_extra columns that onCreate also lists; existing rows get NULL in each new
            // column.
            case 1:
                db.execSQL("ALTER TABLE files_table ADD COLUMN voice_notification INTEGER");
                db.execSQL("ALTER TABLE files_table ADD COLUMN vibration INTEGER");
                db.execSQL("ALTER TABLE files_table ADD COLUMN action_ INTEGER");
                db.execSQL("ALTER TABLE files_table ADD COLUMN awake_screen INTEGER");
                db.execSQL("ALTER TABLE files_table ADD COLUMN unlock_device INTEGER");
                db.execSQL("ALTER TABLE files_table ADD COLUMN notification_repeat INTEGER");
                db.execSQL("ALTER TABLE files_table ADD COLUMN column_extra INTEGER");
                db.execSQL("ALTER TABLE files_table ADD COLUMN column_extra_1 INTEGER");
                db.execSQL("ALTER TABLE files_table ADD COLUMN column_extra_2 INTEGER");
                db.execSQL("ALTER TABLE files_table ADD COLUMN column_extra_3 VARCHAR(255)");
                db.execSQL("ALTER TABLE files_table ADD COLUMN column_extra_4 VARCHAR(255)");
                db.execSQL("ALTER TABLE files_table ADD COLUMN column_extra_5 VARCHAR(255)");
                break;
        }
    }
}
