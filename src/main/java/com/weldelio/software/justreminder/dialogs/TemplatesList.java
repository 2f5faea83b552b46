/*
 * Keeps quick SMS templates as one JSON array string in a private SharedPreferences file.
 * loadTemplates reads that string for this screen and for any other caller. save writes the whole
 * in-memory list back and refreshes the list view. New text is appended after trimming, and empty
 * text is ignored. A tap asks for confirmation before removing the item at that position. The
 * adapter wraps the same ArrayList that the activity edits, so every change to templates must be
 * followed by save to reach both storage and the screen.
 */
package com.weldelio.software.justreminder.dialogs;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import com.dradatra.reminder.beta.R;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;

/**
 * Quick SMS templates: add one with the field below the list, tap one to delete it. Stored as a
 * JSON array of strings in the preferences file "sms_templates".
 */
public class TemplatesList extends AppCompatActivity {

    /**
     * The file and key together locate the one stored string; the static loadTemplates and the
     * instance save must use the same pair.
     */
    static final String FILE = "sms_templates";
    static final String KEY = "templates";

    private ArrayList<String> templates;
    private ArrayAdapter<String> adapter;

    /**
     * The stored templates in the order they were added.
     */
    public static ArrayList<String> loadTemplates(Context context) {
        ArrayList<String> list = new ArrayList<>();
        try {
            // A missing key reads as "[]", so the first load gives an empty list; text that fails
            // to parse is logged and yields only the entries read before the failure, none if the
            // array itself is unreadable.
            JSONArray array = new JSONArray(context.getSharedPreferences(FILE, MODE_PRIVATE)
                    .getString(KEY, "[]"));
            for (int i = 0; i < array.length(); i++) list.add(array.getString(i));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.templates_title);
        setContentView(R.layout.templates_list_layout);
        templates = loadTemplates(this);
        // The adapter is backed by templates itself, so adds and removes show after
        // notifyDataSetChanged without building a new adapter.
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, templates);
        ListView list = (ListView) findViewById(R.id.templatesList);
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                confirmDelete(position);
            }
        });
        final EditText field = (EditText) findViewById(R.id.templateText);
        findViewById(R.id.addTemplate).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = field.getText().toString().trim();
                // Whitespace-only input trims to nothing and is dropped before anything is stored.
                if (text.length() == 0) return;
                templates.add(text);
                field.setText("");
                save();
            }
        });
    }

    /**
     * The message shows the template's text, and the entry is removed only on OK; cancel leaves
     * both the list and storage unchanged.
     */
    private void confirmDelete(final int position) {
        new AlertDialog.Builder(this)
                .setMessage(getString(R.string.template_delete_question, templates.get(position)))
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        templates.remove(position);
                        save();
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    private void save() {
        getSharedPreferences(FILE, MODE_PRIVATE).edit()
                .putString(KEY, new JSONArray(templates).toString()).commit();
        adapter.notifyDataSetChanged();
    }
}
