/*
 * Shows the export and sync settings and keeps four checkboxes in step with their boolean
 * preferences. onCreateView loads the stored flags, then enables or disables the dependent views:
 * the event-duration and calendar-selection entries follow the calendar export flag, and the
 * sync-interval entry follows the auto-backup flag. onClick routes taps to toggle methods, value
 * and interval dialogs in SettingsDialogs, the calendar selector, the clean dialog or the cloud
 * drives screen. Turning auto backup on or off also schedules or cancels the AutoSyncAlarm, and
 * turning calendar export on only succeeds when at least one calendar is found.
 */
package com.weldelio.software.justreminder.fragments;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.weldelio.software.justreminder.dialogs.CloudDrives;
import com.weldelio.software.justreminder.helpers.CalendarReader;
import com.weldelio.software.justreminder.helpers.LabelledValue;
import com.weldelio.software.justreminder.helpers.Preferences;
import com.weldelio.software.justreminder.helpers.SettingsDialogs;
import com.weldelio.software.justreminder.services.AutoSyncAlarm;
import com.dradatra.reminder.beta.R;

import java.util.ArrayList;

/**
 * Export settings fragment.
 */
public class ExportSettingsFragment extends Fragment implements DialogInterface.OnDismissListener, View.OnClickListener {

    /**
     * Layout elements.
     */
    private CheckBox exportToCalendarCheckBox, autoBackupCheckBox, exportToStockCheckBox, syncSettingsCheckBox;
    /**
     * Assigned in onCreateView and replaced with a fresh application-context instance in every
     * toggle method.
     */
    private Preferences preferences;
    /**
     * Views whose enabled state depends on a checkbox: the first two on calendar export, the last
     * on auto backup.
     */
    private TextView eventDurationView, selectCalendarView, syncIntervalView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The action bar title set below stays until onDetach resets it to the settings title.
        View rootView = inflater.inflate(R.layout.settings_export, container, false);
        actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(R.string.export_settings_block);
        }

        RelativeLayout exportToCalendar = (RelativeLayout) rootView.findViewById(R.id.exportToCalendar);
        exportToCalendar.setOnClickListener(this);
        exportToCalendarCheckBox = (CheckBox) rootView.findViewById(R.id.exportToCalendarCheck);

        preferences = new Preferences(getActivity().getApplicationContext());
        // The other checkboxes below are loaded the same way, so the screen starts from the stored
        // values.
        exportToCalendarCheckBox.setChecked(preferences.loadBoolean("export_to_calendar"));

        eventDurationView = (TextView) rootView.findViewById(R.id.eventDuration);
        eventDurationView.setOnClickListener(this);
        selectCalendarView = (TextView) rootView.findViewById(R.id.selectCalendar);
        selectCalendarView.setOnClickListener(this);

        TextView clouds = (TextView) rootView.findViewById(R.id.clouds);
        clouds.setOnClickListener(this);

        TextView clean = (TextView) rootView.findViewById(R.id.clean);
        clean.setOnClickListener(this);

        syncIntervalView = (TextView) rootView.findViewById(R.id.syncInterval);
        syncIntervalView.setOnClickListener(this);

        RelativeLayout autoBackup = (RelativeLayout) rootView.findViewById(R.id.autoBackup);
        autoBackup.setOnClickListener(this);
        autoBackupCheckBox = (CheckBox) rootView.findViewById(R.id.autoBackupCheck);
        autoBackupCheckBox.setChecked(preferences.loadBoolean("auto_backup"));

        RelativeLayout exportToStock = (RelativeLayout) rootView.findViewById(R.id.exportToStock);
        exportToStock.setOnClickListener(this);
        exportToStockCheckBox = (CheckBox) rootView.findViewById(R.id.exportToStockCheck);
        exportToStockCheckBox.setChecked(preferences.loadBoolean("export_to_stock"));

        RelativeLayout syncSettings = (RelativeLayout) rootView.findViewById(R.id.syncSettings);
        syncSettings.setOnClickListener(this);
        syncSettingsCheckBox = (CheckBox) rootView.findViewById(R.id.syncSettingsCheck);
        syncSettingsCheckBox.setChecked(preferences.loadBoolean("export_settings"));

        // Runs after all checkboxes and dependent views are found, since both methods read
        // checkboxes and change the dependent views.
        updateCalendarOptions();
        updateSyncIntervalState();

        return rootView;
    }

    /**
     * Change settings sync state.
     */
    private void toggleSyncSettings(){
        preferences = new Preferences(getActivity().getApplicationContext());
        // Saves the inverse of the current checkbox state and then flips the box, so a checked box
        // becomes false and unchecked; the next two toggles follow the same pattern.
        if (syncSettingsCheckBox.isChecked()) {
            preferences.saveBoolean("export_settings", false);
            syncSettingsCheckBox.setChecked(false);
        } else {
            preferences.saveBoolean("export_settings", true);
            syncSettingsCheckBox.setChecked(true);
        }
    }

    /**
     * Change export to stock calendar state.
     */
    private void toggleExportToStock(){
        preferences = new Preferences(getActivity().getApplicationContext());
        if (exportToStockCheckBox.isChecked()) {
            preferences.saveBoolean("export_to_stock", false);
            exportToStockCheckBox.setChecked(false);
        } else {
            preferences.saveBoolean("export_to_stock", true);
            exportToStockCheckBox.setChecked(true);
        }
    }

    /**
     * Change auto backup state.
     */
    private void toggleAutoBackup(){
        preferences = new Preferences(getActivity().getApplicationContext());
        // The alarm change goes with the flag: turning backup off cancels the scheduled sync and
        // turning it on schedules it.
        if (autoBackupCheckBox.isChecked()) {
            preferences.saveBoolean("auto_backup", false);
            autoBackupCheckBox.setChecked(false);
            new AutoSyncAlarm().cancelAutoSync(getActivity());
        } else {
            preferences.saveBoolean("auto_backup", true);
            autoBackupCheckBox.setChecked(true);
            new AutoSyncAlarm().scheduleAutoSync(getActivity());
        }
        // Greys out or enables the sync interval entry to match the new auto-backup state.
        updateSyncIntervalState();
    }

    /**
     * Enable auto sync interval view.
     */
    private void updateSyncIntervalState(){
        // The interval can only be edited while auto backup is on.
        if (autoBackupCheckBox.isChecked()) {
            syncIntervalView.setEnabled(true);
        } else {
            syncIntervalView.setEnabled(false);
        }
    }

    /**
     * Show calendar options.
     */
    private void updateCalendarOptions(){
        // Both calendar options are enabled only while calendar export is checked.
        if (exportToCalendarCheckBox.isChecked()) {
            eventDurationView.setEnabled(true);
            selectCalendarView.setEnabled(true);
        } else {
            eventDurationView.setEnabled(false);
            selectCalendarView.setEnabled(false);
        }
    }

    /**
     * Change export to calendar state.
     */
    private void toggleExportToCalendar(){
        preferences = new Preferences(getActivity().getApplicationContext());
        // Turning export off needs no checks; the flag is saved false and both options are
        // disabled.
        if (exportToCalendarCheckBox.isChecked()){
            preferences.saveBoolean("export_to_calendar", false);
            exportToCalendarCheckBox.setChecked(false);
            eventDurationView.setEnabled(false);
            selectCalendarView.setEnabled(false);
            updateCalendarOptions();
        } else {
            // Turning export on requires at least one calendar name; a null or empty list leaves
            // the flag false and the checkbox unchecked, and only a toast is shown.
            ArrayList<String> calendarNames = new CalendarReader(getActivity()).getCalendarNames();
            if (calendarNames != null && calendarNames.size() > 0) {
                preferences.saveBoolean("export_to_calendar", true);
                exportToCalendarCheckBox.setChecked(true);
                eventDurationView.setEnabled(true);
                selectCalendarView.setEnabled(true);
                updateCalendarOptions();
                // Right after enabling export the calendar selector opens, so a calendar can be
                // picked at once.
                ArrayList<LabelledValue> calendars = new CalendarReader(getActivity()).getCalendars();
                SettingsDialogs.showCalendarSelector(getActivity(), calendars);
            } else {
                Toast.makeText(getActivity(), getActivity().getString(R.string.no_google_calendars_found), Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {

    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Restores the generic settings title on the host activity's action bar as this screen
        // goes away.
        actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(R.string.action_settings);
        }
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the clicked view id; other ids are ignored.
        switch (v.getId()){
            case R.id.syncInterval:
                // The interval dialog edits the value stored under "auto_backup_interval".
                SettingsDialogs.showIntervalDialog(getActivity(), "auto_backup_interval",
                        R.string.auto_sync_interval);
                break;
            case R.id.exportToCalendar:
                toggleExportToCalendar();
                break;
            case R.id.eventDuration:
                // The event duration is edited under the "event_duration" key, with this fragment
                // passed as the dialog's dismiss listener.
                SettingsDialogs.showValueDialog(getActivity(), 120, "event_duration",
                        getString(R.string.event_duration_title), this);
                break;
            case R.id.selectCalendar:
                // Reads the calendar list again on each tap, so calendars added since the last tap
                // appear in the selector.
                ArrayList<LabelledValue> calendars = new CalendarReader(getActivity()).getCalendars();
                SettingsDialogs.showCalendarSelector(getActivity(), calendars);
                break;
            case R.id.exportToStock:
                toggleExportToStock();
                break;
            case R.id.autoBackup:
                toggleAutoBackup();
                break;
            case R.id.clouds:
                 // The screen starts from the application context, which needs
                 // FLAG_ACTIVITY_NEW_TASK because that context is not an activity.
                 getActivity().getApplicationContext().startActivity(new Intent(getActivity().getApplicationContext(),
                        CloudDrives.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                break;
            case R.id.clean:
                SettingsDialogs.showCleanDialog(getActivity());
                break;
            case R.id.syncSettings:
                toggleSyncSettings();
                break;
        }
    }

    /**
     * Actionbar object.
     */
    private ActionBar actionBar;
}
