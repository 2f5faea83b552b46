package com.dradatra.design;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.weldelio.software.justreminder.module.NotificationSupport;

/**
 * This class is a click listener for the button to launch the reminder application.
 *
 */
class LaunchAppListener implements DialogInterface.OnClickListener {

    final LogInActivity activity;

    /**
     * Constructor.
     * @param activity Instance of login activity.
     */
    LaunchAppListener(LogInActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The start intent of the reminder app is looked up through the login activity's package
        // manager.
        PackageManager pm = activity.getPackageManager();
        Intent i;
        // The lookup is by package name, which differs between the free and pro builds.
        if (NotificationSupport.isFreeVersion()) {
            i = pm.getLaunchIntentForPackage("com.weldelio.software.justreminder");
        } else {
            i = pm.getLaunchIntentForPackage("com.weldelio.software.justreminderpro");
        }
        // Adds the launcher category so the intent targets the app's main entry.
        i.addCategory(Intent.CATEGORY_LAUNCHER);
        activity.startActivity(i);
    }
}
