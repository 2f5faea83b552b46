package com.dradatra.design.fragments;

class RestoreDoneRunnable implements Runnable {
    final RestoreRunnable restoreTask;

    RestoreDoneRunnable(RestoreRunnable restoreTask) {
        this.restoreTask = restoreTask;
    }

    @Override
    public void run() {
        // A fragment left meanwhile (a rotation) went with its activity, and the dialog with it.
        if (!restoreTask.fragment.isAdded()) return;
        // Runs on the UI thread and dismisses the dialog before the local backups are reloaded.
        if (restoreTask.progressDialog != null && restoreTask.progressDialog.isShowing()) {
            restoreTask.progressDialog.dismiss();
        }
        restoreTask.fragment.reloadLocalBackups();
    }
}
