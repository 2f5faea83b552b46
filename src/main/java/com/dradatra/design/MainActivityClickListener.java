package com.dradatra.design;

import android.view.View;

/**
 * This class is responsible for action on create quick note button. Creates a new quick note.
 *
 */
class MainActivityClickListener implements View.OnClickListener {

    final MainActivity activity;

    /**
     * Constructor.
     * @param activity Instance of main activity.
     */
    MainActivityClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // All note creation happens in the activity; this listener only forwards the tap.
        activity.createQuickNote();
    }
}
