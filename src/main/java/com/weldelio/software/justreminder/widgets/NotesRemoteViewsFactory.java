/*
 * Supplies the rows of a home screen list widget from parallel lists of ids, texts and colours,
 * which onDataSetChanged rebuilds from the database and getViewAt reads by position. The fields
 * are package-visible so that a subclass can refill them from another source while keeping
 * getViewAt and the stable ids.
 */
package com.weldelio.software.justreminder.widgets;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;

import com.weldelio.software.justreminder.database.NotesDatabase;
import com.dradatra.reminder.beta.R;

import java.util.ArrayList;

/**
 * Rows of the notes widget: every note of NotesDatabase in the list's order, in the widget's title
 * colour, on the note's own colour. A tap opens NotesManager with long extra "itemId".
 * TasksRemoteViewsFactory fills the same rows with tasks.
 */
class NotesRemoteViewsFactory implements RemoteViewsService.RemoteViewsFactory {
    final Context context;
    final int widgetId;
    int textColor;
    /**
     * ids, notes and colors stay index-aligned: each cursor row adds one entry to each.
     */
    final ArrayList<Long> ids = new ArrayList<>();
    final ArrayList<String> notes = new ArrayList<>();
    final ArrayList<Integer> colors = new ArrayList<>();

    NotesRemoteViewsFactory(Context context, Intent intent) {
        this.context = context;
        // 0 when the intent carries no widget id.
        widgetId = intent.getIntExtra("appWidgetId", 0);
    }

    @Override
    public void onCreate() {
    }

    @Override
    public void onDataSetChanged() {
        // Cleared first so that repeated refreshes don't append duplicate rows.
        ids.clear();
        notes.clear();
        colors.clear();
        textColor = context.getSharedPreferences("notes_pref", Context.MODE_PRIVATE)
                .getInt("notes_title_color_" + widgetId, 0);
        NotesDatabase db = new NotesDatabase(context);
        db.open();
        Cursor c = db.getAllNotes();
        while (c.moveToNext()) {
            ids.add(c.getLong(c.getColumnIndex("_id")));
            notes.add(c.getString(c.getColumnIndex("note")));
            colors.add(c.getInt(c.getColumnIndex("color")));
        }
        // The cursor is closed before its database.
        c.close();
        db.close();
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public int getCount() {
        return ids.size();
    }

    @Override
    public RemoteViews getViewAt(int position) {
        RemoteViews view = new RemoteViews(context.getPackageName(), R.layout.list_item_note_widget);
        view.setTextViewText(R.id.note, notes.get(position));
        view.setTextColor(R.id.note, textColor);
        // The colour column holds an ARGB value; 0 keeps the row transparent.
        view.setInt(R.id.noteBackground, "setBackgroundColor", colors.get(position));
        Intent fillIn = new Intent();
        // The long value is merged into the widget's pending intent template, so the tapped row
        // opens with its own note id.
        fillIn.putExtra("itemId", ids.get(position).longValue());
        view.setOnClickFillInIntent(R.id.noteBackground, fillIn);
        return view;
    }

    @Override
    public RemoteViews getLoadingView() {
        return null;
    }

    @Override
    public int getViewTypeCount() {
        return 1;
    }

    @Override
    public long getItemId(int position) {
        // The database id stays with its note across reloads, as hasStableIds() promises.
        return ids.get(position);
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }
}
