/*
 * Tests MainActivity's quick-note flow from saving a note to optionally posting a notification and
 * then optionally adding a timed reminder linked to the note. It also tests the beta and thanks
 * dialogs. setUp marks both dialogs as shown and enables quick-note reminders with a time of 5,
 * then saves "Buy milk", so every test starts with one note and the panels that saving it brings
 * up.
 */
package com.dradatra.design;

import android.app.*;
import android.database.Cursor;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.dradatra.reminder.beta.R;
import com.weldelio.software.justreminder.database.*;
import com.weldelio.software.justreminder.helpers.Preferences;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

import java.time.Duration;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private final Preferences prefs = new Preferences(RuntimeEnvironment.getApplication());
    private MainActivity activity;

    @Before
    public void setUp() {
        // Marks both dialogs as already shown so neither one covers the note screen when the
        // activity is built.
        for (String flag : new String[]{"beta_shown", "thanks_shown", "quick_note_reminder"}) prefs.saveBoolean(flag, true);
        prefs.saveInt("quick_note_reminder_time", 5);
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        note("Buy milk");
    }

    /**
     * Types the text, presses create, then advances the main looper via click(0) so the save and
     * its panel updates complete.
     */
    private void note(String text) {
        ((EditText) activity.findViewById(R.id.noteField)).setText(text);
        activity.findViewById(R.id.createButton).performClick();
        click(0);
    }

    /**
     * An id of 0 clicks nothing and only advances the main looper by one simulated second, which
     * lets delayed posts run.
     */
    private void click(int id) {
        if (id != 0) activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private ShadowNotificationManager notifications() {
        return shadowOf(activity.getSystemService(NotificationManager.class));
    }

    /**
     * Compares each panel's visibility with a View constant such as VISIBLE or GONE.
     */
    private void assertPanels(int notification, int reminder) {
        assertEquals(notification, activity.notificationPanel.getVisibility());
        assertEquals(reminder, activity.reminderPanel.getVisibility());
    }

    @Test // J10, J11, J13
    public void savedNoteOffersPanelsWithoutNotification() {
        assertEquals(1, new NotesDatabase(activity).countNotes());
        assertPanels(View.VISIBLE, View.GONE);
        click(R.id.notificationNo);
        assertEquals(0, notifications().size());
        assertPanels(View.GONE, View.VISIBLE);
    }

    @Test // J12, J11 (no new panel while one is shown)
    public void showAsNotificationThenReminderPanel() {
        // A second note saved while the notification panel is up must not replace it; the
        // notification below still carries "Buy milk".
        note("Second");
        click(R.id.notificationYes);
        assertEquals(1, notifications().size());
        Notification n = notifications().getAllNotifications().get(0);
        assertEquals("Buy milk", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertPanels(View.GONE, View.VISIBLE);
    }

    @Test // J14
    public void addReminderLinksTimedReminderToNote() {
        ReminderDatabase db = new ReminderDatabase(activity).open();
        // The group g1 added here is the group the new reminder must be assigned to.
        db.addGroup("General", 0, "g1", 5);
        click(R.id.notificationNo);
        click(R.id.reminderYes);
        Cursor r = db.getReminders();
        r.moveToFirst();
        assertEquals("Buy milk", r.getString(r.getColumnIndex("task_text")));
        assertEquals("g1", r.getString(r.getColumnIndex("var2")));
        // 300000 ms is 5 × 60000 ms, which matches the quick_note_reminder_time of 5 saved in
        // setUp.
        assertEquals(300000, r.getLong(r.getColumnIndex("remind_time")));
        assertNotNull(shadowOf(activity.getSystemService(AlarmManager.class)).getNextScheduledAlarm());
        Cursor n = new NotesDatabase(activity).getAllNotes();
        n.moveToFirst();
        // The note row stores the reminder's row id, column 0 of the reminder cursor, in its
        // font_crossed column.
        assertEquals(r.getLong(0), n.getLong(n.getColumnIndex("font_crossed")));
    }

    @Test // J15
    public void betaThenThanksDialogSaveOwnFlag() {
        // Clears both flags. Each loop round builds a new activity, and that activity shows the
        // dialog for the next flag still false: first beta_shown, then thanks_shown.
        prefs.saveBoolean("beta_shown", false);
        prefs.saveBoolean("thanks_shown", false);
        for (String flag : new String[]{"beta_shown", "thanks_shown"}) {
            Robolectric.buildActivity(MainActivity.class).setup();
            // The flag stays false while the dialog is open and must be saved only after its
            // positive button is pressed.
            assertFalse(prefs.loadBoolean(flag));
            ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            click(0);
            assertTrue(prefs.loadBoolean(flag));
        }
    }
}
