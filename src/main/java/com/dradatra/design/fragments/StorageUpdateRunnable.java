package com.dradatra.design.fragments;

import android.view.View;

class StorageUpdateRunnable implements Runnable {
    final StorageLoadRunnable loader;
    final int count;

    StorageUpdateRunnable(StorageLoadRunnable loader, int count) {
        this.loader = loader;
        this.count = count;
    }

    @Override
    public void run() {
        // A fragment left meanwhile (a rotation) went with its activity, and the dialog with it.
        if (!loader.fragment.isAdded()) return;
        if (loader.progressDialog != null && loader.progressDialog.isShowing()) {
            loader.progressDialog.dismiss();
        }
        // The local container becomes visible only after the count is ready, and then shows that
        // count.
        loader.fragment.localContainer.setVisibility(View.VISIBLE);
        loader.fragment.fileCountView.setText(String.valueOf(count));
    }
}
