/*
 * Copies each note row into four index-aligned lists (id, text, colour, picture bytes), so
 * position n means the same note in every list. Holders are inflated from the note row layout and
 * filled from those lists. Clicks and long clicks on a row go to per-row listener objects that
 * receive this adapter and the position. The package-visible listener field is set through
 * setListener.
 */
package com.weldelio.software.justreminder.adapter;

import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.weldelio.software.justreminder.interfaces.ItemActionListener;
import com.dradatra.reminder.beta.R;

import java.util.ArrayList;

/**
 * Notes list: text, background colour (when set) and picture (when stored). The rows are read
 * from the cursor once, in the constructor, which closes it.
 */
public class NoteAdapter extends RecyclerView.Adapter<NoteViewHolder> {

    /**
     * Receiver of row actions; it stays null until setListener is called.
     */
    ItemActionListener listener;

    /**
     * All four lists get one entry per cursor row in the same step and must stay the same length,
     * because getItemCount reads only ids.
     */
    private final ArrayList<Long> ids = new ArrayList<>();
    private final ArrayList<String> notes = new ArrayList<>();
    private final ArrayList<Integer> colors = new ArrayList<>();
    private final ArrayList<byte[]> images = new ArrayList<>();

    /**
     * @param cursor notes_table rows (_id, note, color, image).
     */
    public NoteAdapter(Cursor cursor) {
        // A null cursor gives an empty list, with no error.
        if (cursor != null) {
            while (cursor.moveToNext()) {
                ids.add(cursor.getLong(cursor.getColumnIndex("_id")));
                notes.add(cursor.getString(cursor.getColumnIndex("note")));
                colors.add(cursor.getInt(cursor.getColumnIndex("color")));
                images.add(cursor.getBlob(cursor.getColumnIndex("image")));
            }
            // The cursor is closed here, so the caller must not use it afterwards.
            cursor.close();
        }
        // Stable ids come from the _id column, so RecyclerView can keep views matched to notes
        // across updates.
        setHasStableIds(true);
    }

    @Override
    public NoteViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_item_note, parent, false);
        return new NoteViewHolder(v);
    }

    @Override
    public void onBindViewHolder(NoteViewHolder holder, int position) {
        holder.note.setText(notes.get(position));
        // The colour column holds an ARGB value; 0 keeps the layout's background.
        if (colors.get(position) != 0) holder.noteBackground.setBackgroundColor(colors.get(position));
        byte[] image = images.get(position);
        // A null or empty blob means no picture; the view is hidden so that a recycled holder does
        // not keep showing an earlier note's image.
        if (image != null && image.length > 0) {
            holder.image.setImageBitmap(BitmapFactory.decodeByteArray(image, 0, image.length));
            holder.image.setVisibility(View.VISIBLE);
        } else {
            holder.image.setVisibility(View.GONE);
        }
        // New listener objects are made on every bind, so each one carries the position it was
        // bound at.
        holder.container.setOnClickListener(new NoteClickListener(this, position, holder));
        holder.container.setOnLongClickListener(new NoteLongClickListener(this, position));
    }

    @Override
    public long getItemId(int position) {
        return ids.get(position);
    }

    @Override
    public int getItemCount() {
        return ids.size();
    }

    public void setListener(ItemActionListener listener) {
        this.listener = listener;
    }
}
