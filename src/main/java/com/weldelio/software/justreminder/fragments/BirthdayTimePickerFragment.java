/*
 * Shows a time picker for the birthday reminder, set to the current time and using the stored
 * 24-hour setting. A chosen time is saved as reminder_hour and reminder_minute, SetBirthdays is
 * started, and the host activity receives the time through OnTimeChosenListener. The host activity
 * must implement that interface, or attaching fails.
 */
package com.weldelio.software.justreminder.fragments;

import android.app.Activity;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.widget.TimePicker;

import com.weldelio.software.justreminder.helpers.Preferences;
import com.weldelio.software.justreminder.services.SetBirthdays;

import java.util.Calendar;

public class BirthdayTimePickerFragment extends DialogFragment
        implements TimePickerDialog.OnTimeSetListener {

    private OnTimeChosenListener listener;
    /**
     * Kept from onAttach so that onTimeSet and onCancel can reach the application context and
     * start the service.
     */
    private Activity activity;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Use the current time as the default values for the picker
        final Calendar c = Calendar.getInstance();
        int hour = c.get(Calendar.HOUR_OF_DAY);
        int minute = c.get(Calendar.MINUTE);

        // Create a new instance of TimePickerDialog and return it
        return new TimePickerDialog(getActivity(), this, hour, minute,
                new Preferences(getActivity()).loadBoolean("24_hour_format"));
    }

    /**
     * If the host does not implement OnTimeChosenListener, the cast throws a ClassCastException
     * naming both the activity and the interface, so the failure happens at attach rather than
     * when a time is set.
     */
    @Override
    public void onAttach(Activity activity) {
        this.activity = activity;
        super.onAttach(activity);
        try {
            listener = (OnTimeChosenListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement " + OnTimeChosenListener.class.getName());
        }
    }

    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
        // The Calendar keeps today's date and current seconds, and only its hour and minute take
        // the picked values before it goes to the listener.
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, hourOfDay);
        c.set(Calendar.MINUTE, minute);

        // Both values are saved before SetBirthdays is started and before the listener is told.
        Preferences prefs = new Preferences(activity.getApplicationContext());
        prefs.saveInt("reminder_hour", hourOfDay);
        prefs.saveInt("reminder_minute", minute);
        activity.startService(new Intent(activity.getApplicationContext(), SetBirthdays.class)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));

        listener.onTimeChosen(c);
    }

    /**
     * Closing the picker without a time starts SetBirthdays again, so the alarm cancelled when
     * the picker opened is set back at the stored time.
     */
    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        activity.startService(new Intent(activity.getApplicationContext(), SetBirthdays.class));
    }
}
