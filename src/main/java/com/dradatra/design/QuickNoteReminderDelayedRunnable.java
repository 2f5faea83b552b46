package com.dradatra.design;

/**
 * This class shows the reminder panel for the quick note.
 *
 */
class QuickNoteReminderDelayedRunnable implements Runnable {

    final QuickNoteReminderClickListener owner;

    /**
     * Constructor.
     * @param owner Instance of quick note on click listener.
     */
    QuickNoteReminderDelayedRunnable(QuickNoteReminderClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // Shows the reminder panel with the text and id held by the owning listener.
        owner.activity.showReminderPanel(owner.noteText, owner.noteId);
    }
}
