/*
 * Builds the tasks_base SQLite file for GoogleTasksDatabase, creating seven tables at once in
 * onCreate. They are task lists and tasks with their etag, kind, link and updated fields,
 * delayed_tasks, accounts, and three exchange tables for tasks, contacts and companies. The schema
 * stays at version 1 and onUpgrade is empty, so the tables are made only when the file does not
 * yet exist. A change to any table here reaches devices that already have the file only if the
 * version is raised and onUpgrade migrates it.
 */
package com.weldelio.software.justreminder.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class TasksOpenHelper extends SQLiteOpenHelper {
    final GoogleTasksDatabase tasksDatabase;

    public TasksOpenHelper(GoogleTasksDatabase database, Context context){
        // SQLiteOpenHelper stores this number in the file; a lower stored number triggers
        // onUpgrade, and a higher one triggers a downgrade, which throws by default.
        super(context, "tasks_base", null, 1);
        tasksDatabase = database;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // list_id_column holds a text identifier, and google_tasks has a column of the same name
        // and type.
        db.execSQL("create table google_task_lists(" +
                "_id integer primary key autoincrement, " +
                "title_column VARCHAR(255), " +
                "list_id_column VARCHAR(255), " +
                "default_column INTEGER, " +
                "e_tag_column VARCHAR(255), " +
                "kind_column VARCHAR(255), " +
                "self_link_column VARCHAR(255), " +
                "updated_column INTEGER, " +
                "color_column INTEGER, " +
                "tech_column INTEGER, " +
                "tech_ii_column INTEGER, " +
                "tech_iii_column INTEGER, " +
                "tech_iv_column  VARCHAR(255), " +
                "tech_v_column  VARCHAR(255), " +
                "tech_vi_column  VARCHAR(255)" +
                " );");
        // due_column and updated_column are INTEGER, while position_column and parent_column are
        // text, so sorting by position compares strings.
        db.execSQL("create table google_tasks(" +
                "_id integer primary key autoincrement, " +
                "title_column VARCHAR(255), " +
                "task_id_column VARCHAR(255), " +
                "completed_column INTEGER, " +
                "deleted_column INTEGER, " +
                "due_column INTEGER, " +
                "e_tag_column VARCHAR(255), " +
                "kind_column VARCHAR(255), " +
                "links_column VARCHAR(255), " +
                "notes_column VARCHAR(255), " +
                "parent_column VARCHAR(255), " +
                "position_column VARCHAR(255), " +
                "self_link_column VARCHAR(255), " +
                "updated_column INTEGER, " +
                "reminder_id_column VARCHAR(255), " +
                "list_id_column VARCHAR(255), " +
                "status_column VARCHAR(255), " +
                "hidden_column INTEGER, " +
                "tech_column INTEGER, " +
                "tech_ii_column INTEGER, " +
                "tech_iii_column INTEGER, " +
                "tech_iv_column  VARCHAR(255), " +
                "tech_v_column  VARCHAR(255), " +
                "tech_vi_column  VARCHAR(255)" +
                " );");
        // delayed_tasks keeps local_id_column and code_column as integers alongside the task's
        // title, list, due time, notes and status.
        db.execSQL("create table delayed_tasks(" +
                "_id integer primary key autoincrement, " +
                "title_column VARCHAR(255), " +
                "list_id_column VARCHAR(255), " +
                "color_column INTEGER, " +
                "local_id_column INTEGER, " +
                "code_column INTEGER, " +
                "due_column INTEGER, " +
                "task_id_column  VARCHAR(255), " +
                "notes_column  VARCHAR(255), " +
                "status_column  VARCHAR(255)" +
                " );");
        // Apart from _id, this table holds five text columns.
        db.execSQL("create table accounts(" +
                "_id integer primary key autoincrement, " +
                "fgsgsdgsdg_column VARCHAR(255), " +
                "jtufjdgsf_column VARCHAR(255), " +
                "plnojhkgjvd_column  VARCHAR(255), " +
                "tgresfafew_column  VARCHAR(255), " +
                "tech_column  VARCHAR(255)" +
                " );");
        // exchange_contacts and exchange_companies share one layout: each row pairs an INTEGER
        // task_id_column with a text value_column.
        db.execSQL("create table exchange_contacts(" +
                "_id integer primary key autoincrement, " +
                "task_id_column INTEGER, " +
                "value_column VARCHAR(255), " +
                "tech_column  VARCHAR(255)" +
                " );");
        db.execSQL("create table exchange_companies(" +
                "_id integer primary key autoincrement, " +
                "task_id_column INTEGER, " +
                "value_column VARCHAR(255), " +
                "tech_column  VARCHAR(255)" +
                " );");
        // percent_complete_column is the only REAL column and message_body_column the only TEXT
        // column in this file; times and flags such as due, start_date and is_completed are
        // INTEGER.
        db.execSQL("create table exchange_tasks(" +
                "_id integer primary key autoincrement, " +
                "actual_work_column INTEGER, " +
                "assigned_time_column INTEGER, " +
                "changes_count_column INTEGER, " +
                "complete_date_column INTEGER, " +
                "due_column INTEGER, " +
                "is_completed_column INTEGER, " +
                "is_recurring_column INTEGER, " +
                "is_team_task_column INTEGER, " +
                "percent_complete_column REAL, " +
                "start_date_column INTEGER, " +
                "total_work_column INTEGER, " +
                "message_body_column TEXT, " +
                "mileage_column VARCHAR(255), " +
                "recurrence_column VARCHAR(255), " +
                "status_column VARCHAR(255), " +
                "status_description_column VARCHAR(255), " +
                "owner_column VARCHAR(255), " +
                "task_id_column VARCHAR(255), " +
                "tech_iii_column VARCHAR(255), " +
                "tech_iv_column INTEGER, " +
                "tech_v_column INTEGER, " +
                "tech_vi_column INTEGER, " +
                "tech_column  VARCHAR(255)" +
                " );");
    }

    /**
     * Left empty, so once the version is raised this still runs without error and leaves every
     * existing table as it is.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {}
}
