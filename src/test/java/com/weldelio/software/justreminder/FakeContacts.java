/*
 * Contacts provider backed by an in-memory SQLite database and registered under the contacts
 * authority, so resolver calls from the app reach it. Rows go into a single data table. The
 * contacts, phones, emails and phone_lookup views sit over that table, and query() maps each URI
 * to one of them by its path. Tests call install() first and then birthday() to add a contact's
 * event, phone and e-mail rows.
 */
package com.weldelio.software.justreminder;

import android.content.*;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.*;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.List;

/** Test stand-in for the contacts provider: data rows and groups in memory. */
public class FakeContacts extends ContentProvider {

    /**
     * Created in onCreate and kept for as long as this provider instance lives.
     */
    private SQLiteDatabase db;
    /** The image file that every contact's photo opens; none while null. */
    public File photo;

    public static FakeContacts install() {
        // Returns the created provider so that a test can set photo on it.
        return Robolectric.setupContentProvider(FakeContacts.class, ContactsContract.AUTHORITY);
    }

    /** Birthday (type 3), phone "555" + contact, e-mail contact + "@x.org". */
    public static void birthday(int contact, String name, String date) {
        String[][] rows = {{Event.CONTENT_ITEM_TYPE, date, "3"}, {Phone.CONTENT_ITEM_TYPE, "555" + contact, "2"},
                {Email.CONTENT_ITEM_TYPE, contact + "@x.org", "1"}};
        for (String[] r : rows) {
            ContentValues v = new ContentValues();
            v.put("contact_id", contact);
            v.put("display_name", name);
            v.put("mimetype", r[0]);
            v.put("data1", r[1]);
            v.put("data2", r[2]);
            // Data.CONTENT_URI ends in "data", so insert() puts the row into the data table.
            RuntimeEnvironment.getApplication().getContentResolver().insert(ContactsContract.Data.CONTENT_URI, v);
        }
    }

    @Override
    public boolean onCreate() {
        // A null path gives an in-memory database.
        db = SQLiteDatabase.create(null);
        db.execSQL("create table data(_id integer primary key, contact_id int, display_name, mimetype, data1 text, data2 int)");
        db.execSQL("create table groups(_id integer primary key, title, deleted default 0)");
        // DISTINCT folds a contact's three rows into one, as long as every row carries the same
        // name.
        db.execSQL("create view contacts as select distinct contact_id _id, display_name from data");
        db.execSQL("create view phones as select * from data where mimetype='" + Phone.CONTENT_ITEM_TYPE + "'");
        db.execSQL("create view emails as select * from data where mimetype='" + Email.CONTENT_ITEM_TYPE + "'");
        // Renames contact_id to _id so that a lookup by number returns the owning contact.
        db.execSQL("create view phone_lookup as select contact_id _id, display_name, data1 from phones");
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] cols, String where, String[] args, String sort) {
        List<String> p = uri.getPathSegments();
        // The last path segment names the table or view; for example, the phones URI ends in
        // "phones".
        String table = p.get(p.size() - 1);
        // Phone lookup URIs carry the number as their second segment, and the caller's filter is
        // replaced by a match on data1.
        if (p.get(0).equals("phone_lookup")) {
            table = p.get(0);
            where = "data1=?";
            args = new String[]{p.get(1)};
        }
        // COLLATE LOCALIZED is stripped so that sorting uses SQLite's default collation on this
        // database.
        return db.query(table, cols, where, args, null, null, sort == null ? null : sort.replace("COLLATE LOCALIZED", ""));
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        db.insert(uri.getLastPathSegment(), null, values);
        // Returns the given URI, not one carrying the new row id.
        return uri;
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        if (photo == null) throw new FileNotFoundException(uri.toString());
        // Opened read-only whatever mode is asked for.
        return ParcelFileDescriptor.open(photo, ParcelFileDescriptor.MODE_READ_ONLY);
    }

    @Override public String getType(Uri uri) { return null; }

    @Override public int delete(Uri uri, String where, String[] args) { return 0; }

    @Override public int update(Uri uri, ContentValues values, String where, String[] args) { return 0; }
}
