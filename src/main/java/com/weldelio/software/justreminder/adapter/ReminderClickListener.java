package com.weldelio.software.justreminder.adapter;

import android.view.View;

/**
 * Forwards a card click with the position captured at bind time and the card's background view;
 * does nothing when no listener is set.
 */
class ReminderClickListener implements View.OnClickListener {

    /**
     * Adapter of the task list
     */
    final ReminderRecyclerAdapter adapter;
    /**
     * Position of the task in the list
     */
    final int position;
    /**
     * Holder for the each task
     */
    final ReminderViewHolder holder;

    ReminderClickListener(ReminderRecyclerAdapter adapter, int position, ReminderViewHolder holder) {
        this.adapter = adapter;
        this.position = position;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        if (adapter.listener != null) {
            adapter.listener.onItemClicked(position, holder.background);
        }
    }
}
