/*
 * Imports birthdays from the device contacts into the reminder database on a background thread.
 * importContacts first loads the contact ids and names of the birthdays already stored. It then
 * walks every contact, queries that contact's birthday events, and for each event whose name and
 * id are both not yet stored, parses the date with the first pattern in formats that works and
 * adds one birthday row. The activity supplies the ContentResolver, while context builds the
 * database and ContactsHelper; the database stays open for the whole run and is closed at its end.
 */
package com.dradatra.design;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;
import android.provider.ContactsContract;
import android.provider.ContactsContract.Contacts;

import com.weldelio.software.justreminder.database.ReminderDatabase;
import com.weldelio.software.justreminder.helpers.AppUtils;
import com.weldelio.software.justreminder.helpers.ContactsHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * This class is responsible for importing birthdays from contacts.
 *
 */
public class ContactsImportTask extends AsyncTask<Void, Void, Void> {

    /**
     * Used only to get the ContentResolver for both contact queries.
     */
    final LogInActivity activity;
    /**
     * Builds the ReminderDatabase and ContactsHelper and is passed to the phone number lookup.
     */
    Context context;

    /**
     * Constructor.
     * @param activity Instance of the login activity.
     * @param context Application context.
     */
    public ContactsImportTask(LogInActivity activity, Context context) {
        this.activity = activity;
        this.context = context;
    }

    /**
     * Patterns tried in turn on each birthday string, all in the device locale; the first pattern
     * that parses leads to one addBirthday call.
     */
    public final SimpleDateFormat[] formats = new SimpleDateFormat[]{
            new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()),
            new SimpleDateFormat("yyyyMMdd", Locale.getDefault()),
            new SimpleDateFormat("yyyy.MM.dd", Locale.getDefault()),
            new SimpleDateFormat("yy.MM.dd", Locale.getDefault()),
            new SimpleDateFormat("yy/MM/dd", Locale.getDefault())
    };

    /**
     * Runs on the AsyncTask worker thread, so all database and contact queries stay off the UI
     * thread.
     */
    @Override
    protected Void doInBackground(Void... params) {
        return importContacts(params);
    }

    /**
     * Import contacts.
     * @param params Optional parameters.
     * @return Nothing.
     */
    protected Void importContacts(Void... params) {
        ContentResolver cr = activity.getContentResolver();
        // Opened once here and closed only after both contact cursors, so every addBirthday below
        // goes through this one connection.
        ReminderDatabase db = new ReminderDatabase(context);
        db.open();

        // Parallel lists of the names and contact ids of stored birthdays; they are filled once
        // here and are not updated as rows are added during this run.
        ArrayList<String> names = new ArrayList<>();
        ArrayList<Integer> ids = new ArrayList<>();

        // With no stored birthdays both lists stay empty, so no event found below is skipped as
        // already stored.
        if (db.getCountBirthdays() > 0) {
            Cursor stored = db.getBirthdays();

            if (stored != null && stored.moveToFirst()) {
                do {
                    int id = stored.getInt(stored.getColumnIndex("contact_id"));
                    String name = stored.getString(stored.getColumnIndex("display_name"));
                    ids.add(id);
                    names.add(name);
                } while (stored.moveToNext());
                stored.close();
            }
        }

        String[] PROJECTION = new String[] {
                Contacts._ID, Contacts.DISPLAY_NAME
        };
        // Only _ID is read from each contact; rows come sorted by display name in localized
        // ascending order.
        Cursor contacts = cr.query(Contacts.CONTENT_URI, PROJECTION, null, null, Contacts.DISPLAY_NAME + " COLLATE LOCALIZED ASC");
        while (contacts.moveToNext()) {
            String id = contacts.getString(contacts.getColumnIndex(Contacts._ID));
            String projection[] = new String[]{
                    ContactsContract.CommonDataKinds.Event.START_DATE,
                    ContactsContract.CommonDataKinds.Event.TYPE,
                    ContactsContract.CommonDataKinds.Event.MIMETYPE,
                    ContactsContract.CommonDataKinds.Event.DISPLAY_NAME,
                    ContactsContract.CommonDataKinds.Event._ID,
            };
            // Limits the Data query to birthday-type event rows of the current contact, e.g.
            // ending in "contact_id = 42" for contact 42.
            String where = ContactsContract.CommonDataKinds.Event.TYPE + "="
                    + ContactsContract.CommonDataKinds.Event.TYPE_BIRTHDAY
                    + " and " + ContactsContract.CommonDataKinds.Event.MIMETYPE
                    + " = '" + ContactsContract.CommonDataKinds.Event.CONTENT_ITEM_TYPE
                    + "' and " + ContactsContract.CommonDataKinds.Event.CONTACT_ID + " = " + id;

            ContactsHelper contactsHelper = new ContactsHelper(context);
            Cursor birthdays = cr.query(ContactsContract.Data.CONTENT_URI, projection, where, null,
                    ContactsContract.CommonDataKinds.Event.DISPLAY_NAME);

            // A contact with no birthday event gives an empty cursor, which is still closed below.
            if (birthdays.getCount() > 0) {
                while (birthdays.moveToNext()) {
                    String date = birthdays.getString(birthdays.getColumnIndex(ContactsContract.CommonDataKinds.Event.START_DATE));
                    String name = birthdays.getString(birthdays.getColumnIndex(ContactsContract.CommonDataKinds.Event.DISPLAY_NAME));
                    int idC = birthdays.getInt(birthdays.getColumnIndexOrThrow(ContactsContract.CommonDataKinds.Event._ID));
                    // The phone number is looked up by display name rather than by id and is
                    // stored with the birthday.
                    String number = ContactsHelper.findPhoneNumber(name, context);
                    contactsHelper.findEmail(idC);

                    // An event is skipped when either its name or its id is already among the
                    // stored birthdays.
                    if (!names.contains(name) && !ids.contains(idC)) {
                        Calendar cal = Calendar.getInstance();

                        // Example: "1990-05-17" parses with the first pattern, giving day 17 and
                        // month 4, since Calendar.MONTH counts January as 0; the raw string is
                        // saved too.
                        for (SimpleDateFormat format : formats) {
                            try {
                                Date dateR = format.parse(date);
                                if (dateR != null) {
                                    cal.setTime(dateR);

                                    db.addBirthday(name, idC, date,
                                            cal.get(Calendar.DAY_OF_MONTH),
                                            cal.get(Calendar.MONTH),
                                            number, AppUtils.generateUuid());
                                    // Stops at the first pattern that yields a date, so one event
                                    // adds at most one row.
                                    break;
                                }
                            } catch (Exception e) {
                                // A pattern that throws is reported and the next one is tried; if
                                // no pattern parses, nothing is added for that event.
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }

            birthdays.close();
        }
        // The contacts cursor and the database are closed only after every contact has been
        // visited.
        contacts.close();
        db.close();
        return null;
    }
}
