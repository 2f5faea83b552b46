package com.dradatra.design;

import android.content.DialogInterface;

import com.weldelio.software.justreminder.helpers.Preferences;

/**
 * This class is a click listener for the button to dismiss dialog and save flag to preferences.
 *
 */
class DismissAndSaveFlagListener implements DialogInterface.OnClickListener {

    final MainActivity activity;
    /**
     * Chooses the preference key the dismissal writes: beta_shown when true, thanks_shown
     * otherwise.
     */
    final boolean showBeta;

    /**
     * Constructor.
     * @param activity Instance of main activity.
     * @param showBeta Show beta flag.
     */
    DismissAndSaveFlagListener(MainActivity activity, boolean showBeta) {
        this.activity = activity;
        this.showBeta = showBeta;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // Each dialog sets only its own key; dismissing one never marks the other as shown.
        if (showBeta) {
            new Preferences(activity).saveBoolean("beta_shown", true);
        } else {
            new Preferences(activity).saveBoolean("thanks_shown", true);
        }
    }
}
