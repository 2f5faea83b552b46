package com.weldelio.software.justreminder.adapter;

import android.view.View;

class ItemLongClickListener implements View.OnLongClickListener {

    /**
     * Adapter of the reminders list
     */
    final ReminderListAdapter adapter;
    /**
     * Position of the reminder in the list
     */
    final int position;

    ItemLongClickListener(ReminderListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    /**
     * Always returns true, so the long press is consumed and no ordinary click follows; without a
     * listener nothing else happens.
     */
    @Override
    public boolean onLongClick(View v) {
        if (adapter.listener != null) {
            adapter.listener.onItemLongClicked(position);
        }
        return true;
    }
}
