/*
 * Tests LogInActivity's first-run flows. These are the local import with contacts, the Google
 * import against a GoogleApiStub, default preferences written on first run, the start dialog that
 * opens another app, and the dialog shown when contacts access is denied. Helpers drive touches
 * and dialog buttons and wait for the hand-off to ScreenManager. All of them act on the activity
 * field, which JUnit creates anew for each test method.
 */
package com.dradatra.design;

import android.accounts.*;
import android.app.AlertDialog;
import android.content.*;
import android.database.Cursor;
import android.os.Looper;
import android.view.View;
import android.widget.CompoundButton;

import com.dradatra.reminder.beta.R;
import com.weldelio.software.justreminder.database.*;
import com.weldelio.software.justreminder.helpers.*;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

import java.io.File;
import java.nio.file.Files;

import stubs.GoogleApiStub;

import static android.view.MotionEvent.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LogInActivityTest {
    /**
     * JUnit 4 makes a new test instance for each method, so every test gets its own freshly set-up
     * activity.
     */
    private LogInActivity activity = Robolectric.buildActivity(LogInActivity.class).setup().get();
    private final Preferences prefs = new Preferences(activity);

    /**
     * Sends a down and an up touch event at (5, 5) inside the view, driving it through its touch
     * handling rather than performClick.
     */
    private void tap(int paperButton) {
        View v = activity.findViewById(paperButton);
        v.dispatchTouchEvent(obtain(0, 0, ACTION_DOWN, 5, 5, 0));
        v.dispatchTouchEvent(obtain(0, 0, ACTION_UP, 5, 5, 0));
    }

    /**
     * Polls for up to 1000 × 20 ms, about 20 s, idling the main looper each round until the
     * activity finishes. It then requires that the last activity started was ScreenManager.
     */
    private void awaitMainScreen() throws InterruptedException {
        for (int i = 0; i < 1000 && !activity.isFinishing(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(ScreenManager.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Presses a button of the newest dialog, then idles the main looper so the work that button
     * posts runs before any assertion.
     */
    private void click(int button) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test // J3, J5, J22
    public void localImportThenMainScreen() throws Exception {
        ReminderDatabase db = new ReminderDatabase(activity).open();
        // A reminder stored before the import; after the import its var2 must match the tech_var
        // of the first group.
        long id = db.insertReminder("Old", "time", 1, 0, 2030, 9, 0, 0, null, 0, 0, 0, 0, 0, "u", null, 0, null, 0, 0, 0, null);
        File dir = AppUtils.getBackupFolder(activity);
        dir.mkdirs();
        // Puts a backup notes file holding one note into the backup folder, so the local import
        // has one note to restore.
        Files.write(new File(dir, "notes.json").toPath(), "[{\"note\":\"Milk\"}]".getBytes());
        ((CompoundButton) activity.findViewById(R.id.contactsCheck)).setChecked(true);
        tap(R.id.localButton);
        awaitMainScreen();
        Cursor g = db.getGroups();
        // Three groups must exist after the local import.
        assertEquals(3, g.getCount());
        g.moveToFirst();
        Cursor r = db.getReminder(id);
        r.moveToFirst();
        assertEquals(g.getString(g.getColumnIndex("tech_var")), r.getString(r.getColumnIndex("var2")));
        assertEquals(1, new NotesDatabase(activity).countNotes());
        // Checking the contacts box must set every one of these flags to true; the key is passed
        // as the failure message.
        for (String key : new String[]{"contacts_imported", "use_contacts", "birthdays_auto_scan", "widget_birthdays", "sync_birthdays"}) {
            assertTrue(key, prefs.loadBoolean(key));
        }
        // Checking the box must also make the activity request a permission with code 102.
        assertEquals(102, shadowOf(activity).getLastRequestedPermission().requestCode);
    }

    @Test // J2, J4
    public void googleImportThenMainScreen() throws Exception {
        GoogleApiStub stub = new GoogleApiStub(0);
        prefs.saveString("google_api_url", stub.rootUrl());
        Account account = new Account("me@example.com", "com.google");
        AccountManager accounts = AccountManager.get(activity);
        shadowOf(accounts).addAccount(account);
        accounts.setAuthToken(account, "oauth2:https://www.googleapis.com/auth/tasks", "tok");
        tap(R.id.googleButton);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        // Right after an account is chosen, before the background work ends, the progress text
        // shows the log-in message.
        assertEquals(activity.getString(R.string.string_try_to_log_in), activity.progressText.getText().toString());
        awaitMainScreen();
        stub.stop();
        assertEquals("tok", prefs.loadString("auth_token"));
        // The contacts box is left unchecked in this test, so use_contacts stays false.
        assertFalse(prefs.loadBoolean("use_contacts"));
    }

    @Test // issue 16
    public void firstRunSetsDefaultsAndKeepsSetValues() {
        // These values were written as defaults when the activity in the field was set up.
        assertTrue(prefs.loadBoolean("quick_note_reminder"));
        assertEquals(5, prefs.loadInt("delay_time"));
        assertEquals(5, prefs.loadInt("quick_note_reminder_time"));
        assertEquals(24, prefs.loadInt("auto_backup_interval"));
        assertEquals(10, prefs.loadInt("missed_call_time"));
        prefs.saveInt("delay_time", 15);
        // A second first-run setup must not overwrite the 15 saved just before it.
        Robolectric.buildActivity(LogInActivity.class).setup();
        assertEquals(15, prefs.loadInt("delay_time"));
    }

    @Test // J7
    public void startDialogOpensReminderApp() throws Exception {
        ComponentName app = new ComponentName("com.weldelio.software.justreminder", "x.Main");
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        // Registers a launcher activity for that package, so the package manager reports the app
        // as launchable.
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(app);
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(app, filter);
        // Rebuilds the activity after the registration so that its setup sees the package and
        // shows the start dialog.
        activity = Robolectric.buildActivity(LogInActivity.class).setup().get();
        click(AlertDialog.BUTTON_POSITIVE);
        assertEquals(app, shadowOf(activity).getNextStartedActivity().getComponent());
    }

    @Test // J8
    public void deniedContactsOfferAppSettings() {
        // An empty permission array with result -1 (PERMISSION_DENIED) opens the dialog that
        // offers the app settings.
        activity.onRequestPermissionsResult(102, new String[0], new int[]{-1});
        click(AlertDialog.BUTTON_POSITIVE);
        // The positive button opens a settings screen whose data is a package: URI for the app's
        // package.
        assertEquals("package:com.weldelio.software.justreminder", shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test // J6
    public void closeButtonOnlyDismisses() {
        activity.onRequestPermissionsResult(102, new String[0], new int[]{-1});
        click(AlertDialog.BUTTON_NEGATIVE);
        assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(activity.isFinishing());
    }
}
