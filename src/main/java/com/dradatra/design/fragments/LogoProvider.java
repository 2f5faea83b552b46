package com.dradatra.design.fragments;

import android.app.Activity;

import com.weldelio.software.justreminder.cloud.DriveSyncManager;
import com.weldelio.software.justreminder.models.DriveAccount;
import com.dradatra.reminder.beta.R;

/**
 * Worker-thread check of the Drive account chosen in the source spinner: when Drive answers, the
 * account becomes the logo source and the fragment's AccountStatus; then LogoRefreshTask runs on
 * the UI thread.
 */
class LogoProvider implements Runnable {
    final BackupFragment fragment;
    DriveAccount logoSource;
    private final Activity activity;

    LogoProvider(BackupFragment fragment) {
        this.fragment = fragment;
        this.activity = fragment.getActivity();
    }

    @Override
    public void run() {
        DriveSyncManager manager = new DriveSyncManager(activity);
        manager.connect();
        Long[] quota = manager.getQuota();
        if (quota != null) {
            logoSource = new DriveAccount(manager.getAccountName(), R.drawable.ic_drive_logo);
            int percent = quota[0] > 0 ? (int) ((quota[1] + quota[2]) * 100 / quota[0]) : 0;
            fragment.accountStatus = new AccountStatus(fragment, logoSource,
                    manager.countDriveFiles(), percent);
        }
        activity.runOnUiThread(new LogoRefreshTask(this, quota != null));
    }
}
