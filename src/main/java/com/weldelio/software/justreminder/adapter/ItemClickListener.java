package com.weldelio.software.justreminder.adapter;

import android.view.View;

/**
 * Forwards a row click to the adapter's listener, passing the position captured when this handler
 * was created and the row's indicator view.
 */
class ItemClickListener implements View.OnClickListener {

    /**
     * Adapter of the reminders list
     */
    final ReminderListAdapter adapter;
    /**
     * Position of the reminder in the list
     */
    final int position;
    /**
     * Holder for the each reminder
     */
    final PlainItemViewHolder holder;

    ItemClickListener(ReminderListAdapter adapter, int position, PlainItemViewHolder holder) {
        this.adapter = adapter;
        this.position = position;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        // With no listener set, the click is ignored.
        if (adapter.listener != null) {
            adapter.listener.onItemClicked(position, holder.indicator);
        }
    }
}
