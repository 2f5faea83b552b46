/*
 * Tests BackupFragment against a local GoogleApiStub and a DriveStub served from the same server.
 * The tests cover backing up now, the Drive statistics, the fallback to local when the server is
 * unreachable, and per-file upload and restore from the sync panel. They also cover restoring
 * settings, runnables that finish after the screen is left, the details list, and clearing Drive.
 * setUp registers an account with a Drive appdata token and points google_api_url and
 * drive_account at it. It also marks external storage as mounted and writes a groups.json file
 * holding one group into the backup folder. Each action is followed by drain so that worker and UI
 * work have finished before the assertions.
 */
package com.dradatra.design.fragments;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.database.Cursor;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dradatra.design.ScreenManager;
import com.dradatra.reminder.beta.R;
import com.weldelio.software.justreminder.database.FilesDatabase;
import com.weldelio.software.justreminder.database.ReminderDatabase;
import com.weldelio.software.justreminder.helpers.AppUtils;
import com.weldelio.software.justreminder.helpers.Preferences;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileWriter;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;
import java.util.concurrent.ExecutorService;

import stubs.DriveStub;
import stubs.GoogleApiStub;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BackupFragmentTest {
    private Context ctx;
    private GoogleApiStub google;
    private DriveStub drive;
    private BackupFragment f;

    @Before
    public void setUp() throws Exception {
        ctx = RuntimeEnvironment.getApplication();
        google = new GoogleApiStub(0);
        // The Drive stub shares the Google stub's server, so both are reached through the one root
        // URL saved below.
        drive = new DriveStub(google.server());
        Account account = new Account("me@x.com", "com.google");
        shadowOf(AccountManager.get(ctx)).addAccount(account);
        AccountManager.get(ctx).setAuthToken(account, "oauth2:https://www.googleapis.com/auth/drive.appdata", "tok");
        new Preferences(ctx).saveString("google_api_url", google.rootUrl());
        new Preferences(ctx).saveString("drive_account", account.name);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        AppUtils.getBackupFolder(ctx).mkdirs();
        FileWriter out = new FileWriter(new File(AppUtils.getBackupFolder(ctx), "groups.json"));
        out.write("[{\"task_text\":\"Home\",\"tech_var\":\"g9\",\"color\":2}]");
        out.close();
    }

    @After
    public void tearDown() {
        google.stop();
    }

    /**
     * Builds a new ScreenManager each time and opens the backup screen from the menu; calling open
     * again replaces f with a fragment that reads the current state anew.
     */
    private void open() throws Exception {
        ScreenManager screen = Robolectric.buildActivity(ScreenManager.class).setup().get();
        shadowOf(screen).clickMenuItem(R.id.nav_backup);
        drain();
        f = (BackupFragment) screen.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    /** Runs the worker thread's queue and what it posts to the UI thread, until both are still. */
    private static void drain() throws Exception {
        // Reads the fragment's static worker executor by reflection, since the test has no other
        // access to it.
        Field worker = BackupFragment.class.getDeclaredField("worker");
        worker.setAccessible(true);
        // Each round runs the main looper for one simulated second, then blocks until an empty
        // task submitted to the worker has run. Four rounds cover results that pass back and forth
        // between the two threads a few times.
        for (int i = 0; i < 4; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            ((ExecutorService) worker.get(null)).submit(() -> { }).get();
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private void click(int id) throws Exception {
        f.getView().findViewById(id).performClick();
        drain();
    }

    private String text(int id) {
        return ((TextView) f.getView().findViewById(id)).getText().toString();
    }

    /**
     * Counts file records of type type_gdrive and closes the cursor before returning.
     */
    private int gdriveRows() {
        Cursor c = new FilesDatabase(ctx).getFilesByType("type_gdrive");
        int n = c.getCount();
        c.close();
        return n;
    }

    /** Picks an action of the sync panel's row for that file. */
    private void rowAction(String name, int which) throws Exception {
        // Opens the sync panel, clicks every row whose text equals the name, and then picks entry
        // which in the dialog that opens; in these tests 0 uploads and 1 restores.
        click(R.id.syncToggle);
        LinearLayout list = (LinearLayout) f.getView().findViewById(R.id.backupList);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (((TextView) list.getChildAt(i)).getText().equals(name)) list.getChildAt(i).performClick();
        }
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, which, which);
        drain();
    }

    @Test
    public void backupNowThenDriveStatsAccountAndLocalCount() throws Exception {
        open();
        click(R.id.backupNow);
        // Backing up now must put four files on the Drive stub, while the local count label shows
        // 5.
        assertEquals(4, drive.files().size());
        assertEquals("5", text(R.id.fileCountView));
        // Reopening rebuilds the fragment, so the statistics below are read after the upload.
        open();
        long used = 0;
        // Adds up the sizes of the files on the stub; the used label and the summary must both
        // show this total in bytes.
        for (com.google.api.services.drive.model.File file : drive.files()) used += file.getFileSize();
        assertEquals(View.VISIBLE, f.driveContainer.getVisibility());
        assertNotNull(f.logoView.getLogo());
        assertEquals("4", text(R.id.percentLabel));
        assertEquals(ctx.getString(R.string.used_text) + " " + used + " B", text(R.id.usedLabel));
        assertTrue(text(R.id.summaryView).startsWith("me@x.com: " + used + " B"));
        // The sync state text is the sync_state string filled with the account, 4 and 0.
        assertEquals(ctx.getString(R.string.sync_state, "me@x.com", 4, 0), text(R.id.syncStateView));
        assertEquals(View.VISIBLE, f.localContainer.getVisibility());
    }

    @Test
    public void unreachableDriveFallsBackToLocal() throws Exception {
        // Stopping the server before opening makes every Drive call fail, so the fragment must
        // select spinner position 0 and hide the Drive panel.
        google.stop();
        open();
        assertEquals(0, f.spinner.getSelectedItemPosition());
        assertEquals(View.GONE, f.driveContainer.getVisibility());
        assertEquals("", text(R.id.syncStateView));
        assertEquals(View.VISIBLE, f.localContainer.getVisibility());
    }

    @Test
    public void uploadRowThenSweepFromSyncPanel() throws Exception {
        open();
        rowAction("groups.json", 0);
        // Choosing an action must close the row dialog.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("groups.json", drive.files().get(0).getTitle());
        // The uploaded content must match the local file byte for byte, and one type_gdrive record
        // must be kept for it.
        assertArrayEquals(Files.readAllBytes(new File(AppUtils.getBackupFolder(ctx), "groups.json").toPath()),
                drive.content(drive.files().get(0).getId()));
        assertEquals(1, gdriveRows());
        // Clearing sync must delete the Drive files and their records, hide the sync panel and
        // leave the local panel shown.
        click(R.id.clearDriveSync);
        assertTrue(drive.files().isEmpty());
        assertEquals(0, gdriveRows());
        assertEquals(View.GONE, f.syncPanel.getVisibility());
        assertEquals(View.VISIBLE, f.localContainer.getVisibility());
    }

    @Test
    public void restoreRowAddsItsRecords() throws Exception {
        open();
        rowAction("groups.json", 1);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        Cursor c = new ReminderDatabase(ctx).getGroups();
        assertTrue(c.moveToFirst());
        assertEquals("Home", c.getString(c.getColumnIndex("task_text")));
    }

    @Test // issue 16
    public void restoreSettingsRowPutsSettingsBack() throws Exception {
        // 15 is saved before the screen opens and 3 after it; restoring settings.json must bring
        // back 15, so the listed settings file must hold the value from before opening.
        new Preferences(ctx).saveInt("delay_time", 15);
        open();
        new Preferences(ctx).saveInt("delay_time", 3);
        rowAction("settings.json", 1);
        assertEquals(15, new Preferences(ctx).loadInt("delay_time"));
    }

    @Test // issue 21
    public void uploadAndRestoreEndAfterTheScreenIsLeft() throws Exception {
        open();
        // Both runnables are created while the fragment is shown. The menu click and drain then
        // move to the day view, and both are run on the test thread afterwards. Their upload and
        // restore must still complete.
        BackupRunnable up = new BackupRunnable(f, "groups.json", null);
        RestoreRunnable restore = new RestoreRunnable(f, "groups", null);
        shadowOf(f.getActivity()).clickMenuItem(R.id.nav_day);
        drain();
        up.run();
        restore.run();
        assertEquals("groups.json", drive.files().get(0).getTitle());
        assertTrue(new ReminderDatabase(ctx).getGroups().moveToFirst());
    }

    @Test
    public void detailsListDriveBackupsAndClearDriveRemovesThem() throws Exception {
        open();
        click(R.id.backupNow);
        // Tapping the statistics header opens the details panel, which lists the Drive backups by
        // name.
        click(R.id.statsHeader);
        assertEquals(View.VISIBLE, f.detailsPanel.getVisibility());
        assertTrue(text(R.id.detailsList).contains("groups.json"));
        click(R.id.clearDrive);
        assertTrue(drive.files().isEmpty());
        assertEquals(0, gdriveRows());
        // After Drive is cleared, a toast confirms the removal, the list shows the no-backups
        // text, and the percent label falls to 0.
        assertEquals(ctx.getString(R.string.all_files_removed), ShadowToast.getTextOfLatestToast());
        assertEquals(ctx.getString(R.string.no_drive_backups), text(R.id.detailsList));
        assertEquals("0", text(R.id.percentLabel));
        // Tapping the details panel closes it and shows the statistics header again.
        click(R.id.detailsPanel);
        assertEquals(View.GONE, f.detailsPanel.getVisibility());
        assertEquals(View.VISIBLE, f.statsHeader.getVisibility());
    }
}
