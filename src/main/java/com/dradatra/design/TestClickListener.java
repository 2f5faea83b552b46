package com.dradatra.design;

import android.view.View;

/**
 * This class is a click listener for the test button. Currently, no action is performed.
 *
 */
class TestClickListener implements View.OnClickListener {

    final TestActivity activity;

    /**
     * Constructor.
     * @param activity Instance of test activity.
     */
    TestClickListener(TestActivity activity) {
        this.activity = activity;
    }

    /**
     * Tapping the test button has no effect; the stored activity is never read here.
     */
    @Override
    public void onClick(View v) {

    }
}
