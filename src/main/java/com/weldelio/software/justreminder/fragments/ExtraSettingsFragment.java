/*
 * Shows the extra settings and ties three boolean preferences to checkboxes, each of which enables
 * a dependent entry. The missed-call flag controls the missed-call time row and its two labels,
 * quick SMS controls the templates entry, and follow reminder controls the contact groups entry.
 * onCreateView loads the flags and sets the dependent states once; each toggle saves the inverted
 * flag, flips its checkbox and refreshes its own dependent views. onClick also opens the templates
 * and contact groups screens and the missed-call time value dialog.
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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.weldelio.software.justreminder.dialogs.TemplatesList;
import com.weldelio.software.justreminder.dialogs.utils.ContactGroups;
import com.weldelio.software.justreminder.helpers.Preferences;
import com.weldelio.software.justreminder.helpers.SettingsDialogs;
import com.dradatra.reminder.beta.R;

/**
 * Extra settings block.
 */
public class ExtraSettingsFragment extends Fragment implements DialogInterface.OnDismissListener, View.OnClickListener {

    /**
     * Layout elements.
     */
    private CheckBox followReminderCheckBox, missedCheckBox, quickSmsCheckBox;
    /**
     * Row for the missed-call time; it is clickable and enabled together with missedTextView2 and
     * missedTextView3.
     */
    private LinearLayout missedTimeLayout;
    /**
     * The first two are labels of the missed-call time row; templatesView and contactGroupsView
     * open other screens when enabled.
     */
    private TextView missedTextView3, missedTextView2, templatesView, contactGroupsView;

