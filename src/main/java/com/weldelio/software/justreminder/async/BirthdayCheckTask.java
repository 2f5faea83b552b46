/*
 * Compares the birthday events in the device contacts with the birthdays already stored and adds
 * each new one, returning how many were added. findNewBirthdays first collects the stored contact
 * ids. It then queries contact events of birthday type, sorted by name, and keeps those whose id
 * is not among them. addBirthday tries the date patterns in turn and stores the first one that
 * parses. Both helpers are static and take an open ReminderDatabase, so their caller opens and
 * closes it.
 */
package com.weldelio.software.justreminder.async;

import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;
import android.provider.ContactsContract;

import com.weldelio.software.justreminder.database.ReminderDatabase;
import com.weldelio.software.justreminder.helpers.AppUtils;
import com.weldelio.software.justreminder.helpers.ContactsHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Silent contacts scan: every birthday event of the device contacts not stored yet is added. Like
 * ContactsScanTask, the event row id is kept as contact_id and decides what is already stored.
 */
public class BirthdayCheckTask extends AsyncTask<Void, Void, Integer> {

    /**
     * Tried in this order and the first that parses wins. For example, "1990-05-17" matches the
     * first pattern. "19900517" fails the first, because its year field takes all eight digits and
     * then finds no dash, and matches the second.
     */
    static final String[] PATTERNS = {"yyyy-MM-dd", "yyyyMMdd", "yyyy.MM.dd", "yy.MM.dd", "yy/MM/dd"};

    Context context;

    public BirthdayCheckTask(Context context) {
        this.context = context;
    }

    @Override
    protected Integer doInBackground(Void... voids) {
        // One open database serves the whole scan and is closed after every row has been tried.
        ReminderDatabase db = new ReminderDatabase(context);
        db.open();
        int count = 0;
        // Rows whose date fits no pattern are not counted, so the result can be smaller than the
        // number of new events.
        for (String[] row : findNewBirthdays(context, db)) {
            if (addBirthday(context, db, row)) count++;
        }
        db.close();
        return count;
    }

    /**
     * Birthday events not stored yet, each as {event id, name, start date}.
     */
    public static ArrayList<String[]> findNewBirthdays(Context context, ReminderDatabase db) {
        ArrayList<Integer> stored = new ArrayList<>();
        Cursor c = db.getBirthdays();
        while (c != null && c.moveToNext()) stored.add(c.getInt(c.getColumnIndex("contact_id")));
        if (c != null) c.close();

        ArrayList<String[]> rows = new ArrayList<>();
        Cursor events = context.getContentResolver().query(ContactsContract.Data.CONTENT_URI,
                new String[]{ContactsContract.CommonDataKinds.Event._ID,
                        ContactsContract.CommonDataKinds.Event.DISPLAY_NAME,
                        ContactsContract.CommonDataKinds.Event.START_DATE},
                ContactsContract.Data.MIMETYPE + "=? AND "
                        + ContactsContract.CommonDataKinds.Event.TYPE + "=?",
                new String[]{ContactsContract.CommonDataKinds.Event.CONTENT_ITEM_TYPE,
                        String.valueOf(ContactsContract.CommonDataKinds.Event.TYPE_BIRTHDAY)},
                ContactsContract.CommonDataKinds.Event.DISPLAY_NAME);
        while (events != null && events.moveToNext()) {
            // An event whose row id is already stored is skipped, so running the scan again adds
            // nothing twice.
            if (!stored.contains(events.getInt(0))) {
                // The id is kept as a string here and parsed back to an int in addBirthday.
                rows.add(new String[]{events.getString(0), events.getString(1), events.getString(2)});
            }
        }
        if (events != null) events.close();
        return rows;
    }

    /**
     * Stores one row of findNewBirthdays; false when its date fits none of the patterns.
     */
    public static boolean addBirthday(Context context, ReminderDatabase db, String[] row) {
        Calendar calendar = Calendar.getInstance();
        for (String pattern : PATTERNS) {
            try {
                // parse reads from the start of the text and does not need to use all of it. A
                // failure throws, and the next pattern is tried.
                Date date = new SimpleDateFormat(pattern, Locale.getDefault()).parse(row[2]);
                calendar.setTime(date);
            } catch (Exception e) {
                continue;
            }
            // The month comes from Calendar.MONTH and so is zero-based: a May birthday is stored
            // as 4. The raw date text is kept as well, and the phone number is looked up by
            // display name.
            db.addBirthday(row[1], Integer.parseInt(row[0]), row[2],
                    calendar.get(Calendar.DAY_OF_MONTH), calendar.get(Calendar.MONTH),
                    ContactsHelper.findPhoneNumber(row[1], context), AppUtils.generateUuid());
            // Stops at the first pattern that parses, so one call stores at most one row.
            return true;
        }
        // Reached only when every pattern failed; such a row is not stored or counted.
        return false;
    }
}
