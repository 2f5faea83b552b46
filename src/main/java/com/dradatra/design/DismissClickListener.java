package com.dradatra.design;

import android.content.DialogInterface;

/**
 * This class is a click listener for the button to dismiss the dialog.
 *
 */
class DismissClickListener implements DialogInterface.OnClickListener {

    final LogInActivity activity;

    /**
     * Constructor.
     * @param activity Instance of login activity.
     */
    DismissClickListener(LogInActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Only closes the dialog; the stored activity is never used, so nothing else changes
        // state.
        dialog.dismiss();
    }
}
