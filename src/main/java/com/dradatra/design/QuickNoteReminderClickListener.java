package com.dradatra.design;

import android.os.Handler;
import android.view.View;

import com.weldelio.software.justreminder.utils.AnimationHelper;

/**
 * This class hides the notification panel without showing a notification.
 *
 */
class QuickNoteReminderClickListener implements View.OnClickListener {

    final MainActivity activity;
    final String noteText;
    final long noteId;

    /**
     * Constructor.
     * @param activity Instance of main activity.
     * @param noteText Note text.
     * @param noteId Note ID.
     */
    QuickNoteReminderClickListener(MainActivity activity, String noteText, long noteId) {
        this.activity = activity;
        this.noteText = noteText;
        this.noteId = noteId;
    }

    @Override
    public void onClick(View view) {
        // Unlike QuickNoteClickListener, no notification is posted; only the panel hides.
        AnimationHelper.hide(activity.notificationPanel, activity.animationEnabled);
        // Same 300 ms delay and quick_note_reminder check as QuickNoteClickListener, so the panel
        // hides before the reminder panel appears.
        if (activity.sharedPrefs.loadBoolean("quick_note_reminder")) new Handler().postDelayed(new QuickNoteReminderDelayedRunnable(this), 300);
    }
}
