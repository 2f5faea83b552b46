package com.dradatra.design.fragments;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.weldelio.software.justreminder.async.BackupTask;
import com.weldelio.software.justreminder.cloud.DriveSyncManager;
import com.weldelio.software.justreminder.cloud.LocalBackupManager;
import com.weldelio.software.justreminder.database.FilesDatabase;
import com.weldelio.software.justreminder.graph.PieChart;
import com.weldelio.software.justreminder.helpers.Preferences;
import com.weldelio.software.justreminder.utils.AnimationHelper;
import com.dradatra.reminder.beta.R;

import java.io.File;
import java.io.IOException;
import java.text.DateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Backup screen. The source spinner picks local backups or Google Drive (the account chosen in
 * CloudDrives); Drive shows the storage stats and the Drive backups, the local part the backup
 * count and the sync panel, whose rows upload or restore one backup file.
 */
public class BackupFragment extends Fragment implements View.OnClickListener,
        AdapterView.OnItemSelectedListener {
    /**
     * One worker thread for every load, upload and deletion, so they run in the order started.
     */
    private static final ExecutorService worker = Executors.newSingleThreadExecutor();

    DriveSyncManager driveManager;
    LocalBackupManager localManager;
    Notifier notifier;
    AccountStatus accountStatus;
    View driveContainer, localContainer, detailsPanel, statsHeader, syncPanel;
    boolean driveContainerHidden, localContainerHidden;
    boolean slideAnimation = true;
    TextView summaryView, usedLabel, availableLabel, percentLabel, fileCountView;
    PieChart storageChart;
    Toolbar logoView;
    Spinner spinner;
    private TextView detailsList, syncStateView;
    private LinearLayout backupList;

    public BackupFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_backup, container, false);
        notifier = new Notifier(getActivity());
        logoView = (Toolbar) root.findViewById(R.id.logoView);
        spinner = (Spinner) root.findViewById(R.id.sourceSpinner);
        driveContainer = root.findViewById(R.id.driveContainer);
        statsHeader = root.findViewById(R.id.statsHeader);
        detailsPanel = root.findViewById(R.id.detailsPanel);
        detailsList = (TextView) root.findViewById(R.id.detailsList);
        summaryView = (TextView) root.findViewById(R.id.summaryView);
        storageChart = (PieChart) root.findViewById(R.id.storageChart);
        usedLabel = (TextView) root.findViewById(R.id.usedLabel);
        availableLabel = (TextView) root.findViewById(R.id.availableLabel);
        percentLabel = (TextView) root.findViewById(R.id.percentLabel);
        syncStateView = (TextView) root.findViewById(R.id.syncStateView);
        localContainer = root.findViewById(R.id.localContainer);
        fileCountView = (TextView) root.findViewById(R.id.fileCountView);
        syncPanel = root.findViewById(R.id.syncPanel);
        backupList = (LinearLayout) root.findViewById(R.id.backupList);

        statsHeader.setOnClickListener(new ToggleDetailsClickListener(this));
        detailsPanel.setOnClickListener(new ToggleDetailsClickListener(this));
        root.findViewById(R.id.clearDrive).setOnClickListener(new ClearDriveClickListener(this));
        root.findViewById(R.id.syncToggle).setOnClickListener(new ToggleSyncClickListener(this));
        root.findViewById(R.id.closeSync).setOnClickListener(new ToggleSyncClickListener(this));
        root.findViewById(R.id.clearDriveSync).setOnClickListener(new ClearDriveCallbackListener(this));
        root.findViewById(R.id.backupNow).setOnClickListener(this);
        // Drive is preselected once an account is chosen; the selection is reported after layout.
        boolean hasAccount = new Preferences(getActivity())
                .loadString(DriveSyncManager.ACCOUNT_KEY).length() > 0;
        spinner.setSelection(hasAccount ? 1 : 0);
        spinner.setOnItemSelectedListener(this);
        return root;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        if (position == 1) {
            driveContainerHidden = false;
            worker.execute(new LogoProvider(this));
        } else {
            accountStatus = null;
            driveContainer.setVisibility(View.GONE);
            logoView.setLogo(null);
            loadSyncState();
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }

    /**
     * "Back up now": writes the backups (and uploads them when Drive is connected), then recounts.
     */
    @Override
    public void onClick(View v) {
        new BackupTask(getActivity()).executeOnExecutor(worker);
        loadSyncState();
    }

    /**
     * Drive storage stats, loaded on the worker thread.
     */
    void loadStorageInfo() {
        worker.execute(new StatsLoadRunnable(this, progress()));
    }

    /**
     * Shows the account status and recounts the local backups on the worker thread.
     */
    void loadSyncState() {
        localContainerHidden = false;
        syncStateView.setText(accountStatus == null ? "" : getString(R.string.sync_state,
                accountStatus.getAccount().getName(), accountStatus.getCount(),
                accountStatus.getPercent()));
        worker.execute(new StorageLoadRunnable(this, progress()));
    }

    /**
     * Lists the local backup files in the sync panel.
     */
    void reloadLocalBackups() {
        LocalBackupManager manager = new LocalBackupManager(getActivity());
        try {
            manager.loadLocalBackups();
        } catch (IOException e) {
            e.printStackTrace();
        }
        backupList.removeAllViews();
        for (File file : manager.getLocalBackups()) {
            final String name = file.getName();
            TextView row = (TextView) LayoutInflater.from(getActivity())
                    .inflate(android.R.layout.simple_list_item_1, backupList, false);
            row.setText(name);
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showBackupActions(name);
                }
            });
            backupList.addView(row);
        }
    }

    private void showBackupActions(final String fileName) {
        new AlertDialog.Builder(getActivity()).setTitle(fileName)
                .setItems(new CharSequence[]{getString(R.string.upload_to_drive),
                        getString(R.string.restore_backup)}, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (which == 0) {
                            worker.execute(new BackupRunnable(BackupFragment.this, fileName, progress()));
                        } else {
                            String set = fileName.substring(0, fileName.length() - ".json".length());
                            worker.execute(new RestoreRunnable(BackupFragment.this, set, progress()));
                        }
                    }
                }).show();
    }

    /**
     * Reloads the Drive stats (unless the Drive part was hidden) and the open details list.
     */
    void refreshDriveBackups() {
        if (detailsPanel.getVisibility() == View.VISIBLE) showDetailsPanel();
        if (!driveContainerHidden) loadStorageInfo();
    }

    /**
     * Forgets a Drive backup record and deletes its Drive file on the worker thread.
     */
    void deleteDriveFile(long rowId) {
        FilesDatabase db = new FilesDatabase(getActivity());
        Cursor c = db.getFile(rowId);
        final String fileId = c.moveToFirst() ? c.getString(c.getColumnIndex("file_location")) : null;
        c.close();
        db.deleteFile(rowId);
        db.close();
        final Context context = getActivity().getApplicationContext();
        worker.execute(new Runnable() {
            @Override
            public void run() {
                new DriveSyncManager(context).deleteFile(fileId);
            }
        });
    }

    /**
     * Closes the sync panel; the local part it covered comes back, recounted when the panel's
     * sweep found it hidden.
     */
    void hideSyncPanel() {
        AnimationHelper.hide(syncPanel);
        if (localContainerHidden) loadSyncState();
        else AnimationHelper.show(localContainer, slideAnimation);
    }

    /**
     * Fills the details panel with the Drive backups recorded in the files database.
     */
    void showDetailsPanel() {
        StringBuilder text = new StringBuilder();
        FilesDatabase db = new FilesDatabase(getActivity());
        Cursor c = db.getFilesByType("type_gdrive");
        DateFormat format = DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT);
        while (c.moveToNext()) {
            text.append(c.getString(c.getColumnIndex("file_name"))).append("  ")
                    .append(format.format(new Date(c.getLong(c.getColumnIndex("file_last_edit")))))
                    .append('\n');
        }
        c.close();
        db.close();
        detailsList.setText(text.length() > 0 ? text.toString().trim() : getString(R.string.no_drive_backups));
    }

    void hideDetailsPanel() {
        AnimationHelper.hide(detailsPanel);
        statsHeader.setVisibility(View.VISIBLE);
    }

    /**
     * Byte count with one decimal, in SI (kB, 1000) or binary (KiB, 1024) units.
     */
    public static String formatSize(long bytes, boolean si) {
        int unit = si ? 1000 : 1024;
        if (bytes < unit) return bytes + " B";
        int exp = (int) (Math.log(bytes) / Math.log(unit));
        String prefix = (si ? "kMGTPE" : "KMGTPE").charAt(exp - 1) + (si ? "" : "i");
        return String.format(Locale.US, "%.1f %sB", bytes / Math.pow(unit, exp), prefix);
    }

    private ProgressDialog progress() {
        return ProgressDialog.show(getActivity(), null, getString(R.string.loading_wait), true);
    }
}
