package com.dradatra.design;

/**
 * This class shows the notification panel for a saved quick note.
 *
 */
class DeferredReminderRunnable implements Runnable {

    final MainActivity activity;
    final String reminderText;
    /**
     * Text and id are fixed when the runnable is created and stay the same when it runs later.
     */
    final long reminderId;

    /**
     * Constructor.
     * @param activity Instance of main activity.
     * @param reminderText Reminder text.
     * @param reminderId Reminder ID.
     */
    DeferredReminderRunnable(MainActivity activity, String reminderText, long reminderId) {
        this.activity = activity;
        this.reminderText = reminderText;
        this.reminderId = reminderId;
    }

    @Override
    public void run() {
        // Does nothing if a panel is already shown when the delayed run fires.
        if (!activity.isPanelShown())
            activity.showNotificationPanel(reminderText, reminderId);
    }
}
