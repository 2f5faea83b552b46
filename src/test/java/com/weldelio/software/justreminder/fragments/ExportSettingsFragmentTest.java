/*
 * Robolectric tests for the export and backup settings page, opened by clicking position 2 of the
 * settings list fragment. Each test seeds preferences or data first and only then calls open(), so
 * the page's initial state reflects what was stored. The click and pick helpers idle the main
 * looper so posted work finishes, and dialogList reads the latest AlertDialog's list. The nested
 * Calendars provider, registered under the calendar authority in one test, answers every query
 * with a single calendar row.
 */
package com.weldelio.software.justreminder.fragments;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.CalendarContract;
import android.support.v4.app.ListFragment;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.dradatra.reminder.beta.R;
import com.weldelio.software.justreminder.SettingsActivity;
import com.weldelio.software.justreminder.cloud.LocalBackupManager;
import com.weldelio.software.justreminder.database.FilesDatabase;
import com.weldelio.software.justreminder.dialogs.CloudDrives;
import com.weldelio.software.justreminder.helpers.AppUtils;
import com.weldelio.software.justreminder.helpers.Preferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ExportSettingsFragmentTest {
    private Context ctx;
    private Preferences prefs;
    private SettingsActivity host;

    /** The device's calendar provider with one calendar, id 7. */
    public static class Calendars extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        /**
         * The cursor takes the requested projection, and MatrixCursor.addRow throws
         * IllegalArgumentException unless that projection has exactly two columns, read here as id
         * then name.
         */
        @Override public Cursor query(Uri u, String[] p, String s, String[] a, String o) {
            MatrixCursor c = new MatrixCursor(p);
            c.addRow(new Object[]{7L, "Home"});
            return c;
        }
        @Override public String getType(Uri u) { return null; }
        @Override public Uri insert(Uri u, ContentValues v) { return null; }
        @Override public int delete(Uri u, String s, String[] a) { return 0; }
        @Override public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
    }

    @Before
    public void setUp() {
        ctx = RuntimeEnvironment.getApplication();
        prefs = new Preferences(ctx);
    }

    /**
     * A new activity is built per call, so preferences saved before it are read when the page is
     * created.
     */
    private void open() {
        host = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        ((ListFragment) host.getSupportFragmentManager().findFragmentById(R.id.fragment_container))
                .getListView().performItemClick(null, 2, 2);
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void click(int id) {
        host.findViewById(id).performClick();
        idle();
    }

    private boolean checked(int id) {
        return ((CheckBox) host.findViewById(id)).isChecked();
    }

    private static ListView dialogList() {
        return ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
    }

    /**
     * Picks a list item by position, with the position also passed as the id.
     */
    private static void pick(int i) {
        dialogList().performItemClick(null, i, i);
        idle();
    }

    @Test
    public void pageShowsStoredStateUnderItsTitle() {
        prefs.saveBoolean("auto_backup", true);
        prefs.saveBoolean("export_to_stock", true);
        open();
        assertEquals(ctx.getString(R.string.export_settings_block), host.getSupportActionBar().getTitle());
        assertTrue(checked(R.id.autoBackupCheck) && checked(R.id.exportToStockCheck));
        assertFalse(checked(R.id.exportToCalendarCheck) || checked(R.id.syncSettingsCheck));
        // "auto_backup" is on, so its interval is editable, while duration and calendar choice
        // stay disabled until calendar export is on.
        assertTrue(host.findViewById(R.id.syncInterval).isEnabled());
        assertFalse(host.findViewById(R.id.eventDuration).isEnabled() || host.findViewById(R.id.selectCalendar).isEnabled());
        host.onBackPressed();
        idle();
        assertEquals(ctx.getString(R.string.action_settings), host.getSupportActionBar().getTitle());
    }

    @Test
    public void autoBackupAlarmBacksUpWithSettingsFileAndCancels() throws Exception {
        prefs.saveInt("auto_backup_interval", 6);
        open();
        // Turning on settings export makes the backup also write settings.json.
        click(R.id.syncSettings);
        click(R.id.autoBackup);
        assertTrue(prefs.loadBoolean("export_settings") && prefs.loadBoolean("auto_backup"));
        assertTrue(host.findViewById(R.id.syncInterval).isEnabled());
        ShadowAlarmManager alarms = shadowOf((AlarmManager) ctx.getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        // The stored interval of 6 becomes a repeating alarm of 6 hours.
        assertEquals(6 * AlarmManager.INTERVAL_HOUR, alarm.interval);
        alarms.fireAlarm(alarm);
        idle();
        File settings = new File(AppUtils.getBackupFolder(ctx), "settings.json");
        // The write can finish after idle returns, so this polls every 50 ms for up to 100 tries,
        // about five seconds, until the file ends with "}".
        for (int i = 0; i < 100 && !new String(settings.exists() ? Files.readAllBytes(settings.toPath()) : new byte[0]).endsWith("}"); i++) {
            Thread.sleep(50);
        }
        // The settings file holds the stored interval as JSON.
        assertTrue(new String(Files.readAllBytes(settings.toPath())).contains("\"auto_backup_interval\":6"));
        assertTrue(new File(AppUtils.getBackupFolder(ctx), "reminders.json").isFile());
        click(R.id.autoBackup);
        assertFalse(prefs.loadBoolean("auto_backup") || checked(R.id.autoBackupCheck));
        // Switching auto backup off cancels its alarm and disables the interval row.
        assertTrue(alarms.getScheduledAlarms().isEmpty());
        assertFalse(host.findViewById(R.id.syncInterval).isEnabled());
    }

    @Test
    public void intervalAndDurationDialogsSaveTheirValues() {
        open();
        click(R.id.syncInterval);
        // Position 2 of the interval dialog saves 6 hours.
        pick(2);
        assertEquals(6, prefs.loadInt("auto_backup_interval"));
        click(R.id.eventDuration);
        // The duration dialog lists 121 choices, and position 45 saves 45.
        assertEquals(121, dialogList().getCount());
        pick(45);
        assertEquals(45, prefs.loadInt("event_duration"));
    }

    @Test // issue 16
    public void newIntervalRearmsAutoBackup() {
        open();
        click(R.id.autoBackup);
        click(R.id.syncInterval);
        // With auto backup on, a new interval re-arms the alarm; position 4 gives 24 hours.
        pick(4);
        assertEquals(24 * AlarmManager.INTERVAL_HOUR, shadowOf((AlarmManager) ctx.getSystemService(Context.ALARM_SERVICE))
                .peekNextScheduledAlarm().interval);
    }

    @Test
    public void exportToCalendarNeedsACalendar() {
        open();
        // No calendar provider is registered here, so the switch is refused and a toast explains
        // why.
        click(R.id.exportToCalendar);
        assertFalse(prefs.loadBoolean("export_to_calendar") || checked(R.id.exportToCalendarCheck));
        assertEquals(ctx.getString(R.string.no_google_calendars_found), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void exportToCalendarOpensTheSelectorAndSelectCalendarSaves() {
        // Registers the one-calendar provider under the system calendar authority before the page
        // opens.
        Robolectric.buildContentProvider(Calendars.class).create(CalendarContract.AUTHORITY);
        open();
        click(R.id.exportToCalendar);
        assertTrue(prefs.loadBoolean("export_to_calendar") && checked(R.id.exportToCalendarCheck));
        assertTrue(host.findViewById(R.id.eventDuration).isEnabled() && host.findViewById(R.id.selectCalendar).isEnabled());
        // Turning export on opens a selector that lists the calendar by name.
        assertEquals("Home", dialogList().getAdapter().getItem(0));
        // The selector is dismissed so the choice is made through the separate select button
        // instead.
        ShadowDialog.getLatestDialog().dismiss();
        click(R.id.selectCalendar);
        pick(0);
        // The calendar's numeric id is saved as the string "7".
        assertEquals("7", prefs.loadString("calendar_id"));
        click(R.id.exportToCalendar);
        assertFalse(prefs.loadBoolean("export_to_calendar") || host.findViewById(R.id.selectCalendar).isEnabled());
    }

    @Test
    public void cloudsChoosesTheDriveAccount() {
        // A Google account is added so the drive screen has one account to list.
        shadowOf(AccountManager.get(ctx)).addAccount(new Account("me@x.com", "com.google"));
        open();
        click(R.id.clouds);
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(CloudDrives.class.getName(), next.getComponent().getClassName());
        CloudDrives drives = Robolectric.buildActivity(CloudDrives.class, next).setup().get();
        ((ListView) drives.findViewById(R.id.accountList)).performItemClick(null, 0, 0);
        assertEquals("me@x.com", prefs.loadString("drive_account"));
        assertEquals(ctx.getString(R.string.drive_account_current, "me@x.com"),
                ((TextView) drives.findViewById(R.id.accountView)).getText().toString());
        drives.findViewById(R.id.disconnectDrive).performClick();
        // Disconnecting stores an empty string as the drive account.
        assertEquals("", prefs.loadString("drive_account"));
    }

    @Test
    public void cleanRemovesLocalBackupsAndTheirRecords() throws Exception {
        // Creates local backup files and their records before the page opens.
        new LocalBackupManager(ctx).writeBackups();
        open();
        click(R.id.clean);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // Confirming the clean dialog empties the backup folder.
        assertEquals(0, AppUtils.getBackupFolder(ctx).listFiles().length);
        Cursor c = new FilesDatabase(ctx).getFilesByType("type_local");
        // The local file records are removed along with the files.
        assertEquals(0, c.getCount());
        c.close();
    }

    @Test
    public void exportToStockToggles() {
        open();
        click(R.id.exportToStock);
        assertTrue(prefs.loadBoolean("export_to_stock") && checked(R.id.exportToStockCheck));
        click(R.id.exportToStock);
        // A second click turns the stock export off again.
        assertFalse(prefs.loadBoolean("export_to_stock") || checked(R.id.exportToStockCheck));
    }
}
