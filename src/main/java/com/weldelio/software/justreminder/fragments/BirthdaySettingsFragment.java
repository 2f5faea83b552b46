/*
 * Builds the birthday settings screen, where each row is bound to a switch, a checkbox or a label
 * whose starting state is loaded from stored preferences. Every row sends its clicks to this
 * fragment's onClick, which picks the action by view id. Each toggle method reads the control's
 * current checked state, saves the opposite boolean, flips the control, and may then run a side
 * effect: scheduling or cancelling the check alarm, starting SetBirthdays, or refreshing widgets.
 * The days and reminder-time labels are re-read in onResume and again in onDismiss. The
 * contact-scan controls are enabled only while the use-contacts switch is on.
 */
package com.weldelio.software.justreminder.fragments;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SwitchCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.weldelio.software.justreminder.dialogs.utils.BirthdayImport;
import com.weldelio.software.justreminder.helpers.Preferences;
import com.weldelio.software.justreminder.helpers.SettingsDialogs;
import com.weldelio.software.justreminder.module.NotificationSupport;
import com.weldelio.software.justreminder.services.BirthdayAlarm;
import com.weldelio.software.justreminder.services.BirthdayCheckAlarm;
import com.weldelio.software.justreminder.services.SetBirthdays;
import com.weldelio.software.justreminder.utils.TimeFormatter;
import com.weldelio.software.justreminder.widgets.WidgetUpdater;
import com.dradatra.reminder.beta.R;

import java.util.Calendar;

/**
 * Serves as the click listener for every row and is also passed to the days-to number dialog, and
 * its onDismiss refreshes both value labels.
 */
