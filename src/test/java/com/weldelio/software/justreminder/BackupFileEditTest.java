/*
 * Exercises the BackupFileEdit activity by clicking its buttons and answering its picker and list
 * dialogs, then reads what it stored in ReminderDatabase and scheduled in AlarmManager. kind()
 * picks an entry in the kind dialog by index, save() fills in the message and presses save, and
 * row() and col() read the first stored reminder. The contact test loads rows into the
 * FakeContacts provider and waits for the activity's progress dialog to close before choosing a
 * contact.
 */
package com.weldelio.software.justreminder;

import android.Manifest;
import android.app.*;
import android.database.Cursor;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.dradatra.reminder.beta.R;
import com.weldelio.software.justreminder.database.ReminderDatabase;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

import java.util.Calendar;

import static android.content.DialogInterface.BUTTON_POSITIVE;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BackupFileEditTest {
    private BackupFileEdit a;

    @Before
    public void setUp() {
        a = Robolectric.buildActivity(BackupFileEdit.class).setup().get();
    }

    private void click(int id) {
        a.findViewById(id).performClick();
    }

    private TextView view(int id) {
        return (TextView) a.findViewById(id);
    }

    private String text(int id) {
        return view(id).getText().toString();
    }

    private void kind(int which) {
        click(R.id.kindButton);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(which);
    }

    private void save(String text) {
        view(R.id.messageField).setText(text);
        click(R.id.saveButton);
    }

    private Cursor row() {
        Cursor c = new ReminderDatabase(a).open().getReminders();
        // Returns null when nothing was saved, which the tests use to show that a save was
        // refused.
        return c.moveToFirst() ? c : null;
    }

    private String col(String name) {
        Cursor c = row();
        // Assumes a reminder exists; on an empty table row() is null and this throws.
        return c.getString(c.getColumnIndex(name));
    }

    private ShadowAlarmManager.ScheduledAlarm alarm() {
        return shadowOf(a.getSystemService(AlarmManager.class)).getNextScheduledAlarm();
    }

    @Test
    public void pickedDateAndTimeAreStoredWithTheirAlarm() {
        click(R.id.dateField);
        DatePickerDialog d = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Months are zero-based as in Calendar, so the expected alarm below uses the same 4.
        d.updateDate(2031, 4, 6);
        d.getButton(BUTTON_POSITIVE).performClick();
        // Lets the date callback run before the time dialog opens, so the two choices are applied
        // in order.
        shadowOf(Looper.getMainLooper()).idle();
        click(R.id.timeField);
        TimePickerDialog t = (TimePickerDialog) ShadowDialog.getLatestDialog();
        t.updateTime(9, 30);
        t.getButton(BUTTON_POSITIVE).performClick();
        // The picked year is also expected on the call section's year button.
        assertEquals("2031", text(R.id.callYear));
        save("Dentist");
        assertEquals("reminder", col("task_type"));
        Calendar cal = Calendar.getInstance();
        // clear() zeroes the seconds and milliseconds, so the expected time matches an alarm set
        // to the minute.
        cal.clear();
        cal.set(2031, 4, 6, 9, 30);
        assertEquals(cal.getTimeInMillis(), alarm().triggerAtTime);
    }

    @Test
    public void everyDateAndTimeButtonOpensItsPicker() {
        for (int id : new int[]{R.id.yearField, R.id.callDate, R.id.callYear, R.id.messageDate, R.id.messageYear}) {
            click(id);
            assertTrue(ShadowDialog.getLatestDialog() instanceof DatePickerDialog);
        }
        Dialog last = null;
        for (int id : new int[]{R.id.timeField, R.id.callTime, R.id.messageTime, R.id.timeButton}) {
            click(id);
            assertTrue(ShadowDialog.getLatestDialog() instanceof TimePickerDialog);
            // The left operand is read before the assignment, so each click must produce a new
            // dialog instance rather than reuse the previous one.
            assertNotSame(last, last = ShadowDialog.getLatestDialog());
        }
    }

    @Test
    public void messageBoxSwitchesHintAndUntickedSavesACall() {
        kind(2);
        assertEquals(a.getText(R.string.message_field_hint), view(R.id.messageField).getHint());
        click(R.id.messageCheck);
        assertEquals(a.getText(R.string.tast_hint), view(R.id.messageField).getHint());
        save("Ring Ann");
        // With no number entered the save stores nothing; once messageNumber is filled in, the
        // reminder is stored as a call.
        assertNull(row());
        view(R.id.messageNumber).setText("555");
        click(R.id.saveButton);
        assertEquals("call", col("task_type"));
        assertEquals("555", col("call_number"));
    }

    @Test
    public void repeatBoxSlidesOptionsInAndRepeatsInDays() {
        View options = a.findViewById(R.id.optionsView);
        click(R.id.repeatCheck);
        assertEquals(View.VISIBLE, options.getVisibility());
        // The options slide in with an animation. The third click shows them again so that the
        // repeat field is used.
        assertNotNull(options.getAnimation());
        click(R.id.repeatCheck);
        assertEquals(View.GONE, options.getVisibility());
        click(R.id.repeatCheck);
        view(R.id.repeatField).setText("3");
        save("Pills");
        // A repeat of 3 becomes an interval of 3 × INTERVAL_DAY milliseconds.
        assertEquals(3 * AlarmManager.INTERVAL_DAY, alarm().interval);
    }

    @Test
    public void contactButtonsFillTheNumberOfTheirKind() throws Exception {
        shadowOf(a.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        FakeContacts.install();
        // Contact 1 gets phone 5551, which is the number both pickers are expected to fill in.
        FakeContacts.birthday(1, "Ann", "2001-03-15");
        kind(1);
        pickContact(R.id.callContacts);
        assertEquals("5551", text(R.id.callNumber));
        kind(2);
        pickContact(R.id.messageContacts);
        assertEquals("5551", text(R.id.messageNumber));
    }

    private void pickContact(int button) throws InterruptedException {
        click(button);
        // Contacts load off the main thread behind a progress dialog. This polls up to 500 × 20
        // ms, about ten seconds, idling the main looper so the result can arrive, then picks the
        // first entry.
        for (int i = 0; i < 500 && a.progressDialog.isShowing(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
    }

    @Test
    public void kindChoiceShowsItsSectionAndLocationOpensItsEditor() {
        kind(3);
        assertEquals(View.VISIBLE, a.findViewById(R.id.timerSection).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.reminderSection).getVisibility());
        assertEquals("Timer", text(R.id.kindButton));
        kind(4);
        // Choosing the location kind hands over to ReminderManager and closes this screen.
        assertEquals(ReminderManager.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertTrue(a.isFinishing());
    }

    @Test
    public void codePadBackspaceAndResetSetTheTimer() {
        kind(3);
        for (int k : new int[]{R.id.key1, R.id.key2, R.id.key3, R.id.pinBackspace}) click(k);
        // Digits fill from the right and backspace drops the last one, so 1, 2, 3 then backspace
        // leaves 12 seconds.
        assertEquals("00:00:12", text(R.id.pinView));
        a.findViewById(R.id.pinBackspace).performLongClick();
        assertEquals("00:00:00", text(R.id.pinView));
        save("Tea");
        // A zero timer is not saved.
        assertNull(row());
        for (int k : new int[]{R.id.key4, R.id.key5, R.id.saveButton}) click(k);
        assertEquals("time", col("task_type"));
        // Keys 4 and 5 give 45 seconds, so the alarm should fire about 45000 ms from now, with 3 s
        // allowed for the test's own run time.
        assertEquals(45000, alarm().triggerAtTime - System.currentTimeMillis(), 3000);
    }
}
