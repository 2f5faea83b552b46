package com.dradatra.design;

/**
 * This class shows the notification panel for a saved quick note.
 *
 */
class DeferredReminderRunnable implements Runnable {

    final MainActivity activity;
    final String noteText;
    /**
     * Text and id are fixed when the runnable is created and stay the same when it runs later.
     */
    final long noteId;

    /**
     * Constructor.
     * @param activity Instance of main activity.
     * @param noteText Note text.
     * @param noteId Note ID.
     */
    DeferredReminderRunnable(MainActivity activity, String noteText, long noteId) {
        this.activity = activity;
        this.noteText = noteText;
        this.noteId = noteId;
    }

    @Override
    public void run() {
        // Does nothing if a panel is already shown when the delayed run fires.
        if (!activity.isPanelShown())
            activity.showNotificationPanel(noteText, noteId);
    }
}
