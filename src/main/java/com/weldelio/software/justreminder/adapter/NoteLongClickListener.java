package com.weldelio.software.justreminder.adapter;

import android.view.View;

class NoteLongClickListener implements View.OnLongClickListener {

    /**
     * Adapter of the notes list
     */
    final NoteAdapter adapter;
    /**
     * Position of the note in the list
     */
    final int position;

    NoteLongClickListener(NoteAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    /**
     * Always returns true, consuming the long press so no click follows, whether or not a listener
     * is set.
     */
    @Override
    public boolean onLongClick(View v) {
        if (adapter.listener != null) {
            adapter.listener.onItemLongClicked(position);
        }
        return true;
    }
}
