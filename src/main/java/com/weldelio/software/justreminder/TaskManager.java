/*
 * Edits one stored task or a new one. onCreate loads the row, splits its due time into the
 * year-to-minute fields and attaches the listeners. dateDialog and timeDialog build the pickers
 * from those fields, and saveTask rebuilds the due time from them. selectList either sets
 * categoryId for the next save or, with move, calls moveTask at once. The database opened in
 * onCreate serves every method until onDestroy closes it.
 */
package com.weldelio.software.justreminder;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.weldelio.software.justreminder.database.GoogleTasksDatabase;
import com.weldelio.software.justreminder.datas.CategoryItem;
import com.weldelio.software.justreminder.helpers.Preferences;
import com.weldelio.software.justreminder.utils.TimeFormatter;
import com.dradatra.reminder.beta.R;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * Task editor. Started with extra "itemId" (google_tasks row id) it edits that task and offers
 * delete (12) and move (14) in the toolbar; without it a new task is created.
 */
public class TaskManager extends AppCompatActivity {

    /**
     * Refilled on each selectList with title and list id pairs, in the cursor's order.
     */
    List<CategoryItem> categories = new ArrayList<>();
    TextView categoryView;
    /**
     * The remote list id the task is saved under. It is null only when no list exists at all.
     */
    String categoryId;
    /**
     * month is 0-based as in Calendar, so January is 0.
     */
    int year, month, day, hour, minute;
    TextView dateView, yearView, timeView;
    /**
     * Shows the weekday, day and month name, such as "Mon, 05 March". The year appears separately
     * in yearView.
     */
    DateFormat dateFormat = new SimpleDateFormat("EEE, dd MMMM", Locale.getDefault());
    Preferences settings;
    View notifyLayout, vibrateLayout;

