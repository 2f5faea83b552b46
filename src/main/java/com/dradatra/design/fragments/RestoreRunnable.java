package com.dradatra.design.fragments;

import android.app.ProgressDialog;

import com.weldelio.software.justreminder.cloud.LocalBackupManager;
import com.weldelio.software.justreminder.helpers.AppUtils;

class RestoreRunnable implements Runnable {
    final BackupFragment fragment;
    final String fileName;
    final ProgressDialog progressDialog;

    RestoreRunnable(BackupFragment fragment, String fileName, ProgressDialog progressDialog) {
        this.fragment = fragment;
        this.fileName = fileName;
        this.progressDialog = progressDialog;
    }

    @Override
    public void run() {
        fragment.localManager = new LocalBackupManager(fragment.getActivity());
        if (fragment.localManager.isAvailable() && AppUtils.isReady(fragment.getActivity())) {
            // Callers pass the name without its extension; for example "backup" is restored from
            // "backup.json".
            fragment.localManager.restoreBackup(fileName + ".json");
        }
        // Posted even when the restore was skipped, so the dialog closes either way.
        fragment.getActivity().runOnUiThread(new RestoreDoneRunnable(this));
    }
}
