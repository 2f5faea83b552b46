/*
 * Checks the NotesManager list and the current-notes widget against two notes added to
 * NotesDatabase before each test. The list test lays out the RecyclerView by hand to reach its
 * first row, then edits that note through its dialog and deletes it with a long tap. The widget
 * test builds CurrentNotesService's row factory, pulls a row's click fill-in intent out of its
 * RemoteViews by reflection, and opens NotesManager with it.
 */
package com.weldelio.software.justreminder;

import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.*;

import com.dradatra.reminder.beta.R;
import com.weldelio.software.justreminder.database.NotesDatabase;
import com.weldelio.software.justreminder.helpers.Preferences;
import com.weldelio.software.justreminder.widgets.CurrentNotesService;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.ReflectionHelpers.getField;

@RunWith(RobolectricTestRunner.class)
public class NotesManagerTest {
    private final NotesDatabase db = new NotesDatabase(RuntimeEnvironment.getApplication());
    private long alpha;

    @Before
    public void setUp() {
        db.addNote("Beta", "2", 0, "u1", null, 0);
        // Alpha is added second, so seeing it first in the list shows ordering by name rather than
        // by insertion.
        alpha = db.addNote("Alpha", "1", 0, "u2", null, 0);
    }

    private static View firstRow(NotesManager screen) {
        RecyclerView list = screen.findViewById(R.id.notesList);
        // Without a measure and layout pass the RecyclerView creates no children, and
        // getChildAt(0) returns null.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 1000);
        return list.getChildAt(0);
    }

    private static EditText editor() {
        return (EditText) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView();
    }

    @Test // J19, J180
    public void sortedNotesEditOnTapDeleteOnLongTap() {
        new Preferences(RuntimeEnvironment.getApplication()).saveString("notes_ordering", "name_az");
        NotesManager screen = Robolectric.buildActivity(NotesManager.class).setup().get();
        View row = firstRow(screen);
        assertEquals("Alpha", ((TextView) row.findViewById(R.id.note)).getText().toString());
        row.findViewById(R.id.container).performClick();
        editor().setText("Alpha 2");
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idles the main looper so that any posted save work runs before the database is read.
        shadowOf(Looper.getMainLooper()).idle();
        Cursor c = db.getNote(alpha);
        c.moveToFirst();
        assertEquals("Alpha 2", c.getString(c.getColumnIndex("note")));
        // The row is fetched again because the list is rebuilt after the edit.
        firstRow(screen).findViewById(R.id.container).performLongClick();
        assertEquals(0, db.getNote(alpha).getCount());
    }

    @Test // J182, J181
    public void widgetRowOpensItsNote() {
        Intent adapter = new Intent().putExtra("appWidgetId", 7);
        RemoteViewsService.RemoteViewsFactory rows = Robolectric.buildService(CurrentNotesService.class, adapter)
                .create().get().onGetViewFactory(adapter);
        rows.onDataSetChanged();
        assertEquals(2, rows.getCount());
        Intent fillIn = null;
        // Reads the RemoteViews internal action list, a platform field reached by reflection, to
        // find the click response and its fill-in intent.
        for (Object action : (Iterable<?>) getField(rows.getViewAt(1), "mActions")) {
            if (action.getClass().getSimpleName().equals("SetOnClickResponse")) fillIn = getField(getField(action, "mResponse"), "mFillIntent");
        }
        Robolectric.buildActivity(NotesManager.class, new Intent().putExtras(fillIn)).setup();
        // Row 1 is expected to be Alpha, so the editor should show Alpha's text.
        assertEquals("Alpha", editor().getText().toString());
    }
}
