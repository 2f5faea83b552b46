/*
 * Shows the calendar settings screen and keeps each on-screen control in step with a stored
 * preference. onCreateView inflates the layout, loads the three boolean flags into their
 * checkboxes and paints three color swatches from saved color names. Taps go through onClick,
 * which either flips a flag, opens a CalendarStyle screen with a type extra, shows the start-day
 * dialog, or starts event import. Event import first checks the calendar read permission and, if
 * it is missing, requests it with code 101; onRequestPermissionsResult finishes the same path. The
 * action bar title is set while the screen is shown and reset to the settings title in onDetach.
 */
package com.weldelio.software.justreminder.fragments;

import android.content.Intent;
import android.content.pm.PackageManager;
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

import com.weldelio.software.justreminder.dialogs.CalendarStyle;
import com.weldelio.software.justreminder.dialogs.EventsImport;
import com.weldelio.software.justreminder.helpers.AppSettings;
import com.weldelio.software.justreminder.helpers.PermissionHelper;
import com.weldelio.software.justreminder.helpers.Preferences;
import com.weldelio.software.justreminder.helpers.SettingsDialogs;
import com.weldelio.software.justreminder.widgets.WidgetUpdater;
import com.dradatra.reminder.beta.R;

/**
 * Calendar settings fragment.
 */
public class CalendarSettingsFragment extends Fragment implements View.OnClickListener {

