/*
 * Loads the local backups through a new LocalBackupManager stored on the fragment, counts them and
 * writes the settings. It then posts a StorageUpdateRunnable with the count to the UI thread,
 * using the activity taken at construction.
 */
package com.dradatra.design.fragments;

import android.app.Activity;
import android.app.ProgressDialog;

import java.io.IOException;

import org.json.JSONException;

import com.weldelio.software.justreminder.cloud.LocalBackupManager;
import com.weldelio.software.justreminder.helpers.AppUtils;

class StorageLoadRunnable implements Runnable {
    final BackupFragment fragment;
    final ProgressDialog progressDialog;
    final Activity activity;

    StorageLoadRunnable(BackupFragment fragment, ProgressDialog progressDialog) {
        this.fragment = fragment;
        this.progressDialog = progressDialog;
        this.activity = fragment.getActivity();
    }

    @Override
    public void run() {
        fragment.localManager = new LocalBackupManager(activity);
        try {
            // An IOException is only logged; the count is still taken and the update still posted,
            // so the dialog closes.
            fragment.localManager.loadLocalBackups();
        } catch (IOException e) {
            e.printStackTrace();
        }
        final int count = fragment.localManager.countLocalBackups();
        AppUtils appUtils = new AppUtils(activity);
        try {
            // A failed settings write is logged, and the update goes ahead.
            appUtils.writeSettings();
        } catch (IOException | JSONException e) {
            e.printStackTrace();
        }
        activity.runOnUiThread(new StorageUpdateRunnable(this, count));
    }
}
