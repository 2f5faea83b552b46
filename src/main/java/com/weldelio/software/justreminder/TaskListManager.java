/*
 * Loads a task list row by id, fills in its title and checks the radio button for its colour.
 * Changes are saved or deleted through GoogleTasksDatabase. Separate listeners are set on the four
 * radio groups and on the toolbar. selectColor turns a checked button id into the colour index
 * that saveTaskList stores. The database is opened in onCreate and closed in onDestroy, so every
 * method in between shares it.
 */
package com.weldelio.software.justreminder;

import android.database.Cursor;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.weldelio.software.justreminder.database.GoogleTasksDatabase;
import com.dradatra.reminder.beta.R;

/**
 * Task list editor: title and one of 15 colours (index 0-14 in color_column) spread over four
 * radio groups. Started with extra "itemId" (google_task_lists row id) it edits that list and
 * offers delete (12); without it a new list is created.
 */
public class TaskListManager extends AppCompatActivity {

    /** Radio button of each colour index. */
    static final int[] COLOR_BUTTONS = {R.id.color0, R.id.color1, R.id.color2, R.id.color3,
            R.id.color4, R.id.color5, R.id.color6, R.id.color7, R.id.color8, R.id.color9,
            R.id.color10, R.id.color11, R.id.color12, R.id.color13, R.id.color14};

    /**
     * Each group keeps its own checked button. One colour can therefore appear checked in more
     * than one group at a time.
     */
    RadioGroup firstRadioGroup, secondRadioGroup, thirdRadioGroup, fourthRadioGroup;
    RadioGroup.OnCheckedChangeListener firstListener, secondListener, thirdListener, fourthListener;

    private EditText titleField;
    private GoogleTasksDatabase db;
    private long id;
    /**
     * The remote list id of the loaded row. It is null for a new list.
     */
    private String listId;
    /**
     * An index into COLOR_BUTTONS. It stays 0 for a new list.
     */
    private int color;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.task_list_manager_layout);
        db = new GoogleTasksDatabase(this);
        db.open();

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.inflateMenu(R.menu.task_list_menu);
        titleField = (EditText) findViewById(R.id.titleField);
        firstRadioGroup = (RadioGroup) findViewById(R.id.firstRadioGroup);
        secondRadioGroup = (RadioGroup) findViewById(R.id.secondRadioGroup);
        thirdRadioGroup = (RadioGroup) findViewById(R.id.thirdRadioGroup);
        fourthRadioGroup = (RadioGroup) findViewById(R.id.fourthRadioGroup);

        // Without the extra, id 0 is looked up. Any id with no row is reset to 0 below, which
        // means a new list is created.
        id = getIntent().getLongExtra("itemId", 0);
        Cursor c = db.getTasksList(id);
        if (c != null && c.moveToFirst()) {
            titleField.setText(c.getString(c.getColumnIndex("title_column")));
            listId = c.getString(c.getColumnIndex("list_id_column"));
            color = c.getInt(c.getColumnIndex("color_column"));
            // An out-of-range stored colour, such as 20, falls back to 0, so COLOR_BUTTONS[color]
            // cannot go past the array.
            if (color < 0 || color >= COLOR_BUTTONS.length) color = 0;
            toolbar.getMenu().add(0, 12, 0, R.string.task_list_delete);
        } else {
            id = 0;
        }
        if (c != null) c.close();
        ((RadioButton) findViewById(COLOR_BUTTONS[color])).setChecked(true);

        // The listeners are set after the stored colour is checked, so that first check does not
        // reach them.
        firstListener = new TaskListRadioOneListener(this);
        secondListener = new TaskListRadioTwoListener(this);
        thirdListener = new TaskListRadioThreeListener(this);
        fourthListener = new TaskListRadioFourListener(this);
        firstRadioGroup.setOnCheckedChangeListener(firstListener);
        secondRadioGroup.setOnCheckedChangeListener(secondListener);
        thirdRadioGroup.setOnCheckedChangeListener(thirdListener);
        fourthRadioGroup.setOnCheckedChangeListener(fourthListener);
        toolbar.setOnMenuItemClickListener(new TaskListMenuListener(this));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closed after super.onDestroy. Nothing in this class uses db after this point.
        db.close();
    }

    void selectColor(int checkedId) {
        for (int i = 0; i < COLOR_BUTTONS.length; i++) {
            // An id not found in COLOR_BUTTONS leaves the colour unchanged. For example, the id of
            // R.id.color7 sets the colour to 7.
            if (COLOR_BUTTONS[i] == checkedId) color = i;
        }
    }

    void saveTaskList() {
        String title = titleField.getText().toString().trim();
        if (title.length() == 0) {
            titleField.setError(getString(R.string.task_empty_title));
            return;
        }
        // The id is passed as it is, so a new list goes in with 0.
        db.saveTasksList(id, title, color);
        finish();
    }

    void showDeleteDialog() {
        new AlertDialog.Builder(this)
                .setMessage(R.string.task_list_delete_question)
                .setPositiveButton(android.R.string.ok, new TaskListOkListener(this))
                .setNegativeButton(android.R.string.cancel, new TaskListDismissListener(this))
                .show();
    }

    /** Deletes the list with its tasks. */
    void deleteTaskList() {
        // A list that was never stored has nothing to delete.
        if (id == 0) return;
        // Tasks are matched by listId, so a list without one only loses its own row.
        if (listId != null) db.deleteTasks(listId);
        db.deleteTasksList(id);
    }
}
