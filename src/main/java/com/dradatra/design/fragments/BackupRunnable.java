package com.dradatra.design.fragments;

import android.app.Activity;
import android.app.ProgressDialog;

import com.weldelio.software.justreminder.cloud.DriveSyncManager;
import com.weldelio.software.justreminder.helpers.AppUtils;

/**
 * Uploads one backup file in the background, with the activity taken when the task is made, so a
 * screen left meanwhile still gets its upload. The UI-thread callback is posted whether or not the
 * upload ran, so the progress dialog always closes.
 */
class BackupRunnable implements Runnable {
    final BackupFragment fragment;
    final String fileName;
    final ProgressDialog progressDialog;
    final Activity activity;

    BackupRunnable(BackupFragment fragment, String fileName, ProgressDialog progressDialog) {
        this.fragment = fragment;
        this.fileName = fileName;
        this.progressDialog = progressDialog;
        this.activity = fragment.getActivity();
    }

    @Override
    public void run() {
        fragment.driveManager = new DriveSyncManager(activity);
        fragment.driveManager.connect();
        if (fragment.driveManager.isConnected() && AppUtils.isReady(activity)) {
            fragment.driveManager.uploadBackup(fileName);
        }
        activity.runOnUiThread(new BackupDoneRunnable(this));
    }
}
