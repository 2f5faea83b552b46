/*
 * Gathers Drive storage figures, turns them into used and available percents and sizes, counts the
 * Drive files and writes the settings. Everything then goes as final values to a
 * StatsUpdateRunnable posted to the UI thread. The activity is taken at construction, and
 * fragment.driveManager is replaced and prepared before the tasks run.
 */
package com.dradatra.design.fragments;

import android.app.Activity;
import android.app.ProgressDialog;

import java.io.IOException;
import java.util.concurrent.ExecutionException;

import org.json.JSONException;

import com.weldelio.software.justreminder.cloud.DriveSyncManager;
import com.weldelio.software.justreminder.cloud.StatsTask;
import com.weldelio.software.justreminder.cloud.StorageInfoTask;
import com.weldelio.software.justreminder.helpers.AppUtils;

class StatsLoadRunnable implements Runnable {
    final BackupFragment fragment;
    final ProgressDialog progressDialog;
    final Activity activity;

    StatsLoadRunnable(BackupFragment fragment, ProgressDialog progressDialog) {
        this.fragment = fragment;
        this.progressDialog = progressDialog;
        this.activity = fragment.getActivity();
    }

    @Override
    public void run() {
        fragment.driveManager = new DriveSyncManager(activity);
        fragment.driveManager.prepareDrive();
        // get() waits for each task's result; on interruption or failure the catch leaves summary
        // null.
        String summary = null;
        try {
            summary = new StorageInfoTask(activity).execute().get();
        } catch (InterruptedException | ExecutionException e) {
            e.printStackTrace();
        }
        // If StatsTask fails, these zeros are kept; index 0 is the total, and indexes 1 and 2 are
        // summed as used.
        Long[] bytes = {0L, 0L, 0L};
        try {
            bytes = new StatsTask(activity).execute().get();
        } catch (InterruptedException | ExecutionException e) {
            e.printStackTrace();
        }
        long allBytes = bytes[0];
        long usedBytes = bytes[1] + bytes[2];
        // For example, {1000, 200, 133} gives 333 used and 667 available.
        long availableBytes = allBytes - (bytes[2] + bytes[1]);

        // Each percent is truncated to an int before it is stored as a float: 33.3 becomes 33.0
        // and 66.7 becomes 66.0, so the pair can add up to less than 100. With all zeros the
        // division gives NaN, which the int cast turns into 0.
        final float availablePercent = (int) (availableBytes * 100.0f / allBytes);
        final float usedPercent = (int) (usedBytes * 100.0f / allBytes);
        int count = new DriveSyncManager(activity).countDriveFiles();
        AppUtils appUtils = new AppUtils(activity);
        try {
            // A failed settings write is only logged, so the UI update is still posted.
            appUtils.writeSettings();
        } catch (IOException | JSONException e) {
            e.printStackTrace();
        }
        activity.runOnUiThread(new StatsUpdateRunnable(this, summary, usedPercent,
                availablePercent, usedBytes, availableBytes, count));
    }
}
