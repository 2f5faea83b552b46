/*
 * Scans the device contacts on a background thread for birthday events, adds those whose ids are
 * not yet stored to the app database, and reports how many it added. A progress dialog is shown
 * before the work starts and dismissed when the result toast appears. For each contact the stored
 * birthday ids are reloaded, the contact's birthday event rows are queried, and each start date is
 * parsed with the first listed pattern that fits. The database is opened at the start of
 * doInBackground and closed at its end.
 */
package com.weldelio.software.justreminder.fragments;

import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;
import android.provider.ContactsContract;
import android.widget.Toast;

import com.weldelio.software.justreminder.database.ReminderDatabase;
import com.weldelio.software.justreminder.helpers.AppUtils;
import com.weldelio.software.justreminder.helpers.ContactsHelper;
import com.dradatra.reminder.beta.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * The Integer result is the number of birthdays added to the database during this run.
 */
class ContactsScanTask extends AsyncTask<Void, Void, Integer> {

    final BirthdaySettingsFragment fragment;

    ContactsHelper contactsHelper;
    ProgressDialog progressDialog;
    Context context;

    ReminderDatabase database;

    /**
     * The patterns are tried in this order, so when several would fit, the earlier one decides the
     * day and month; for example, 2001-03-15 is taken by the first pattern.
     */
    public final SimpleDateFormat[] dateFormats = {
            new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()),
            new SimpleDateFormat("yyyyMMdd", Locale.getDefault()),
            new SimpleDateFormat("yyyy.MM.dd", Locale.getDefault()),
            new SimpleDateFormat("yy.MM.dd", Locale.getDefault()),
            new SimpleDateFormat("yy/MM/dd", Locale.getDefault())
    };

    /**
     * The dialog is built here on the caller's thread. Because it is cancelable, Back can close it
     * while the scan keeps running.
     */
    public ContactsScanTask(BirthdaySettingsFragment fragment, Context context){
        this.fragment = fragment;
        this.context = context;

        progressDialog = new ProgressDialog(context);
        progressDialog.setCancelable(true);
        progressDialog.setMessage(context.getString(R.string.checking_new_birthdays_title));
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // Runs on the main thread before doInBackground starts.
        progressDialog.show();
    }

    @Override
    protected Integer doInBackground(Void... voids) {
        ContentResolver cr = context.getContentResolver();
        database = new ReminderDatabase(context);
        // Stays open through the whole contact loop and is closed only after both cursors are
        // done.
        database.open();

        int count = 0;
        String[] projection = new String[] {
                ContactsContract.Contacts._ID,
                ContactsContract.Contacts.DISPLAY_NAME
        };
        // Queries every contact, reading only the id and display name, sorted by name.
        Cursor people = cr.query(ContactsContract.Contacts.CONTENT_URI, projection,
                null, null, ContactsContract.Contacts.DISPLAY_NAME + " COLLATE LOCALIZED ASC");

        while (people.moveToNext()) {
            String contactID = people.getString(people.getColumnIndex(ContactsContract.Contacts._ID));
            String[] eventProjection = new String[] {
                    ContactsContract.CommonDataKinds.Event.START_DATE,
                    ContactsContract.CommonDataKinds.Event.TYPE,
                    ContactsContract.CommonDataKinds.Event.MIMETYPE,
                    ContactsContract.CommonDataKinds.Event.DISPLAY_NAME,
                    ContactsContract.CommonDataKinds.Event._ID
            };

            // The where clause matches rows of the birthday type and event MIME type that belong
            // to this contact, with the contact id inserted directly into the text.
            String where = ContactsContract.CommonDataKinds.Event.TYPE + "=" +
                    ContactsContract.CommonDataKinds.Event.TYPE_BIRTHDAY + " and " +
                    ContactsContract.Data.MIMETYPE + " = '" +
                    ContactsContract.CommonDataKinds.Event.CONTENT_ITEM_TYPE + "' and " +
                    ContactsContract.CommonDataKinds.Event.CONTACT_ID + " = " + contactID;
            contactsHelper = new ContactsHelper(context);

            // The stored ids are reloaded for every contact, so a birthday added for an earlier
            // contact in this run is already in the list.
            Cursor storedBirthdays = database.getBirthdays();
            ArrayList<Integer> storedContactIds = new ArrayList<>();
            // A null or empty cursor leaves the list empty, which makes every event found count as
            // new.
            if (storedBirthdays != null && storedBirthdays.moveToFirst()){
                do {
                    storedContactIds.add(storedBirthdays.getInt(storedBirthdays
                            .getColumnIndex("contact_id")));
                } while (storedBirthdays.moveToNext());
            }
            if (storedBirthdays != null) storedBirthdays.close();

            Cursor events = cr.query(ContactsContract.Data.CONTENT_URI, eventProjection, where,
                    null, ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME);

            if (events.getCount() > 0) {
                while (events.moveToNext()) {
                    String eventStartDate = events.getString(events
                            .getColumnIndex(ContactsContract.CommonDataKinds.Event.START_DATE));
                    String name = events.getString(events
                            .getColumnIndex(ContactsContract.CommonDataKinds.Event.DISPLAY_NAME));
                    // This event row id is the value checked against the stored contact_id list
                    // and passed to addBirthday.
                    int id = events.getInt(events
                            .getColumnIndexOrThrow(ContactsContract.CommonDataKinds.Event._ID));
                    // The phone number is looked up by the display name, not by id.
                    String number = ContactsHelper.findPhoneNumber(name, context);
                    contactsHelper.findEmail(id);

                    Calendar c = Calendar.getInstance();
                    // A pattern that does not fit throws, the exception is swallowed, and the next
                    // pattern is tried; the first one that fits ends the loop. Month is zero-based:
                    // 2001-03-15 gives day 15, month 2.
                    for (SimpleDateFormat dateFormat : dateFormats) {
                        try {
                            Date date = dateFormat.parse(eventStartDate);
                            if (date != null) {
                                c.setTime(date);
                                int day = c.get(Calendar.DAY_OF_MONTH);
                                int month = c.get(Calendar.MONTH);
                                // A birthday is added and counted only when its id is not already
                                // stored. The break below still runs for a stored id, so no
                                // further pattern is tried.
                                if (!storedContactIds.contains(id)) {
                                    count++;
                                    database.addBirthday(name, id, eventStartDate, day, month,
                                            number, AppUtils.generateUuid());
                                }
                                break;
                            }
                        } catch (Exception ignored) {
                            // ignoring this one
                        }
                    }
                }
            }
            // Each contact's events cursor is closed before moving to the next contact.
            events.close();
        }
        people.close();
        database.close();
        // The total reaches onPostExecute on the main thread.
        return count;
    }

    @Override
    protected void onPostExecute(Integer count) {
        showResult(count);
    }

    /**
     * Any exception from dismissing the dialog is swallowed so the toast still appears. A count of
     * 0 shows nothing_found, while a count of 3 shows found_word, then 3, then birthdays_word,
     * separated by spaces.
     */
    protected void showResult(Integer count) {
        try {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        } catch (Exception e) {
            //ignore
        }
        if (count > 0) {
            Toast.makeText(context, context.getString(R.string.found_word) + " " + count + " " +
                    context.getString(R.string.birthdays_word), Toast.LENGTH_SHORT).show();
        } else Toast.makeText(context, context.getString(R.string.nothing_found),
                Toast.LENGTH_SHORT).show();
    }
}
