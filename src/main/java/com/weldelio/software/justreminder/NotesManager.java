/*
 * Shows every note from the notes database and lets the user edit a note's text or delete the
 * note. loadNotes builds a new adapter and attaches it each time it runs, so the item callbacks
 * always map a position to a row id through the current data. Each edit reads the note again from
 * the database, shows it in a dialog and writes the text back only when OK is pressed. OK and
 * delete both reload the list, so the screen matches the stored rows.
 */
package com.weldelio.software.justreminder;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.weldelio.software.justreminder.adapter.NoteAdapter;
import com.weldelio.software.justreminder.database.NotesDatabase;
import com.weldelio.software.justreminder.interfaces.ItemActionListener;
import com.dradatra.reminder.beta.R;

/**
 * Notes list. Tap edits a note's text, long tap deletes it. Opened from a notes widget row
 * (extra "itemId", the note id) it starts with that note's editor.
 */
public class NotesManager extends Activity implements ItemActionListener {

    private RecyclerView list;
    private NoteAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.notes_manager_layout);
        list = (RecyclerView) findViewById(R.id.notesList);
        list.setLayoutManager(new LinearLayoutManager(this));
        loadNotes();
        // The extra defaults to 0 when it is absent, and 0 means there is no note to open.
        long noteId = getIntent().getLongExtra("itemId", 0);
        if (noteId != 0) editNote(noteId);
    }

    private void loadNotes() {
        adapter = new NoteAdapter(new NotesDatabase(this).getAllNotes());
        adapter.setListener(this);
        list.setAdapter(adapter);
    }

    private void editNote(final long noteId) {
        final NotesDatabase db = new NotesDatabase(this);
        Cursor c = db.getNote(noteId);
        // An id with no matching row gives an empty cursor, and no dialog is shown.
        if (!c.moveToFirst()) {
            c.close();
            return;
        }
        final EditText field = new EditText(this);
        field.setText(c.getString(c.getColumnIndex("note")));
        c.close();
        new AlertDialog.Builder(this)
                .setTitle(R.string.note_edit_title)
                .setView(field)
                .setPositiveButton(R.string.dialog_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // db stays in use after editNote has returned, and the dialog's field
                        // holds the edited text; the list is then reloaded so the new text shows.
                        db.updateNoteText(noteId, field.getText().toString());
                        loadNotes();
                    }
                })
                .setNegativeButton(R.string.dialog_close, null)
                .show();
    }

    @Override
    public void onItemClicked(int position, View view) {
        editNote(adapter.getItemId(position));
    }

    @Override
    public void onItemLongClicked(int position) {
        // The note is deleted without confirmation, and the adapter is rebuilt so the positions
        // match the rows that remain.
        new NotesDatabase(this).deleteNote(adapter.getItemId(position));
        loadNotes();
    }

    /**
     * Swipes do nothing on this list.
     */
    @Override
    public void onSwipeToRight(int position) {
    }

    @Override
    public void onSwipeToLeft(int position) {
    }
}
