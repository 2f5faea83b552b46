/*
 * Keeps task lists and tasks in two tables behind one writable SQLite handle that is opened on
 * demand. Tasks point at their list through the string list_id_column, not through the list's row
 * _id. The add and update methods write every synced field through listValues and taskValues. The
 * save methods write only what an editor changes and fill defaults on insert. setOnlyFlag clears a
 * flag on every other list before setting it on one. Cursors returned here are left open for the
 * caller to close.
 */
package com.weldelio.software.justreminder.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import com.weldelio.software.justreminder.helpers.AppUtils;

/**
 * Wraps the task lists and tasks of "tasks_base". Every data method calls ensureOpen first, so
 * callers need not call open(). The default flag of a list is default_column, the system default
 * flag is tech_column; a task keeps its notify and vibrate options in tech_column and
 * tech_ii_column.
 */
public class GoogleTasksDatabase {
    private final Context context;
    /**
     * Replaced by each open(); close() acts through this helper, not through database.
     */
    private TasksOpenHelper tasksHelper;
    private SQLiteDatabase database;

    public GoogleTasksDatabase(Context mContext){context = mContext;}

    /**
     * Builds a fresh helper and takes its writable handle; returns this so the call can be
     * chained.
     */
    public GoogleTasksDatabase open() {
        tasksHelper = new TasksOpenHelper(this, context);
        database = tasksHelper.getWritableDatabase();
        return this;
    }

    /**
     * False before the first open() and once the handle is closed, which is what lets ensureOpen
     * reopen a closed instance.
     */
    public boolean isOpen() {
        if (database != null) return database.isOpen();
        else return false;
    }

    /**
     * database keeps its reference after this, so later data calls rely on isOpen() to notice the
     * closed handle and reopen.
     */
    public void close() {
        if (tasksHelper != null) tasksHelper.close();
    }

    public Cursor getTasksLists(){
        ensureOpen();
        // Rows come back in ascending row id order.
        return database.query("google_task_lists", null, null, null, null, null, "_id");
    }

    public Cursor getTasksList(String listId){
        ensureOpen();
        // Looks up by the string list id that tasks store, not by row id. String.valueOf turns a
        // null listId into the text "null", which then becomes the value to match.
        return database.query("google_task_lists", null, "list_id_column=?",
                new String[]{String.valueOf(listId)}, null, null, null);
    }

    public Cursor getTasksList(long id){
        ensureOpen();
        return database.query("google_task_lists", null, "_id=?",
                new String[]{String.valueOf(id)}, null, null, null);
    }

    public Cursor getDefaultTasksList(){
        ensureOpen();
        // After setDefaultList only one row carries 1, but addTasksList and updateTasksList can
        // set the flag on several rows, and the cursor is empty if none has it.
        return database.query("google_task_lists", null, "default_column=1", null, null, null, null);
    }

    public long addTasksList(String title, String listId, int isDefault, String etag, String kind,
                             String selfLink, long updated, int color){
        ensureOpen();
        // Returns the new row id, or -1 when SQLite rejects the insert.
        return database.insert("google_task_lists", null,
                listValues(title, listId, isDefault, etag, kind, selfLink, updated, color));
    }

    public void updateTasksList(long id, String title, String listId, int isDefault, String etag,
                                String kind, String selfLink, long updated, int color){
        ensureOpen();
        // Rewrites every list field, including list id and default flag, so callers must pass the
        // current values of fields they mean to keep.
        database.update("google_task_lists",
                listValues(title, listId, isDefault, etag, kind, selfLink, updated, color),
                "_id=?", new String[]{String.valueOf(id)});
    }

