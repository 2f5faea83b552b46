/*
 * Tests that contact birthdays are imported into the reminder database and that the contact lookup
 * helpers find fake contacts. Before each test, setUp installs three fake contacts whose birthdays
 * are written in two date styles. It then builds LogInActivity, so every test starts from the same
 * contacts and a fresh activity.
 */
package com.dradatra.design;

import android.database.Cursor;
import android.os.Looper;

import com.weldelio.software.justreminder.FakeContacts;
import com.weldelio.software.justreminder.database.ReminderDatabase;
import com.weldelio.software.justreminder.helpers.ContactsHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ContactsImportTaskTest {

    LogInActivity a;

    @Before
    public void open() {
        FakeContacts.install();
        FakeContacts.birthday(1, "Ann Lee", "01/03/15");
        FakeContacts.birthday(2, "Bob", "2001-03-15");
        FakeContacts.birthday(3, "Cid", "2001-03-15");
        a = Robolectric.setupActivity(LogInActivity.class);
    }

    @Test
    public void firstRunImportAddsBirthdaysNotStoredByNameOrId() {
        // Runs AsyncTask work inline on the calling thread, so the import has already run by the
        // time the main looper is idled below.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        ReminderDatabase db = new ReminderDatabase(a);
        // These two rows already exist before the import, and both count toward the total of three
        // checked below.
        db.addBirthday("Bob", 90, "", 1, 1, null, "b");
        db.addBirthday("Old", 7, "", 1, 1, null, "o");
        // Request code 102 with grant result 0 (PERMISSION_GRANTED) simulates the user allowing
        // contacts access, which is the path that starts the import.
        a.onRequestPermissionsResult(102, new String[]{"android.permission.READ_CONTACTS"}, new int[]{0});
        // Runs the callbacks the import posted to the main thread, so the database reads below see
        // its results.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, db.getCountBirthdays());
        // The first row returned for 15, 2 must be Ann Lee, whose birthday is the slash-separated
        // date, and it must carry her fake phone number.
        Cursor c = db.getBirthdays(15, 2);
        assertTrue(c.moveToFirst());
        assertEquals("Ann Lee", c.getString(c.getColumnIndex("display_name")));
        assertEquals("5551", c.getString(c.getColumnIndex("phone_number")));
    }

    @Test // issue 21
    public void dottedFourDigitYearBirthdayAddedOnce() {
        FakeContacts.birthday(4, "Dee", "1990.03.08");
        // Calls importContacts directly on the test thread instead of going through the permission
        // callback.
        new ContactsImportTask(a, a).importContacts();
        // Exactly one row is expected for 8, 2, so the dotted date must be parsed and must not be
        // stored twice.
        assertEquals(1, new ReminderDatabase(a).getBirthdays(8, 2).getCount());
    }

    @Test
    public void contactLookupsByNumberNameAndId() {
        // All four lookups resolve fake contact 1: by number, by the name prefix "Ann" to get the
        // number, and by id to get the email.
        assertEquals(1, ContactsHelper.findContactId("5551", a));
        assertEquals("Ann Lee", ContactsHelper.findContactName("5551", a));
        assertEquals("5551", ContactsHelper.findPhoneNumber("Ann", a));
        assertEquals("1@x.org", new ContactsHelper(a).findEmail(1));
    }
}