    /**
     * Layout elements.
     */
    private View reminderColorSwitcher, currentColorSwitcher, birthdayColorSwitcher;
    /**
     * Each checkbox mirrors one boolean preference: "reminders_in_calendar", "feature_tasks" and
     * "calendar_image"; the toggle methods read the checkbox to decide the new stored value.
     */
    private CheckBox reminderInCalendarCheckBox, featureRemindersCheckBox, bgImageCheckBox;
    /**
     * Labels of the reminder-color row; they are enabled and disabled together with that row by
     * updateReminderViews.
     */
    private TextView titleText, subtitleText;
    private RelativeLayout reminderColorLayout;
    /**
     * Assigned in onCreateView and reassigned with a fresh application-context instance by every
     * toggle and color updater before use.
     */
    private Preferences preferences;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.settings_calendar, container, false);
        // The title set here stays until onDetach replaces it with the general settings title.
        actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(R.string.calendar_fragment);
        }

        TextView startDay = (TextView) rootView.findViewById(R.id.startDay);
        TextView eventsImport = (TextView) rootView.findViewById(R.id.eventsImport);

        startDay.setOnClickListener(this);
        eventsImport.setOnClickListener(this);

        RelativeLayout currentColor = (RelativeLayout) rootView.findViewById(R.id.themeColor);
        currentColorSwitcher = rootView.findViewById(R.id.themeColorSwitcher);
        // Must run after currentColorSwitcher is found, since it sets that view's background;
        // updateBirthdayColor below follows the same order.
        updateCurrentColor();
        currentColor.setOnClickListener(this);

        RelativeLayout birthdayColor = (RelativeLayout) rootView.findViewById(R.id.selectedColor);
        birthdayColorSwitcher = rootView.findViewById(R.id.selectedColorSwitcher);
        updateBirthdayColor();
        birthdayColor.setOnClickListener(this);

        // The updateCurrentColor and updateBirthdayColor calls above create their own Preferences,
        // so they do not depend on this assignment; the loadBoolean calls below do.
        preferences = new Preferences(getActivity());

        RelativeLayout reminderInCalendar = (RelativeLayout) rootView.findViewById(R.id.reminderInCalendar);
        reminderInCalendar.setOnClickListener(this);
        reminderInCalendarCheckBox = (CheckBox) rootView.findViewById(R.id.reminderInCalendarCheck);
        // The checkbox starts from the stored flag; afterwards toggleRemindersInCalendar treats
        // the checkbox state as the current value.
        reminderInCalendarCheckBox.setChecked(preferences.loadBoolean("reminders_in_calendar"));

        reminderColorLayout = (RelativeLayout) rootView.findViewById(R.id.reminderColor);
        reminderColorLayout.setOnClickListener(this);
        reminderColorSwitcher = rootView.findViewById(R.id.reminderColorSwitcher);

        titleText = (TextView) rootView.findViewById(R.id.text1);
        subtitleText = (TextView) rootView.findViewById(R.id.textView2);

        RelativeLayout featureReminders = (RelativeLayout) rootView.findViewById(R.id.featureReminders);
        featureReminders.setOnClickListener(this);
        featureRemindersCheckBox = (CheckBox) rootView.findViewById(R.id.featureRemindersCheck);
        featureRemindersCheckBox.setChecked(preferences.loadBoolean("feature_tasks"));

        RelativeLayout bgImage = (RelativeLayout) rootView.findViewById(R.id.bgImage);
        bgImage.setOnClickListener(this);
        bgImageCheckBox = (CheckBox) rootView.findViewById(R.id.bgImageCheck);
        bgImageCheckBox.setChecked(preferences.loadBoolean("calendar_image"));

        // Runs last because updateReminderViews reads reminderInCalendarCheckBox and touches
        // reminderColorLayout, reminderColorSwitcher, titleText and subtitleText, all of which
        // must already be found.
        updateReminderColor();
        updateReminderViews();

        return rootView;
    }

    /**
     * Change feature tasks view state.
     */
    private void toggleFeatureTasks(){
        preferences = new Preferences(getActivity().getApplicationContext());
        // Inverts the flag from the checkbox state: a checked box saves false and unchecks, an
        // unchecked box saves true and checks, so the preference and the box never differ.
        if (featureRemindersCheckBox.isChecked()) {
            preferences.saveBoolean("feature_tasks", false);
            featureRemindersCheckBox.setChecked(false);
        } else {
            preferences.saveBoolean("feature_tasks", true);
            featureRemindersCheckBox.setChecked(true);
        }
        // Widgets are refreshed after saving so they read the new flag; the two other toggles end
        // the same way.
        new WidgetUpdater(getActivity()).updateWidgets();
    }

    /**
     * Change calendar background state.
     */
    private void toggleCalendarImage(){
        preferences = new Preferences(getActivity().getApplicationContext());
        if (bgImageCheckBox.isChecked()) {
            preferences.saveBoolean("calendar_image", false);
            bgImageCheckBox.setChecked(false);
        } else {
            preferences.saveBoolean("calendar_image", true);
            bgImageCheckBox.setChecked(true);
        }
        new WidgetUpdater(getActivity()).updateWidgets();
    }

    /**
     * Change reminders show state.
     */
    private void toggleRemindersInCalendar(){
        preferences = new Preferences(getActivity().getApplicationContext());
        if (reminderInCalendarCheckBox.isChecked()){
            preferences.saveBoolean("reminders_in_calendar", false);
            reminderInCalendarCheckBox.setChecked(false);
        } else {
            preferences.saveBoolean("reminders_in_calendar", true);
            reminderInCalendarCheckBox.setChecked(true);
        }
        // Updates the dependent row before the widget refresh, so turning reminders off greys out
        // the reminder-color row right away.
        updateReminderViews();
        new WidgetUpdater(getActivity()).updateWidgets();
    }

    /**
     * Trigger reminders views.
     */
    private void updateReminderViews(){
        // The reminder-color row and both labels are usable only while reminders are shown in the
        // calendar; for example, unchecking makes all four views disabled.
        if (reminderInCalendarCheckBox.isChecked()){
            reminderColorLayout.setEnabled(true);
            reminderColorSwitcher.setEnabled(true);
            titleText.setEnabled(true);
            subtitleText.setEnabled(true);
        } else {
            reminderColorLayout.setEnabled(false);
            reminderColorSwitcher.setEnabled(false);
            titleText.setEnabled(false);
            subtitleText.setEnabled(false);
        }
    }

    @Override
    public void onResume() {
        // Re-reads all three color preferences each time the fragment resumes, so a color changed
        // while another screen was in front is shown on return.
        updateCurrentColor();
        updateBirthdayColor();
        updateReminderColor();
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

    /**
     * Show reminders color.
     */
    private void updateReminderColor() {
        preferences = new Preferences(getActivity().getApplicationContext());
        // The saved color name is turned into a resource id by AppSettings.getColorResource and
        // used as the swatch background.
        String savedColor = preferences.loadString("reminders_color");
        AppSettings appSettings = new AppSettings(getActivity());
        reminderColorSwitcher.setBackgroundResource(appSettings.getColorResource(savedColor));
    }

    /**
     * Show calendar theme color.
     */
    private void updateCurrentColor() {
        preferences = new Preferences(getActivity().getApplicationContext());
        String savedColor = preferences.loadString("current_color");
        AppSettings appSettings = new AppSettings(getActivity());
        currentColorSwitcher.setBackgroundResource(appSettings.getColorResource(savedColor));
    }

    /**
     * Show birthdays color.
     */
    private void updateBirthdayColor() {
        preferences = new Preferences(getActivity().getApplicationContext());
        String savedColor = preferences.loadString("birthday_color");
        AppSettings appSettings = new AppSettings(getActivity());
        birthdayColorSwitcher.setBackgroundResource(appSettings.getColorResource(savedColor));
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the clicked view id; ids not listed here do nothing.
        switch (v.getId()){
            case R.id.eventsImport:
                importEvents();
                break;
            case R.id.startDay:
                SettingsDialogs.showStartDayDialog(getActivity());
                break;
            case R.id.themeColor:
                Intent colorIntent = new Intent(getActivity().getApplicationContext(), CalendarStyle.class);
                // The type extra tells CalendarStyle which color slot is being edited: 1 here for
                // the theme color, 2 for birthdays and 3 for reminders.
                colorIntent.putExtra("type", 1);
                colorIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                getActivity().startActivity(colorIntent);
                break;
            case R.id.selectedColor:
                Intent birthdayIntent = new Intent(getActivity().getApplicationContext(), CalendarStyle.class);
                birthdayIntent.putExtra("type", 2);
                birthdayIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                getActivity().startActivity(birthdayIntent);
                break;
            case R.id.reminderInCalendar:
                toggleRemindersInCalendar();
                break;
            case R.id.reminderColor:
                Intent reminderIntent = new Intent(getActivity().getApplicationContext(), CalendarStyle.class);
                reminderIntent.putExtra("type", 3);
                reminderIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                getActivity().startActivity(reminderIntent);
                break;
            case R.id.featureReminders:
                toggleFeatureTasks();
                break;
            case R.id.bgImage:
                toggleCalendarImage();
                break;
        }
    }

    /**
     * Launch events import dialog.
     */
    private void importEvents(){
        PermissionHelper helper = new PermissionHelper(getActivity());
        // With read permission the import screen starts from the application context, which needs
        // FLAG_ACTIVITY_NEW_TASK because that context is not an activity.
        if (helper.checkPermission("android.permission.READ_CALENDAR")) {
            getActivity().getApplicationContext().startActivity(new Intent(getActivity().getApplicationContext(),
                    EventsImport.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        } else {
            // Asks for both read and write calendar access under request code 101, the code
            // handled in onRequestPermissionsResult.
            helper.requestPermission(getActivity(), new String[] {"android.permission.READ_CALENDAR",
                    "android.permission.WRITE_CALENDAR"}, 101);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        switch (requestCode) {
            case 101: {
                // Only the first result is checked, which corresponds to READ_CALENDAR, the first
                // permission requested; an empty result array counts as a denial.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    getActivity().getApplicationContext().startActivity(new Intent(getActivity().getApplicationContext(),
                            EventsImport.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                } else {
                    // On denial, PermissionHelper shows information about the read-calendar
                    // permission instead of starting the import.
                    new PermissionHelper(getActivity())
                            .showInfo(getActivity(), "android.permission.READ_CALENDAR");
                }
                return;
            }
        }
    }

    /**
     * Actionbar object.
     */
    private ActionBar actionBar;
}