    /**
     * Shared preferences manager.
     */
    private Preferences preferences;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The action bar title set below stays until onDetach resets it.
        View rootView = inflater.inflate(R.layout.settings_extra, container, false);
        actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(R.string.extra_settings_fragment);
        }

        preferences = new Preferences(getActivity().getApplicationContext());

        RelativeLayout missed = (RelativeLayout) rootView.findViewById(R.id.missed);
        missed.setOnClickListener(this);
        missedCheckBox = (CheckBox) rootView.findViewById(R.id.missedCheck);
        // The checkboxes start from stored values under "missed_call_reminder", "quick_sms" and
        // "follow_reminder"; the toggles treat the checkbox as the current value afterwards.
        missedCheckBox.setChecked(preferences.loadBoolean("missed_call_reminder"));

        missedTimeLayout = (LinearLayout) rootView.findViewById(R.id.missedTime);
        missedTimeLayout.setOnClickListener(this);

        missedTextView2 = (TextView) rootView.findViewById(R.id.textMissed2);
        missedTextView3 = (TextView) rootView.findViewById(R.id.textMissed3);

        templatesView = (TextView) rootView.findViewById(R.id.templates);
        templatesView.setOnClickListener(this);

        contactGroupsView = (TextView) rootView.findViewById(R.id.contactGroups);
        contactGroupsView.setOnClickListener(this);

        RelativeLayout quickSMS = (RelativeLayout) rootView.findViewById(R.id.quickSMS);
        quickSMS.setOnClickListener(this);
        quickSmsCheckBox = (CheckBox) rootView.findViewById(R.id.quickSMSCheck);
        quickSmsCheckBox.setChecked(preferences.loadBoolean("quick_sms"));

        RelativeLayout followReminder = (RelativeLayout) rootView.findViewById(R.id.followReminder);
        followReminder.setOnClickListener(this);
        followReminderCheckBox = (CheckBox) rootView.findViewById(R.id.followReminderCheck);
        followReminderCheckBox.setChecked(preferences.loadBoolean("follow_reminder"));

        // These three calls must follow the view lookups above, since each reads a checkbox and
        // enables or disables views found there.
        updateMissedTimeViews();
        updateTemplatesState();
        updateContactGroupsState();

        return rootView;
    }

    /**
     * Check whether we need to enable missed call time view.
     */
    private void updateMissedTimeViews(){
        // The time row and both labels are usable only while the missed-call reminder is on;
        // unchecking disables all three.
        if (missedCheckBox.isChecked()) {
            missedTimeLayout.setEnabled(true);
            missedTextView2.setEnabled(true);
            missedTextView3.setEnabled(true);
        } else {
            missedTimeLayout.setEnabled(false);
            missedTextView2.setEnabled(false);
            missedTextView3.setEnabled(false);
        }
    }

    /**
     * Update missed call status.
     */
    private void toggleMissedCallReminder(){
        preferences = new Preferences(getActivity().getApplicationContext());
        // Saves the inverse of the checkbox state and flips the box, so checked becomes false and
        // unchecked becomes true; the quick SMS and follow reminder toggles do the same.
        if (missedCheckBox.isChecked()) {
            preferences.saveBoolean("missed_call_reminder", false);
            missedCheckBox.setChecked(false);
        } else {
            preferences.saveBoolean("missed_call_reminder", true);
            missedCheckBox.setChecked(true);
        }
        // Refreshes the dependent time row right after the flag changes.
        updateMissedTimeViews();
    }

    /**
     * Update templates view states.
     */
    private void updateTemplatesState(){
        // Templates can only be opened while quick SMS is on.
        if (quickSmsCheckBox.isChecked()){
            templatesView.setEnabled(true);
        } else {
            templatesView.setEnabled(false);
        }
    }

    /**
     * Update contact groups view states.
     */
    private void updateContactGroupsState(){
        // Contact groups can only be opened while follow reminder is on.
        if (followReminderCheckBox.isChecked()){
            contactGroupsView.setEnabled(true);
        } else {
            contactGroupsView.setEnabled(false);
        }
    }

    /**
     * Update quick sms status.
     */
    private void toggleQuickSms(){
        preferences = new Preferences(getActivity().getApplicationContext());
        if (quickSmsCheckBox.isChecked()) {
            preferences.saveBoolean("quick_sms", false);
            quickSmsCheckBox.setChecked(false);
        } else {
            preferences.saveBoolean("quick_sms", true);
            quickSmsCheckBox.setChecked(true);
        }
        updateTemplatesState();
    }

    /**
     * Update follow reminder status.
     */
    private void toggleFollowReminder(){
        preferences = new Preferences(getActivity().getApplicationContext());
        if (followReminderCheckBox.isChecked()) {
            preferences.saveBoolean("follow_reminder", false);
            followReminderCheckBox.setChecked(false);
        } else {
            preferences.saveBoolean("follow_reminder", true);
            followReminderCheckBox.setChecked(true);
        }
        updateContactGroupsState();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Restores the generic settings title on the host activity's action bar when this screen
        // goes away.
        actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(R.string.action_settings);
        }
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the clicked view id; ids not listed here are ignored.
        switch (v.getId()){
            case R.id.templates:
                // Started from the application context, which needs FLAG_ACTIVITY_NEW_TASK because
                // that context is not an activity; the contact groups screen below is started the
                // same way.
                getActivity().getApplicationContext().startActivity(new Intent(getActivity().getApplicationContext(),
                        TemplatesList.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                break;
            case R.id.missed:
                toggleMissedCallReminder();
                break;
            case R.id.missedTime:
                // The missed-call time is edited under the "missed_call_time" key, with this
                // fragment passed as the dialog's dismiss listener.
                SettingsDialogs.showValueDialog(getActivity(), 60, "missed_call_time",
                        getString(R.string.repeat_interval_dialog_title), this);
                break;
            case R.id.quickSMS:
                toggleQuickSms();
                break;
            case R.id.followReminder:
                toggleFollowReminder();
                break;
            case R.id.contactGroups:
                getActivity().getApplicationContext().startActivity(
                        new Intent(getActivity().getApplicationContext(), ContactGroups.class)
                                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                break;
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {

    }

    /**
     * Actionbar object.
     */
    private ActionBar actionBar;
}
