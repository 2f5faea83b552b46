package com.dradatra.design.fragments;

import android.app.ProgressDialog;

import com.weldelio.software.justreminder.cloud.DriveSyncManager;
import com.weldelio.software.justreminder.helpers.AppUtils;

/**
 * Uploads one backup file in the background. The UI-thread callback is posted whether or not the
 * upload ran, so the progress dialog always closes.
 */
class BackupRunnable implements Runnable {
    final BackupFragment fragment;
    final String fileName;
    final ProgressDialog progressDialog;

    BackupRunnable(BackupFragment fragment, String fileName, ProgressDialog progressDialog) {
        this.fragment = fragment;
        this.fileName = fileName;
        this.progressDialog = progressDialog;
    }

    @Override
    public void run() {
        fragment.driveManager = new DriveSyncManager(fragment.getActivity());
        fragment.driveManager.connect();
        if (fragment.driveManager.isConnected() && AppUtils.isReady(fragment.getActivity())) {
            fragment.driveManager.uploadBackup(fileName);
        }
        fragment.getActivity().runOnUiThread(new BackupDoneRunnable(this));
    }
}
