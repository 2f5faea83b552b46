/*
 * Forwards a long press on a reminder card to the adapter's listener, with the position captured
 * when the card was bound.
 */
package com.weldelio.software.justreminder.adapter;

import android.view.View;

class ReminderLongClickListener implements View.OnLongClickListener {

    /**
     * Adapter of the task list
     */
    final ReminderRecyclerAdapter adapter;
    /**
     * Position of the task in the list
     */
    final int position;

    ReminderLongClickListener(ReminderRecyclerAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public boolean onLongClick(View v) {
        if (adapter.listener != null) {
            adapter.listener.onItemLongClicked(position);
        }
        // Returns true even with no listener, consuming the press so no click follows.
        return true;
    }
}
