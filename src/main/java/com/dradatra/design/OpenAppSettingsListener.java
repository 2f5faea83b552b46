package com.dradatra.design;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.weldelio.software.justreminder.module.NotificationSupport;

/**
 * This class is a click listener for the button to open the application details settings.
 *
 */
class OpenAppSettingsListener implements DialogInterface.OnClickListener {

    final LogInActivity activity;

    /**
     * Constructor.
     * @param activity Instance of login activity.
     */
    OpenAppSettingsListener(LogInActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent myAppSettings = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // The details screen is chosen by package id, so the free and pro builds each point it at
        // their own package.
        if (NotificationSupport.isFreeVersion()) myAppSettings.setData(Uri.parse("package:com.weldelio.software.justreminder"));
        else myAppSettings.setData(Uri.parse("package:com.weldelio.software.justreminderpro"));
        // Started from the login activity, so the settings screen opens above the login screen.
        activity.startActivity(myAppSettings);
    }
}
