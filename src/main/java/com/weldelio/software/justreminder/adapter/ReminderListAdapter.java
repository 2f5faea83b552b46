/*
 * Reads the cursor rows into three index-aligned lists (id, text, next event time) and drops rows
 * whose done flag is 1. Binding sets the card background from AppSettings and the text. It also
 * sets an indicator drawable that ReminderTimeHelper picks from the stored time. Clicks and long
 * clicks go to per-row listener objects that hold this adapter and the position.
 */
package com.weldelio.software.justreminder.adapter;

import android.content.Context;
import android.database.Cursor;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.weldelio.software.justreminder.helpers.AppSettings;
import com.weldelio.software.justreminder.helpers.ReminderTimeHelper;
import com.weldelio.software.justreminder.interfaces.ItemActionListener;
import com.dradatra.reminder.beta.R;

import java.util.ArrayList;

/**
 * Plain list of the reminders not done yet: text and a colour indicator for the time left to the
 * next event. The rows are read from the cursor once, in the constructor, which closes it.
 */
public class ReminderListAdapter extends RecyclerView.Adapter<PlainItemViewHolder> {

    /**
     * Receiver of row actions; it stays null until setListener is called.
     */
    ItemActionListener listener;

    /**
     * The three lists are filled together, so index n refers to the same reminder in each.
     */
    private final ArrayList<Long> ids = new ArrayList<>();
    private final ArrayList<String> texts = new ArrayList<>();
    private final ArrayList<Long> times = new ArrayList<>();
    private final ReminderTimeHelper timeHelper;
    private final AppSettings settings;

    /**
     * @param cursor reminder rows with _id, task_text, done and tech_lint (next event time).
     */
    public ReminderListAdapter(Context context, Cursor cursor) {
        timeHelper = new ReminderTimeHelper(context);
        settings = new AppSettings(context);
        // A null cursor just gives an empty list.
        if (cursor != null) {
            while (cursor.moveToNext()) {
                // Only a done value of exactly 1 is skipped, and any other value is listed.
                // Skipped rows leave no gap, so positions count listed reminders, not cursor rows.
                if (cursor.getInt(cursor.getColumnIndex("done")) == 1) continue;
                ids.add(cursor.getLong(cursor.getColumnIndex("_id")));
                texts.add(cursor.getString(cursor.getColumnIndex("task_text")));
                times.add(cursor.getLong(cursor.getColumnIndex("tech_lint")));
            }
            // The cursor is closed here, so the caller must not reuse it.
            cursor.close();
        }
        // Item ids are the database _id values, so views stay matched to reminders across updates.
        setHasStableIds(true);
    }

    @Override
    public PlainItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_item_reminder, parent, false);
        return new PlainItemViewHolder(v);
    }

    @Override
    public void onBindViewHolder(PlainItemViewHolder holder, int position) {
        // The background is read from the settings on every bind, so a changed card style shows as
        // soon as rows are rebound.
        holder.background.setBackgroundResource(settings.getCardBackground());
        holder.textView.setText(texts.get(position));
        // The indicator is chosen by ReminderTimeHelper from the stored next event time, not from
        // the text.
        holder.indicator.setBackgroundDrawable(timeHelper.getTimeDrawable(times.get(position)));
        // New listener objects are made per bind so each carries its current position.
        holder.container.setOnClickListener(new ItemClickListener(this, position, holder));
        holder.container.setOnLongClickListener(new ItemLongClickListener(this, position));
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
