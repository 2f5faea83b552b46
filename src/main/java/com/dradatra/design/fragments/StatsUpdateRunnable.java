/*
 * Runs on the UI thread with the figures from StatsLoadRunnable. It closes the progress dialog and
 * shows driveContainer, then rebuilds storageChart from a red used item and a green available
 * item. It also fills the summary, the two size labels and the file count, and starts the chart
 * animation last.
 */
package com.dradatra.design.fragments;

import android.view.View;

import com.weldelio.software.justreminder.graph.ChartItem;
import com.dradatra.reminder.beta.R;

class StatsUpdateRunnable implements Runnable {
    final StatsLoadRunnable loader;
    final String summary;
    final float usedPercent;
    final float availablePercent;
    final long usedBytes;
    final long availableBytes;
    final int fileCount;

    StatsUpdateRunnable(StatsLoadRunnable loader, String summary, float usedPercent,
                        float availablePercent, long usedBytes, long availableBytes,
                        int fileCount) {
        this.loader = loader;
        this.summary = summary;
        this.usedPercent = usedPercent;
        this.availablePercent = availablePercent;
        this.usedBytes = usedBytes;
        this.availableBytes = availableBytes;
        this.fileCount = fileCount;
    }

    @Override
    public void run() {
        // A fragment left meanwhile (a rotation) went with its activity, and the dialog with it.
        if (!loader.fragment.isAdded()) return;
        if (loader.progressDialog != null && loader.progressDialog.isShowing()) {
            loader.progressDialog.dismiss();
        }
        // The container becomes visible before its views are filled.
        loader.fragment.driveContainer.setVisibility(View.VISIBLE);

        // summary is null when StorageInfoTask failed in the loader.
        loader.fragment.summaryView.setText(summary);
        // The chart is cleared first, so repeated loads don't stack extra items.
        loader.fragment.storageChart.clear();
        ChartItem usedItem = new ChartItem();
        // The percent is appended as a float, so 33 prints as "33.0".
        usedItem.setTitle(loader.fragment.getString(R.string.used_text) + " " + usedPercent);
        usedItem.setColor(loader.fragment.getResources().getColor(R.color.colorRed));
        usedItem.setValue(usedPercent);
        loader.fragment.storageChart.addItem(usedItem);
        ChartItem availableItem = new ChartItem();
        availableItem.setTitle(loader.fragment.getString(R.string.available_text) + " " + availablePercent);
        availableItem.setColor(loader.fragment.getResources().getColor(R.color.colorGreen));
        availableItem.setValue(availablePercent);
        loader.fragment.storageChart.addItem(availableItem);

        // Byte sizes pass through BackupFragment.formatSize with false as its second argument.
        loader.fragment.usedLabel.setText(loader.fragment.getString(R.string.used_text) + " " +
                BackupFragment.formatSize(usedBytes, false));
        loader.fragment.availableLabel.setText(loader.fragment.getString(R.string.available_text) + " " +
                BackupFragment.formatSize(availableBytes, false));
        // percentLabel shows the Drive file count.
        loader.fragment.percentLabel.setText(String.valueOf(fileCount));
        // Animation starts only after both items are added.
        loader.fragment.storageChart.animate();
    }
}
