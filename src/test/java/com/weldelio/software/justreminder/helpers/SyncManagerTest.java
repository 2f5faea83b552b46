/*
 * Checks that SyncManager restores groups from a backup, first from the local backup folder and
 * then from a Drive copy served by local stubs. setUp adds a Google account with a Drive token to
 * the shadow AccountManager and points the app's preferences at the stub server. It then stores
 * one group and runs BackupTask, and finally deletes the database, so each test starts with empty
 * storage and only the backups present. groups counts the rows whose tech_var is g1, which shows
 * whether a restore added the group once or more than once.
 */
package com.weldelio.software.justreminder.helpers;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.database.Cursor;

import com.weldelio.software.justreminder.async.BackupTask;
import com.weldelio.software.justreminder.database.ReminderDatabase;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import stubs.DriveStub;
import stubs.GoogleApiStub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SyncManagerTest {
    private Context ctx;
    private GoogleApiStub google;

    /** Backs up one group locally and to Drive, then empties the reminder database. */
    @Before
    public void setUp() throws Exception {
        ctx = RuntimeEnvironment.getApplication();
        // The same stub server backs DriveStub; tearDown stops it after each test.
        google = new GoogleApiStub(0);
        new DriveStub(google.server());
        Account account = new Account("me@x.com", "com.google");
        shadowOf(AccountManager.get(ctx)).addAccount(account);
        AccountManager.get(ctx).setAuthToken(account, "oauth2:https://www.googleapis.com/auth/drive.appdata", "tok");
        // Pointing the app's Google API base address at the stub keeps every sync call on the
        // local server.
        new Preferences(ctx).saveString("google_api_url", google.rootUrl());
        new Preferences(ctx).saveString("drive_account", account.name);
        ReminderDatabase db = new ReminderDatabase(ctx);
        db.addGroup("Work", 1, "g1", 3);
        db.close();
        // The backup has to succeed before the database is dropped, or there would be nothing to
        // restore.
        assertTrue(new BackupTask(ctx).execute().get());
        // Deleting the database file leaves the backups as the only copy of the group.
        ctx.deleteDatabase("just_database");
    }

    @After
    public void tearDown() {
        google.stop();
    }

    private int groups() {
        Cursor c = new ReminderDatabase(ctx).getGroups();
        int n = 0;
        while (c.moveToNext()) if (c.getString(c.getColumnIndex("tech_var")).equals("g1")) n++;
        c.close();
        return n;
    }

    @Test
    public void localImportRestoresTheBackupOnce() {
        assertTrue(new SyncManager(ctx).syncGroups(false));
        // A second sync must not add a duplicate, so the count stays at 1.
        assertTrue(new SyncManager(ctx).syncGroups(false));
        assertEquals(1, groups());
    }

    @Test
    public void driveImportRestoresTheUploadedCopy() {
        // With the local folder emptied, only the Drive copy remains. A sync without Drive reports
        // failure, and a sync with Drive brings the group back.
        for (File file : AppUtils.getBackupFolder(ctx).listFiles()) file.delete();
        assertFalse(new SyncManager(ctx).syncGroups(false));
        assertTrue(new SyncManager(ctx).syncGroups(true));
        assertEquals(1, groups());
    }
}
