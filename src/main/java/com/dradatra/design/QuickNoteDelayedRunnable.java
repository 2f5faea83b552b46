package com.dradatra.design;

/**
 * This class shows the reminder panel for the quick note.
 *
 */
class QuickNoteDelayedRunnable implements Runnable {

    final QuickNoteClickListener owner;

    /**
     * Constructor.
     * @param owner Instance of quick note on click listener.
     */
    QuickNoteDelayedRunnable(QuickNoteClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // Reads the text and id captured by the owning listener when it was created.
        owner.activity.showReminderPanel(owner.noteText, owner.noteId);
    }
}