    /**
     * Saves a list from the list editor: id 0 inserts a local list with a generated list id,
     * otherwise only title and colour change. Returns the row id.
     */
    public long saveTasksList(long id, String title, int color){
        // A new list gets a list id from AppUtils.generateUuid, default flag 0, no etag or self
        // link, and the current time as updated.
        if (id == 0) {
            return addTasksList(title, AppUtils.generateUuid(), 0, null, "tasks#taskList",
                    null, System.currentTimeMillis(), color);
        }
        // For an existing row the list id, flags and etag stay as they are. The id is returned
        // whether or not a row matched.
        ensureOpen();
        ContentValues cv = new ContentValues();
        cv.put("title_column", title);
        cv.put("color_column", color);
        cv.put("updated_column", System.currentTimeMillis());
        database.update("google_task_lists", cv, "_id=?", new String[]{String.valueOf(id)});
        return id;
    }

    public void deleteTasksList(long id){
        ensureOpen();
        // Removes only the list row; its tasks stay until deleteTasks is called with the list's
        // string id.
        database.delete("google_task_lists", "_id=?", new String[]{String.valueOf(id)});
    }

    /** Marks this list as the only default one. */
    public void setDefaultList(long id){
        setOnlyFlag("default_column", id);
    }

    /** Marks this list as the only system default one. */
    public void setSystemDefaultList(long id){
        setOnlyFlag("tech_column", id);
    }

    /**
     * Runs as two separate updates that reuse one ContentValues, its value overwritten between
     * them. With rows 1, 2 and 3 and id 2, rows 1 and 3 get 0, then row 2 gets 1. If id matches no
     * row, every list ends with the flag at 0.
     */
    private void setOnlyFlag(String column, long id){
        ensureOpen();
        ContentValues cv = new ContentValues();
        cv.put(column, 0);
        database.update("google_task_lists", cv, "_id<>?", new String[]{String.valueOf(id)});
        cv.put(column, 1);
        database.update("google_task_lists", cv, "_id=?", new String[]{String.valueOf(id)});
    }

    public Cursor getTasks(){
        ensureOpen();
        return database.query("google_tasks", null, null, null, null, null, "_id");
    }

    public Cursor getTask(String taskId){
        ensureOpen();
        // Keyed on task_id_column; a null taskId is matched as the text "null".
        return database.query("google_tasks", null, "task_id_column=?",
                new String[]{String.valueOf(taskId)}, null, null, null);
    }

    public Cursor getTask(long id){
        ensureOpen();
        return database.query("google_tasks", null, "_id=?",
                new String[]{String.valueOf(id)}, null, null, null);
    }

    public long addTask(String title, String taskId, long completed, boolean deleted, long due,
                        String etag, String kind, String notes, String parent, String position,
                        String selfLink, long updated, long reminderId, String listId,
                        String status, boolean hidden){
        ensureOpen();
        // Returns the new row id, or -1 on failure.
        return database.insert("google_tasks", null, taskValues(title, taskId, completed, deleted,
                due, etag, kind, notes, parent, position, selfLink, updated, reminderId, listId,
                status, hidden));
    }

    public void updateTask(long id, String title, String taskId, long completed, boolean deleted,
                           long due, String etag, String kind, String notes, String parent,
                           String position, String selfLink, long updated, long reminderId,
                           String listId, String status, boolean hidden){
        ensureOpen();
        // Overwrites every column taskValues writes. tech_column and tech_ii_column are not among
        // them, so a task's notify and vibrate options survive a full update.
        database.update("google_tasks", taskValues(title, taskId, completed, deleted, due, etag,
                kind, notes, parent, position, selfLink, updated, reminderId, listId, status,
                hidden), "_id=?", new String[]{String.valueOf(id)});
    }

