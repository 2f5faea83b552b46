/*
 * Exercises the screen that creates, renames, recolours and deletes task lists, plus the task
 * editor's list chooser that links to it, against a real GoogleTasksDatabase. setUp opens the
 * database and stores one list "Work" with id "w" and colour 5, plus a task "t1" in it. Tests pass
 * that list's row id, listId, as the itemId extra to edit the list, while 0 opens an empty form.
 * saved types a title, taps the add menu item and returns a cursor on the last list row, so tests
 * see whatever the save left at the end of the table.
 */
package com.weldelio.software.justreminder;

import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.widget.*;

import com.dradatra.reminder.beta.R;
import com.weldelio.software.justreminder.database.GoogleTasksDatabase;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowDialog;

import static android.content.DialogInterface.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TaskListManagerTest {
    private Application app;
    private GoogleTasksDatabase db;
    private long listId;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        db = new GoogleTasksDatabase(app).open();
        // The last argument is the colour that the edit test later expects to survive a rename.
        listId = db.addTasksList("Work", "w", 1, null, null, null, 0, 5);
        db.addTask("Call Bob", "t1", 0, false, 0, null, null, "", null, null, null, 0, 0, "w", "needsAction", false);
    }

    private TaskListManager open(long id) {
        Intent intent = new Intent(app, TaskListManager.class).putExtra("itemId", id);
        // itemId 0 means a new list; any other value loads that list for editing.
        return Robolectric.buildActivity(TaskListManager.class, intent).setup().get();
    }

    private void press(int button) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        // Draining the main looper lets work posted by the button click, such as the deletion and
        // finish, run before the assertions.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void menu(TaskListManager m, int id) {
        ((Toolbar) m.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(id, 0);
    }

    private Cursor saved(TaskListManager m, String title) {
        ((TextView) m.findViewById(R.id.titleField)).setText(title);
        menu(m, R.id.action_add);
        Cursor c = db.getTasksLists();
        c.moveToLast();
        return c;
    }

    @Test
    public void tasksCacheIsCreatedAtVersionOneWithSevenTables() {
        // Opens the file by name to check the schema directly rather than through the database
        // class.
        SQLiteDatabase d = SQLiteDatabase.openDatabase(app.getDatabasePath("tasks_base").getPath(), null, 0);
        assertEquals(1, d.getVersion());
        // android_metadata and sqlite_sequence are bookkeeping tables that Android and SQLite add
        // themselves, so they are left out of the count of seven.
        assertEquals(7, d.rawQuery("select 1 from sqlite_master where type = 'table' "
                + "and name not in ('android_metadata', 'sqlite_sequence')", null).getCount());
    }

    @Test
    public void addMenuSavesNewAndEditedLists() {
        TaskListManager m = open(0);
        // An empty title must not be saved: the table still holds only Work.
        assertEquals(1, saved(m, "").getCount());
        Cursor c = saved(m, "Errands");
        assertEquals("Errands", c.getString(c.getColumnIndex("title_column")));
        assertTrue(m.isFinishing());
        m = open(listId);
        assertEquals("Work", ((TextView) m.findViewById(R.id.titleField)).getText().toString());
        // Saving an edited list updates Work in place, so the first row now carries the new title
        // and keeps its colour 5.
        c = saved(m, "Office");
        c.moveToFirst();
        assertEquals("Office", c.getString(c.getColumnIndex("title_column")));
        assertEquals(5, c.getInt(c.getColumnIndex("color_column")));
    }

    @Test
    public void deleteMenuDeletesListAndItsTasksOnlyAfterOk() {
        TaskListManager m = open(listId);
        // Menu item 12 is the delete action. Cancel must leave the list, and OK must remove it
        // together with task t1 stored under it.
        menu(m, 12);
        press(BUTTON_NEGATIVE);
        assertEquals(1, db.getTasksLists().getCount());
        menu(m, 12);
        press(BUTTON_POSITIVE);
        assertEquals(0, db.getTasksLists().getCount());
        assertEquals(0, db.getTask("t1").getCount());
        assertTrue(m.isFinishing());
    }

    @Test
    public void longPressInTaskEditorListChooserOpensThatList() {
        TaskManager t = Robolectric.setupActivity(TaskManager.class);
        t.findViewById(R.id.categoryView).performClick();
        ListView l = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // Runs pending main-looper work before the first row of the chooser is read.
        shadowOf(Looper.getMainLooper()).idle();
        // Long-pressing the first row, the Work list, must launch the list screen for that list's
        // row id.
        assertTrue(l.showContextMenuForChild(l.getChildAt(0)));
        Intent i = shadowOf(t).getNextStartedActivity();
        assertEquals(TaskListManager.class.getName(), i.getComponent().getClassName());
        assertEquals(listId, i.getLongExtra("itemId", 0));
    }

    @Test
    public void fourRadioGroupsActAsOneColourChoice() {
        TaskListManager m = open(0);
        RadioGroup[] groups = {m.firstRadioGroup, m.secondRadioGroup, m.thirdRadioGroup, m.fourthRadioGroup};
        // Clicking a button in one group must clear the other three, so after every pick exactly
        // one group reports a checked id (-1 means none). The last pick, color2, is saved as
        // colour 2.
        for (int pick : new int[]{R.id.color6, R.id.color9, R.id.color13, R.id.color2}) {
            m.findViewById(pick).performClick();
            int checked = 0;
            for (RadioGroup g : groups) if (g.getCheckedRadioButtonId() != -1) checked++;
            assertEquals(1, checked);
        }
        Cursor c = saved(m, "Garden");
        assertEquals(2, c.getInt(c.getColumnIndex("color_column")));
    }
}
