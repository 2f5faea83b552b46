/*
 * Queries the contacts provider for groups not marked deleted, sorted by title, and shows them in
 * a multiple-choice list built in code. ids and titles are filled from the same cursor rows, so
 * position i in ids, in the adapter and in the list refers to the same group. The checks are
 * restored from the comma-joined string under "contact_groups". Each tap rewrites that string from
 * the current checks, so there is no separate save step.
 */
package com.weldelio.software.justreminder.dialogs.utils;

import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.weldelio.software.justreminder.helpers.Preferences;
import com.dradatra.reminder.beta.R;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Contact groups for follow reminders: the device's groups, the checked ones saved as their ids
 * joined by commas under "contact_groups".
 */
public class ContactGroups extends AppCompatActivity {

    /**
     * Parallel to the adapter's titles, and used to turn a checked position back into a group id.
     */
    private final ArrayList<String> ids = new ArrayList<>();
    private ListView list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.contact_groups_title);
        ArrayList<String> titles = new ArrayList<>();
        Cursor c = getContentResolver().query(ContactsContract.Groups.CONTENT_URI,
                new String[]{ContactsContract.Groups._ID, ContactsContract.Groups.TITLE},
                ContactsContract.Groups.DELETED + "=0", null, ContactsContract.Groups.TITLE);
        // A null cursor skips the loop and gives an empty list.
        while (c != null && c.moveToNext()) {
            ids.add(c.getString(0));
            titles.add(c.getString(1));
        }
        if (c != null) c.close();

        list = new ListView(this);
        list.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_multiple_choice, titles));
        setContentView(list);
        ArrayList<String> saved = new ArrayList<>(Arrays.asList(
                new Preferences(this).loadString("contact_groups").split(",")));
        for (int i = 0; i < ids.size(); i++) list.setItemChecked(i, saved.contains(ids.get(i)));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // In multiple-choice mode the check state is already toggled when this listener
                // runs, so the saved set includes this tap.
                saveChecked();
            }
        });
    }

    private void saveChecked() {
        ArrayList<String> checked = new ArrayList<>();
        for (int i = 0; i < ids.size(); i++) {
            if (list.isItemChecked(i)) checked.add(ids.get(i));
        }
        // Unchecking every group stores an empty string.
        new Preferences(this).saveString("contact_groups", TextUtils.join(",", checked));
    }
}
