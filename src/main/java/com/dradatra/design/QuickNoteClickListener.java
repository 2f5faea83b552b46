package com.dradatra.design;

import android.os.Handler;
import android.view.View;

import com.weldelio.software.justreminder.helpers.NotificationHelper;
import com.weldelio.software.justreminder.utils.AnimationHelper;

/**
 * This class shows the quick note as a notification and hides the notification panel.
 *
 */
class QuickNoteClickListener implements View.OnClickListener {

    final MainActivity activity;
    final String noteText;
    final long noteId;

    /**
     * Constructor.
     * @param activity Instance of main activity.
     * @param noteText Note text.
     * @param noteId Note ID.
     */
    QuickNoteClickListener(MainActivity activity, String noteText, long noteId) {
        this.activity = activity;
        this.noteText = noteText;
        this.noteId = noteId;
    }

    @Override
    public void onClick(View view) {
        NotificationHelper helper = new NotificationHelper(activity);
        // The note notification is posted before the panel starts hiding.
        helper.showNoteNotification(noteText, noteId);

        // The hide is animated only when the activity's animation flag is set.
        AnimationHelper.hide(activity.notificationPanel, activity.animationEnabled);

        // The reminder panel appears 300 ms later, only when quick_note_reminder is on, giving the
        // hide time to run first.
        if (activity.sharedPrefs.loadBoolean("quick_note_reminder")) new Handler().postDelayed(new QuickNoteDelayedRunnable(this), 300);
    }
}
