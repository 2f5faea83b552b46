/*
 * Tests the task editor against a real GoogleTasksDatabase holding two lists, Work ("w") and Home
 * ("h"), and one task in Work. Each test builds the activity with an itemId extra, 0 for a new
 * task or taskId to load that task, then drives its fields, pickers and toolbar menu. save reads
 * back the row the next insert would get, taskId + 1, which works only because setUp leaves the
 * task table with one row. list and due pull the list id and the due time out of a returned
 * cursor.
 */
package com.weldelio.software.justreminder;

import android.app.*;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.*;

import com.dradatra.reminder.beta.R;
import com.weldelio.software.justreminder.database.GoogleTasksDatabase;
import com.weldelio.software.justreminder.helpers.Preferences;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Calendar;

import static android.content.DialogInterface.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TaskManagerTest {
    private GoogleTasksDatabase db;
    private long taskId;

    @Before
    public void setUp() {
        db = new GoogleTasksDatabase(RuntimeEnvironment.getApplication()).open();
        // Work carries 1 in the third argument and Home 0; new tasks are expected to land in Work.
        db.addTasksList("Work", "w", 1, null, null, null, 0, 1);
        db.addTasksList("Home", "h", 0, null, null, null, 0, 2);
        taskId = db.addTask("Call Bob", "t1", 0, false, 0, null, null, "", null, null, null, 0, 0, "w", "needsAction", false);
    }

    private TaskManager open(long id) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TaskManager.class).putExtra("itemId", id);
        return Robolectric.buildActivity(TaskManager.class, intent).setup().get();
    }

    private TextView view(TaskManager m, int id) {
        return (TextView) m.findViewById(id);
    }

    private Cursor save(TaskManager m, String title) {
        view(m, R.id.taskField).setText(title);
        m.findViewById(R.id.saveButton).performClick();
        Cursor c = db.getTask(taskId + 1);
        // Returns null when nothing was inserted, which is how a refused save shows up.
        return c.moveToFirst() ? c : null;
    }

    private String list(Cursor c) {
        // Moves to the first row itself, so it also accepts cursors the caller has not positioned.
        c.moveToFirst();
        return c.getString(c.getColumnIndex("list_id_column"));
    }

    private Calendar due(Cursor c) {
        Calendar cal = Calendar.getInstance();
        // due_column holds epoch milliseconds, which are read back in the default time zone.
        cal.setTimeInMillis(c.getLong(c.getColumnIndex("due_column")));
        return cal;
    }

    private ListView chooser() {
        return ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
    }

    private void press(int button) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void menu(TaskManager m, int id) {
        ((Toolbar) m.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(id, 0);
    }

    @Test
    public void saveButtonStoresTheTaskInTheDefaultList() {
        TaskManager m = open(0);
        // A title of only spaces must be refused: no row is written and the editor stays open.
        assertNull(save(m, " "));
        assertFalse(m.isFinishing());
        view(m, R.id.noteField).setText("2 l");
        Cursor c = save(m, "Buy milk");
        assertEquals("2 l", c.getString(c.getColumnIndex("notes_column")));
        assertEquals("w", list(c));
        assertTrue(m.isFinishing());
    }

    @Test
    public void listChooserShowsListCardsAndSetsTheTaskList() {
        TaskManager m = open(0);
        m.categoryView.performClick();
        ListView list = chooser();
        // Row 1 of the chooser is Home. getView is called on the adapter directly to read the
        // card's label without a laid-out list.
        assertEquals("Home", ((TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.textView)).getText());
        list.performItemClick(null, 1, 0);
        assertEquals("Home", m.categoryView.getText().toString());
        // Picking Home sets the visible category and makes the saved task carry list id "h".
        assertEquals("h", list(save(m, "Paint")));
    }

    @Test
    public void moveMenuMovesTheOpenTask() {
        TaskManager m = open(taskId);
        assertEquals("Call Bob", view(m, R.id.taskField).getText().toString());
        // Menu item 14 moves the open task. Picking row 1 must rewrite its list id to "h" in the
        // database and update the label.
        menu(m, 14);
        chooser().performItemClick(null, 1, 0);
        assertEquals("h", list(db.getTask(taskId)));
        assertEquals("Home", m.categoryView.getText().toString());
    }

    @Test
    public void dateButtonsSetTheDueDate() {
        TaskManager m = open(0);
        m.dateView.performClick();
        DatePickerDialog d = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Month 0 is January, so the label must show 15 January after the positive button. The
        // year button then reopens a picker already set to 2030.
        d.updateDate(2030, 0, 15);
        d.getButton(BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(m.dateView.getText().toString().contains("15 January"));
        m.yearView.performClick();
        assertEquals(2030, shadowOf((DatePickerDialog) ShadowDialog.getLatestDialog()).getYear());
        // The saved due time keeps the picked day and year.
        Calendar due = due(save(m, "Trip"));
        assertEquals(15, due.get(Calendar.DAY_OF_MONTH));
        assertEquals(2030, due.get(Calendar.YEAR));
    }

    @Test
    public void timeButtonSetsTheDueTimeShownIn12Or24Hours() {
        // 13:05 shows as 1:05 PM by default and as 13:05 once 24_hour_format is set before the
        // editor opens; the stored hour is 13 either way.
        assertEquals("1:05 PM", pickTime(open(0)));
        new Preferences(RuntimeEnvironment.getApplication()).saveBoolean("24_hour_format", true);
        TaskManager m = open(0);
        assertEquals("13:05", pickTime(m));
        assertEquals(13, due(save(m, "Call")).get(Calendar.HOUR_OF_DAY));
    }

    private String pickTime(TaskManager m) {
        m.timeView.performClick();
        TimePickerDialog t = (TimePickerDialog) ShadowDialog.getLatestDialog();
        t.updateTime(13, 5);
        t.getButton(BUTTON_POSITIVE).performClick();
        return m.timeView.getText().toString();
    }

    @Test
    public void notifyAndVibrateBoxesExpandAndCollapseTheirOptions() {
        TaskManager m = open(0);
        // Each pair is a check box and the layout it controls.
        for (int[] p : new int[][]{{R.id.notifyCheck, R.id.notifyLayout}, {R.id.vibrateCheck, R.id.vibrateLayout}}) {
            m.findViewById(p[0]).performClick();
            assertEquals(View.VISIBLE, m.findViewById(p[1]).getVisibility());
            m.findViewById(p[0]).performClick();
            // Hiding runs after a delay on the main looper, so a second of looper time passes
            // before the layout is expected to be gone.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            assertEquals(View.GONE, m.findViewById(p[1]).getVisibility());
        }
    }

    @Test
    public void deleteMenuDeletesTheTaskOnlyAfterOk() {
        TaskManager m = open(taskId);
        // Menu item 12 deletes the task only when the confirm dialog's positive button is used.
        menu(m, 12);
        press(BUTTON_NEGATIVE);
        assertEquals(1, db.getTask(taskId).getCount());
        menu(m, 12);
        press(BUTTON_POSITIVE);
        assertEquals(0, db.getTask(taskId).getCount());
        assertTrue(m.isFinishing());
    }
}