    /**
     * Saves a task from the task editor: id 0 inserts a new local task, otherwise the edited
     * fields change. Returns the row id.
     */
    public long saveTask(long id, String title, String notes, long due, String listId, int notify,
                         int vibrate){
        // One ContentValues serves both insert and update. Columns not put here keep their values
        // on update and take the table defaults on insert.
        ensureOpen();
        ContentValues cv = new ContentValues();
        cv.put("title_column", title);
        cv.put("notes_column", notes);
        cv.put("due_column", due);
        cv.put("list_id_column", listId);
        cv.put("updated_column", System.currentTimeMillis());
        cv.put("tech_column", notify);
        cv.put("tech_ii_column", vibrate);
        // task_id_column stays unset, so getTask(String) cannot find this row until a task id is
        // written by updateTask.
        if (id == 0) {
            cv.put("kind_column", "tasks#task");
            cv.put("status_column", "needsAction");
            cv.put("completed_column", 0);
            cv.put("deleted_column", 0);
            cv.put("hidden_column", 0);
            cv.put("reminder_id_column", 0);
            // Returns the new row id, or -1 when the insert fails.
            return database.insert("google_tasks", null, cv);
        }
        // Kind, status, completion and the task id of an existing task are left untouched.
        database.update("google_tasks", cv, "_id=?", new String[]{String.valueOf(id)});
        return id;
    }

    public void moveTask(long id, String listId){
        ensureOpen();
        ContentValues cv = new ContentValues();
        cv.put("list_id_column", listId);
        cv.put("updated_column", System.currentTimeMillis());
        // listId is the string list id of the target list, not a row id of google_task_lists.
        database.update("google_tasks", cv, "_id=?", new String[]{String.valueOf(id)});
    }

    public void deleteTask(long id){
        ensureOpen();
        database.delete("google_tasks", "_id=?", new String[]{String.valueOf(id)});
    }

    /** Deletes every task of one list. */
    public void deleteTasks(String listId){
        ensureOpen();
        // Matches on the string list id, so pass the list row's list_id_column value, not its _id.
        database.delete("google_tasks", "list_id_column=?", new String[]{String.valueOf(listId)});
    }

    /**
     * Shared by addTasksList and updateTasksList. tech_column is not written here, so within this
     * class the system default flag of a list changes only through setSystemDefaultList.
     */
    private ContentValues listValues(String title, String listId, int isDefault, String etag,
                                     String kind, String selfLink, long updated, int color){
        ContentValues cv = new ContentValues();
        cv.put("title_column", title);
        cv.put("list_id_column", listId);
        cv.put("default_column", isDefault);
        cv.put("e_tag_column", etag);
        cv.put("kind_column", kind);
        cv.put("self_link_column", selfLink);
        cv.put("updated_column", updated);
        cv.put("color_column", color);
        return cv;
    }

    /**
     * deleted and hidden are stored as 1 or 0, while completed, due and updated are stored as
     * given.
     */
    private ContentValues taskValues(String title, String taskId, long completed, boolean deleted,
                                     long due, String etag, String kind, String notes,
                                     String parent, String position, String selfLink,
                                     long updated, long reminderId, String listId, String status,
                                     boolean hidden){
        ContentValues cv = new ContentValues();
        cv.put("title_column", title);
        cv.put("task_id_column", taskId);
        cv.put("completed_column", completed);
        cv.put("deleted_column", deleted ? 1 : 0);
        cv.put("due_column", due);
        cv.put("e_tag_column", etag);
        cv.put("kind_column", kind);
        cv.put("notes_column", notes);
        cv.put("parent_column", parent);
        cv.put("position_column", position);
        cv.put("self_link_column", selfLink);
        cv.put("updated_column", updated);
        cv.put("reminder_id_column", reminderId);
        cv.put("list_id_column", listId);
        cv.put("status_column", status);
        cv.put("hidden_column", hidden ? 1 : 0);
        return cv;
    }

    /**
     * Ensure database is open
     * @throws SQLiteException
     */
    public void ensureOpen()
    {
        // The second check turns a handle that open() could not bring up into an SQLiteException
        // before any query runs on it.
        if (!isOpen())
        {
            open();
            if(!isOpen()) throw new SQLiteException("Could not open database");
        }
    }
}