public class BirthdaySettingsFragment extends Fragment implements DialogInterface.OnDismissListener,
        View.OnClickListener{

    /**
     * Each method that reads or writes settings first assigns a fresh Preferences built on the
     * application context.
     */
    private Preferences prefs;
    private ActionBar actionBar;
    private TextView daysToText, reminderTimeText, contactsScanText, scanDetailsText;
    private SwitchCompat contactsSwitch;
    private CheckBox autoScanCheck, birthReminderCheck, backupBirthCheck, widgetShowCheck;
    private RelativeLayout autoScanContainer;
    private TextView scanStatusText;

    /**
     * Used only in onClick, to cancel the birthday alarm with the argument 210L before the time
     * picker opens.
     */
    private BirthdayAlarm alarm = new BirthdayAlarm();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.birthday_settings_layout, container, false);
        // The title set here is replaced with the general settings title in onDetach.
        actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
        if (actionBar != null) actionBar.setTitle(R.string.birthday_settings);
        prefs = new Preferences(getActivity().getApplicationContext());

        RelativeLayout useContactsContainer = (RelativeLayout) view.findViewById(R.id.useContacts);
        useContactsContainer.setOnClickListener(this);
        contactsSwitch = (SwitchCompat) view.findViewById(R.id.contactsSwitch);
        // The switch holds the current use-contacts value from here on, and toggleUseContacts and
        // updateContactsControls both read it.
        contactsSwitch.setChecked(prefs.loadBoolean("use_contacts"));

        RelativeLayout daysLayout = (RelativeLayout) view.findViewById(R.id.daysTo);
        daysLayout.setOnClickListener(this);
        daysToText = (TextView) view.findViewById(R.id.daysToText);

        RelativeLayout reminderTimeContainer = (RelativeLayout) view.findViewById(R.id.reminderTime);
        reminderTimeContainer.setOnClickListener(this);
        reminderTimeText = (TextView) view.findViewById(R.id.reminderTimeText);

        contactsScanText = (TextView) view.findViewById(R.id.contactsScan);
        contactsScanText.setOnClickListener(this);
        TextView importText = (TextView) view.findViewById(R.id.birthImport);
        importText.setOnClickListener(this);
        // The row is hidden right after wiring, so the birthImport case in onClick runs only if
        // this row is made visible.
        importText.setVisibility(View.GONE);

        RelativeLayout birthdayReminderContainer = (RelativeLayout) view.findViewById(R.id.birthReminder);
        birthdayReminderContainer.setOnClickListener(this);
        birthReminderCheck = (CheckBox) view.findViewById(R.id.birthReminderCheck);
        birthReminderCheck.setChecked(prefs.loadBoolean("birthdays_reminder"));

        autoScanContainer = (RelativeLayout) view.findViewById(R.id.autoScan);
        autoScanContainer.setOnClickListener(this);
        autoScanCheck = (CheckBox) view.findViewById(R.id.autoScanCheck);
        autoScanCheck.setChecked(prefs.loadBoolean("birthdays_auto_scan"));

        RelativeLayout backupBirthdays = (RelativeLayout) view.findViewById(R.id.backupBirth);
        backupBirthdays.setOnClickListener(this);
        backupBirthCheck = (CheckBox) view.findViewById(R.id.backupBirthCheck);
        backupBirthCheck.setChecked(prefs.loadBoolean("sync_birthdays"));

        // These two labels are greyed out together with the scan controls by
        // updateContactsControls.
        scanStatusText = (TextView) view.findViewById(R.id.text3);
        scanDetailsText = (TextView) view.findViewById(R.id.text4);

        // The notification row is made visible and given a listener only when
        // NotificationSupport.isAvailable() returns true; otherwise it keeps the visibility the
        // layout gives it.
        if (NotificationSupport.isAvailable()){
            RelativeLayout birthNotifContainer = (RelativeLayout) view.findViewById(R.id.birthdayNotifContainer);
            birthNotifContainer.setVisibility(View.VISIBLE);
            TextView notifSettings = (TextView) view.findViewById(R.id.birthdayNotification);
            notifSettings.setOnClickListener(this);
        }

        RelativeLayout widgetLayout = (RelativeLayout) view.findViewById(R.id.widgetShow);
        widgetLayout.setOnClickListener(this);
        widgetShowCheck = (CheckBox) view.findViewById(R.id.widgetShowCheck);
        prefs = new Preferences(getActivity().getApplicationContext());
        widgetShowCheck.setChecked(prefs.loadBoolean("widget_birthdays"));

        // This must run after the switch is loaded at the top, because the enabled state of every
        // scan control is copied from it.
        updateContactsControls();
        return view;
    }

    /**
     * Shows the stored days_to value, or 0 when that key has never been saved, so a missing key is
     * never loaded.
     */
    private void updateDaysTo() {
        prefs = new Preferences(getActivity().getApplicationContext());
        int mDaysTo = prefs.hasKey("days_to") ? prefs.loadInt("days_to") : 0;
        daysToText.setText(String.valueOf(mDaysTo));
    }

    /**
     * The label changes only when both reminder_hour and reminder_minute exist; otherwise it keeps
     * its layout text. The Calendar keeps today's date and only its hour and minute are replaced
     * before formatting with the stored 24-hour flag, so a stored 9 and 5 give today at 09:05.
     */
    private void updateReminderTime() {
        prefs = new Preferences(getActivity().getApplicationContext());
        if (prefs.hasKey("reminder_hour") && prefs.hasKey("reminder_minute")) {
            int mHour = prefs.loadInt("reminder_hour");
            int mMinute = prefs.loadInt("reminder_minute");
            Calendar calendar = Calendar.getInstance();
            calendar.set(Calendar.HOUR_OF_DAY, mHour);
            calendar.set(Calendar.MINUTE, mMinute);
            reminderTimeText.setText(TimeFormatter.formatTime(calendar.getTime(),
                    prefs.loadBoolean("24_hour_format")));
        }
    }

    /**
     * Enables or greys out the scan link, the auto-scan row and checkbox, and both status labels
     * from the switch's checked state, so the switch must already be flipped before this is
     * called.
     */
    private void updateContactsControls(){
        if (contactsSwitch.isChecked()){
            contactsScanText.setEnabled(true);
            autoScanContainer.setEnabled(true);
            autoScanCheck.setEnabled(true);
            scanStatusText.setEnabled(true);
            scanDetailsText.setEnabled(true);
        } else {
            contactsScanText.setEnabled(false);
            autoScanContainer.setEnabled(false);
            autoScanCheck.setEnabled(false);
            scanStatusText.setEnabled(false);
            scanDetailsText.setEnabled(false);
        }
    }

    /**
     * The checkbox is read before it is flipped, so a checked box means the option is being turned
     * off. That branch saves false, unchecks the box and cancels the periodic BirthdayCheckAlarm.
     * The other branch saves true, checks the box and schedules the alarm.
     */
    private void toggleAutoScan(){
        prefs = new Preferences(getActivity().getApplicationContext());
        BirthdayCheckAlarm alarm = new BirthdayCheckAlarm();
        if (autoScanCheck.isChecked()){
            prefs.saveBoolean("birthdays_auto_scan", false);
            autoScanCheck.setChecked(false);
            alarm.cancelBirthdayCheck(getActivity());
        } else {
            prefs.saveBoolean("birthdays_auto_scan", true);
            autoScanCheck.setChecked(true);
            alarm.scheduleBirthdayCheck(getActivity());
        }
    }

    /**
     * In both branches the widgets are refreshed after the new value is saved.
     */
    private void toggleWidgetBirthdays(){
        prefs = new Preferences(getActivity().getApplicationContext());
        if (widgetShowCheck.isChecked()){
            prefs.saveBoolean("widget_birthdays", false);
            widgetShowCheck.setChecked(false);
            WidgetUpdater updater = new WidgetUpdater(getActivity());
            updater.updateWidgets();
        } else {
            prefs.saveBoolean("widget_birthdays", true);
            widgetShowCheck.setChecked(true);
            WidgetUpdater updater = new WidgetUpdater(getActivity());
            updater.updateWidgets();
        }
    }

    /**
     * Only the sync_birthdays flag and its checkbox change here, and no service is started or
     * stopped.
     */
    private void toggleBackupBirthdays(){
        prefs = new Preferences(getActivity().getApplicationContext());
        if (backupBirthCheck.isChecked()){
            prefs.saveBoolean("sync_birthdays", false);
            backupBirthCheck.setChecked(false);
        } else {
            prefs.saveBoolean("sync_birthdays", true);
            backupBirthCheck.setChecked(true);
        }
    }

    /**
     * The switch is flipped before updateContactsControls runs because that method reads
     * isChecked.
     */
    private void toggleUseContacts(){
        prefs = new Preferences(getActivity().getApplicationContext());
        if (contactsSwitch.isChecked()){
            prefs.saveBoolean("use_contacts", false);
            contactsSwitch.setChecked(false);
            updateContactsControls();
        } else {
            prefs.saveBoolean("use_contacts", true);
            contactsSwitch.setChecked(true);
            updateContactsControls();
        }
    }

    /**
     * Refreshing here picks up values changed while the fragment was off screen.
     */
    @Override
    public void onResume() {
        super.onResume();
        updateDaysTo();
        updateReminderTime();
    }

    /**
     * Puts back the general settings title that onCreateView replaced.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(R.string.action_settings);
        }
    }

    /**
     * Chooses the action by view id, and a click on any id not listed here does nothing.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.autoScan:
                toggleAutoScan();
                break;
            case R.id.widgetShow:
                toggleWidgetBirthdays();
                break;
            case R.id.useContacts:
                toggleUseContacts();
                break;
            case R.id.daysTo:
                // The picked number is stored under days_to, the key updateDaysTo reads. This
                // fragment is passed along, and its onDismiss refreshes the labels.
                SettingsDialogs.selectNumber(getActivity(), 5,
                        "days_to", getString(R.string.days_to_dialog_title), this);
                break;
            // The birthday alarm and the SetBirthdays service are stopped before the picker opens.
            // BirthdayTimePickerFragment starts SetBirthdays again once a time is set or the
            // picker is cancelled.
            case R.id.reminderTime:
                alarm.cancelBirthdayAlarm(getActivity(), 210L);
                getActivity().stopService(new Intent(getActivity(), SetBirthdays.class));
                DialogFragment newFragment = new BirthdayTimePickerFragment();
                newFragment.show(getActivity().getSupportFragmentManager(), "timePicker");
                break;
            case R.id.contactsScan:
                // The scan runs on a background thread and ends with a toast giving the number of
                // birthdays added.
                ContactsScanTask task = new ContactsScanTask(BirthdaySettingsFragment.this,
                        getActivity());
                task.execute();
                break;
            case R.id.birthReminder:
                toggleBirthdayReminder();
                break;
            case R.id.birthImport:
                // Starting an activity from the application context needs FLAG_ACTIVITY_NEW_TASK
                // because that context is not an activity.
                getActivity().getApplicationContext().startActivity(
                        new Intent(getActivity().getApplicationContext(), BirthdayImport.class)
                                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                break;
            case R.id.backupBirth:
                toggleBackupBirthdays();
                break;
            case R.id.birthdayNotification:
                BirthdayNotificationFragment notificationFragment = new BirthdayNotificationFragment();
                Bundle bundle = new Bundle();
                // The notification fragment gets an empty Bundle as its arguments.
                notificationFragment.setArguments(bundle);
                FragmentManager fragManager = getActivity().getSupportFragmentManager();
                FragmentTransaction fragmentTransaction = fragManager.beginTransaction();
                // The settings fragment in fragment_container is replaced, and the transaction is
                // added to the back stack as birth_notif, so Back returns to this screen.
                fragmentTransaction.replace(R.id.fragment_container, notificationFragment);
                fragmentTransaction.addToBackStack("birth_notif");
                fragmentTransaction.commit();
                break;
        }
    }

    /**
     * Turning the reminder on saves true and starts SetBirthdays. Turning it off only saves false
     * and unchecks the box, and no service is stopped here.
     */
    private void toggleBirthdayReminder(){
        prefs = new Preferences(getActivity().getApplicationContext());
        if (birthReminderCheck.isChecked()){
            prefs.saveBoolean("birthdays_reminder", false);
            birthReminderCheck.setChecked(false);
        } else {
            prefs.saveBoolean("birthdays_reminder", true);
            birthReminderCheck.setChecked(true);
            getActivity().startService(new Intent(getActivity(), SetBirthdays.class));
        }
    }

    /**
     * Both labels are re-read because either value may have changed in the dialog that just
     * closed.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        updateDaysTo();
        updateReminderTime();
    }
}