    private EditText taskField, noteField;
    private CheckBox notifyCheck, vibrateCheck;
    private GoogleTasksDatabase db;
    private long id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.task_manager_layout);
        settings = new Preferences(this);
        db = new GoogleTasksDatabase(this);
        db.open();

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        taskField = (EditText) findViewById(R.id.taskField);
        noteField = (EditText) findViewById(R.id.noteField);
        dateView = (TextView) findViewById(R.id.dateView);
        yearView = (TextView) findViewById(R.id.yearView);
        timeView = (TextView) findViewById(R.id.timeView);
        categoryView = (TextView) findViewById(R.id.categoryView);
        notifyCheck = (CheckBox) findViewById(R.id.notifyCheck);
        vibrateCheck = (CheckBox) findViewById(R.id.vibrateCheck);
        notifyLayout = findViewById(R.id.notifyLayout);
        vibrateLayout = findViewById(R.id.vibrateLayout);

        // Starts at the current time, so a new task, or one without a due time, gets today's date
        // and the time now.
        Calendar calendar = Calendar.getInstance();
        id = getIntent().getLongExtra("itemId", 0);
        Cursor c = db.getTask(id);
        if (c != null && c.moveToFirst()) {
            taskField.setText(c.getString(c.getColumnIndex("title_column")));
            noteField.setText(c.getString(c.getColumnIndex("notes_column")));
            long due = c.getLong(c.getColumnIndex("due_column"));
            // A due value of 0 or less counts as none.
            if (due > 0) calendar.setTimeInMillis(due);
            categoryId = c.getString(c.getColumnIndex("list_id_column"));
            notifyCheck.setChecked(c.getInt(c.getColumnIndex("tech_column")) == 1);
            vibrateCheck.setChecked(c.getInt(c.getColumnIndex("tech_ii_column")) == 1);
            toolbar.getMenu().add(0, 14, 0, R.string.task_move);
            toolbar.getMenu().add(0, 12, 0, R.string.task_delete);
        } else {
            id = 0;
        }
        if (c != null) c.close();
        // A new task, or a stored one without a list, is given the default list.
        if (categoryId == null) categoryId = firstListId();
        categoryView.setText(listTitle(categoryId));
        // The two layouts start out matching their checkboxes.
        notifyLayout.setVisibility(notifyCheck.isChecked() ? View.VISIBLE : View.GONE);
        vibrateLayout.setVisibility(vibrateCheck.isChecked() ? View.VISIBLE : View.GONE);

        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH);
        day = calendar.get(Calendar.DAY_OF_MONTH);
        hour = calendar.get(Calendar.HOUR_OF_DAY);
        minute = calendar.get(Calendar.MINUTE);
        dateView.setText(dateFormat.format(calendar.getTime()));
        yearView.setText(String.valueOf(year));
        timeView.setText(TimeFormatter.formatTime(calendar.getTime(),
                settings.loadBoolean("24_hour_format")));

        toolbar.setOnMenuItemClickListener(new TaskMenuItemListener(this));
        dateView.setOnClickListener(new TaskDateClickListener(this));
        yearView.setOnClickListener(new TaskDateClickListener(this));
        timeView.setOnClickListener(new TaskTimeClickListener(this));
        categoryView.setOnClickListener(new TaskAlarmClickListener(this));
        findViewById(R.id.saveButton).setOnClickListener(new TaskAddClickListener(this));
        notifyCheck.setOnCheckedChangeListener(new TaskNotifyCheckListener(this));
        vibrateCheck.setOnCheckedChangeListener(new TaskVibrateCheckListener(this));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        db.close();
    }

    /** The default list, else the first one; null when there is no list. */
    private String firstListId() {
        // If the default-list query returns no row, the query falls back to all lists.
        Cursor c = db.getDefaultTasksList();
        if (c == null || !c.moveToFirst()) {
            if (c != null) c.close();
            c = db.getTasksLists();
        }
        String listId = null;
        // Only the first row is read.
        if (c != null && c.moveToFirst()) listId = c.getString(c.getColumnIndex("list_id_column"));
        if (c != null) c.close();
        return listId;
    }

    private String listTitle(String listId) {
        // If no list matches, the label shows the choose-list prompt.
        String title = getString(R.string.task_choose_list);
        Cursor c = listId != null ? db.getTasksList(listId) : null;
        if (c != null && c.moveToFirst()) title = c.getString(c.getColumnIndex("title_column"));
        if (c != null) c.close();
        return title;
    }

    void saveTask() {
        String title = taskField.getText().toString().trim();
        if (title.length() == 0) {
            taskField.setError(getString(R.string.task_empty_title));
            return;
        }
        Calendar calendar = Calendar.getInstance();
        // Seconds and milliseconds are set to zero, so 14:30 is saved as exactly 14:30:00.000.
        calendar.set(year, month, day, hour, minute, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        // Notify and vibrate are stored as 1 or 0, which matches the == 1 reads in onCreate.
        db.saveTask(id, title, noteField.getText().toString(), calendar.getTimeInMillis(),
                categoryId, notifyCheck.isChecked() ? 1 : 0, vibrateCheck.isChecked() ? 1 : 0);
        finish();
    }

    /**
     * Shows the task lists; the choice is set on the form, or with move the task is moved at once.
     * A long press opens the list in TaskListManager.
     */
    void selectList(boolean move) {
        // c stays open because the dialog's adapter reads from it. categories holds the same rows
        // in the same order.
        Cursor c = db.getTasksLists();
        categories.clear();
        if (c.moveToFirst()) {
            do {
                categories.add(new CategoryItem(c.getString(c.getColumnIndex("title_column")),
                        c.getString(c.getColumnIndex("list_id_column"))));
            } while (c.moveToNext());
        }
        AlertDialog dialog = new AlertDialog.Builder(this)
                .setTitle(R.string.task_choose_list)
                .setAdapter(new CategoryCursorAdapter(this, this, c),
                        new TaskCategoryClickListener(this, move))
                .show();
        // The long-click listener goes on the list of the dialog that was just shown, so that
        // dialog can be dismissed before TaskListManager opens.
        dialog.getListView().setOnItemLongClickListener(new TaskListEditListener(this, dialog));
    }

    void moveTask(String listId) {
        // The move is written to the database at once. categoryId is updated to match, so a later
        // saveTask keeps the new list.
        db.moveTask(id, listId);
        categoryId = listId;
        categoryView.setText(listTitle(listId));
    }

    Dialog dateDialog() {
        // Opens at the stored fields, with the month 0-based as DatePickerDialog expects.
        return new DatePickerDialog(this, new TaskDateSetListener(this), year, month, day);
    }

    Dialog timeDialog() {
        // Uses the same 24-hour setting as the time label.
        return new TimePickerDialog(this, new TaskTimeSetListener(this), hour, minute,
                settings.loadBoolean("24_hour_format"));
    }

    void showDeleteDialog() {
        new AlertDialog.Builder(this)
                .setMessage(R.string.task_delete_question)
                .setPositiveButton(android.R.string.ok, new TaskOkListener(this))
                .setNegativeButton(android.R.string.cancel, new TaskDismissListener(this))
                .show();
    }

    void deleteTask() {
        // Nothing is deleted for a task that was never stored.
        if (id != 0) db.deleteTask(id);
    }
}
