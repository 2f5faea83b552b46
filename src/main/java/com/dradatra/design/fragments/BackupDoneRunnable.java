package com.dradatra.design.fragments;

class BackupDoneRunnable implements Runnable {
    final BackupRunnable backupTask;

    BackupDoneRunnable(BackupRunnable backupTask) {
        this.backupTask = backupTask;
    }

    @Override
    public void run() {
        // A fragment left meanwhile (a rotation) went with its activity, and the dialog with it.
        if (!backupTask.fragment.isAdded()) return;
        // The dialog may be null or already closed by the time the upload returns.
        if (backupTask.progressDialog != null && backupTask.progressDialog.isShowing()) {
            backupTask.progressDialog.dismiss();
        }
        backupTask.fragment.reloadLocalBackups();
    }
}
