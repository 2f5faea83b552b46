/*
 * Activity that lists the device calendars and ends at once with a message when there are none.
 * Both spinners open on the stored choices and the checkbox on the stored flag. The import button
 * first writes all three preferences and then either schedules the repeating check or cancels it
 * and sends one direct broadcast to EventsCheckAlarm. In both cases it shows a started message and
 * closes.
 */
package com.weldelio.software.justreminder.dialogs;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.Spinner;

import com.weldelio.software.justreminder.helpers.AppSettings;
import com.weldelio.software.justreminder.helpers.CalendarReader;
import com.weldelio.software.justreminder.helpers.LabelledValue;
import com.weldelio.software.justreminder.helpers.MessageHelper;
import com.weldelio.software.justreminder.helpers.Preferences;
import com.weldelio.software.justreminder.services.EventsCheckAlarm;
import com.dradatra.reminder.beta.R;

import java.util.ArrayList;

/**
 * Imports the events of a device calendar as reminders: saves the calendar ("events_calendar"),
 * the automatic check ("auto_events") and its interval in hours ("auto_events_interval"). With
 * the automatic check on, the repeating check is scheduled (its first run is at once); else the
 * import runs once now.
 */
public class EventsImport extends AppCompatActivity {

    /**
     * Spinner position i stands for INTERVAL_HOURS[i] hours, both when reading the stored value
     * and when saving.
     */
    private static final int[] INTERVAL_HOURS = {1, 3, 6, 12, 24, 48};

    private ArrayList<LabelledValue> calendars;
    private Spinner calendarsSpinner, intervalSpinner;
    private CheckBox autoCheck;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before setContentView so the layout takes the chosen style.
        setTheme(new AppSettings(this).getStyle());
        calendars = new CalendarReader(this).getCalendars();
        // Leaves before the layout is set, so the spinners are never built with an empty list; the
        // return stops the rest of onCreate.
        if (calendars.isEmpty()) {
            MessageHelper.showMessage(this, getString(R.string.no_google_calendars_found));
            finish();
            return;
        }
        setContentView(R.layout.events_import_layout);
        Preferences prefs = new Preferences(this);

        ArrayList<String> names = new ArrayList<>();
        // Stays 0, the first calendar, when no calendar matches the stored value; if several
        // match, the last one wins.
        int selected = 0;
        for (int i = 0; i < calendars.size(); i++) {
            names.add(calendars.get(i).getName());
            if (calendars.get(i).getValue().equals(prefs.loadString("events_calendar"))) selected = i;
        }
        calendarsSpinner = (Spinner) findViewById(R.id.calendarsSpinner);
        calendarsSpinner.setAdapter(new ArrayAdapter<>(this,
                android.R.layout.simple_spinner_dropdown_item, names));
        calendarsSpinner.setSelection(selected);

        ArrayList<String> hours = new ArrayList<>();
        // Example: a stored 12 selects index 3; a value not in the table, such as 0 when nothing
        // is saved, selects the first entry, 1 hour.
        int interval = 0;
        for (int i = 0; i < INTERVAL_HOURS.length; i++) {
            hours.add(getString(R.string.hours_value, INTERVAL_HOURS[i]));
            if (INTERVAL_HOURS[i] == prefs.loadInt("auto_events_interval")) interval = i;
        }
        intervalSpinner = (Spinner) findViewById(R.id.intervalSpinner);
        intervalSpinner.setAdapter(new ArrayAdapter<>(this,
                android.R.layout.simple_spinner_dropdown_item, hours));
        intervalSpinner.setSelection(interval);

        autoCheck = (CheckBox) findViewById(R.id.autoCheck);
        autoCheck.setChecked(prefs.loadBoolean("auto_events"));

        findViewById(R.id.importButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                importEvents();
            }
        });
    }

    private void importEvents() {
        Preferences prefs = new Preferences(this);
        // Spinner names were added in the same order as calendars, so the selected position
        // indexes calendars directly.
        prefs.saveString("events_calendar",
                calendars.get(calendarsSpinner.getSelectedItemPosition()).getValue());
        // The hour count is saved, not the spinner index, which is what onCreate compares against.
        prefs.saveInt("auto_events_interval", INTERVAL_HOURS[intervalSpinner.getSelectedItemPosition()]);
        prefs.saveBoolean("auto_events", autoCheck.isChecked());
        EventsCheckAlarm alarm = new EventsCheckAlarm();
        if (autoCheck.isChecked()) {
            alarm.scheduleEventsCheck(getApplicationContext());
        } else {
            // Any earlier scheduled check is removed before the single run, so switching the
            // option off stops later automatic imports.
            alarm.cancelEventsCheck(getApplicationContext());
            // An explicit broadcast to the receiver class starts the one-time import without
            // scheduling anything.
            sendBroadcast(new Intent(getApplicationContext(), EventsCheckAlarm.class));
        }
        MessageHelper.showMessage(this, getString(R.string.events_import_started));
        finish();
    }
}
