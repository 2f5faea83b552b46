/*
 * Restores the local backup fileName.json, using the activity taken at construction, then posts
 * RestoreDoneRunnable to the UI thread whether or not a restore ran.
 */
package com.dradatra.design.fragments;

import android.app.Activity;
import android.app.ProgressDialog;

import com.weldelio.software.justreminder.cloud.LocalBackupManager;
import com.weldelio.software.justreminder.helpers.AppUtils;

class RestoreRunnable implements Runnable {
    final BackupFragment fragment;
    final String fileName;
    final ProgressDialog progressDialog;
    final Activity activity;

    RestoreRunnable(BackupFragment fragment, String fileName, ProgressDialog progressDialog) {
        this.fragment = fragment;
        this.fileName = fileName;
        this.progressDialog = progressDialog;
        this.activity = fragment.getActivity();
    }

    @Override
    public void run() {
        // Replaces the fragment's shared localManager, which StorageLoadRunnable also sets.
        fragment.localManager = new LocalBackupManager(activity);
        if (fragment.localManager.isAvailable() && AppUtils.isReady(activity)) {
            // fileName comes without an extension, so "backup1" restores "backup1.json".
            fragment.localManager.restoreBackup(fileName + ".json");
        }
        activity.runOnUiThread(new RestoreDoneRunnable(this));
    }
}
