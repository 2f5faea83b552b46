/*
 * Runs BirthdayCheckTask.findNewBirthdays once on open with a short-lived database connection.
 * Each result row is listed with a check box, showing its second field followed by its third in
 * parentheses. On import the database is reopened, and each checked row is passed to addBirthday.
 * Only rows that report success are counted, the count is shown, and the screen closes. List
 * positions line up one to one with the rows, which lets isItemChecked(i) pick rows.get(i).
 */
package com.weldelio.software.justreminder.dialogs.utils;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.weldelio.software.justreminder.async.BirthdayCheckTask;
import com.weldelio.software.justreminder.database.ReminderDatabase;
import com.weldelio.software.justreminder.helpers.MessageHelper;
import com.dradatra.reminder.beta.R;

import java.util.ArrayList;

/**
 * Lists the contact birthdays not stored yet; the checked ones are imported.
 */
public class BirthdayImport extends AppCompatActivity {

    /**
     * Kept from onCreate for the import step; index i here is item i in the list.
     */
    private ArrayList<String[]> rows;
    private ListView list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.birthday_import_title);
        setContentView(R.layout.birthday_import_layout);
        ReminderDatabase db = new ReminderDatabase(this);
        db.open();
        rows = BirthdayCheckTask.findNewBirthdays(this, db);
        db.close();
        String[] items = new String[rows.size()];
        // Example: a row {a, b, c} is shown as "b (c)".
        for (int i = 0; i < items.length; i++) items[i] = rows.get(i)[1] + " (" + rows.get(i)[2] + ")";
        list = (ListView) findViewById(R.id.importList);
        list.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_multiple_choice, items));
        findViewById(R.id.importButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                importChecked();
            }
        });
    }

    private void importChecked() {
        ReminderDatabase db = new ReminderDatabase(this);
        db.open();
        int count = 0;
        for (int i = 0; i < rows.size(); i++) {
            // && short-circuits, so addBirthday runs only for checked rows, and a false result
            // leaves the count unchanged.
            if (list.isItemChecked(i) && BirthdayCheckTask.addBirthday(this, db, rows.get(i))) count++;
        }
        // The connection is closed before the message and finish, as in onCreate.
        db.close();
        MessageHelper.showMessage(this, getString(R.string.found_word) + " " + count + " "
                + getString(R.string.birthdays_word));
        finish();
    }
}
