package com.weldelio.software.justreminder.adapter;

import android.view.View;

/**
 * Forwards a note click with the position captured at bind time and the note's image view; ignored
 * when no listener is set.
 */
class NoteClickListener implements View.OnClickListener {

    /**
     * Adapter of the notes list
     */
    final NoteAdapter adapter;
    /**
     * Position of the note in the list
     */
    final int position;
    /**
     * Holder for the each note
     */
    final NoteViewHolder holder;

    NoteClickListener(NoteAdapter adapter, int position, NoteViewHolder holder) {
        this.adapter = adapter;
        this.position = position;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        if (adapter.listener != null) {
            adapter.listener.onItemClicked(position, holder.image);
        }
    }
}
