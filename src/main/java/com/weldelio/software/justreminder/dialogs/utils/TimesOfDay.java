/*
 * Stores four times of day as minutes since midnight under KEYS and lets the user change each one
 * with a TimePickerDialog. PARTS, KEYS, DEFAULTS and VIEWS are parallel arrays indexed 0 to 3, so
 * their order and length must match. getTime is the shared static lookup, used here and open to
 * other callers, and it falls back to DEFAULTS for any key never saved. After each pick the value
 * is saved and all four labels are redrawn.
 */
package com.weldelio.software.justreminder.dialogs.utils;

import android.app.TimePickerDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;
import android.widget.TimePicker;

import com.weldelio.software.justreminder.helpers.Preferences;
import com.weldelio.software.justreminder.utils.TimeFormatter;
import com.dradatra.reminder.beta.R;

import java.util.Calendar;

/**
 * Times that the voice commands "in the morning", "in the afternoon" / "day", "in the evening"
 * and "at night" stand for, kept as minutes of the day.
 */
public class TimesOfDay extends AppCompatActivity {

    /**
     * Index i here matches KEYS[i], DEFAULTS[i], VIEWS[i] and entry i of the times_of_day_names
     * array.
     */
    static final String[] PARTS = {"morning", "day", "evening", "night"};
    static final String[] KEYS = {"time_morning", "time_day", "time_evening", "time_night"};
    /**
     * Example: 7 * 60 = 420 is 07:00, and 23 * 60 = 1380 is 23:00.
     */
    static final int[] DEFAULTS = {7 * 60, 12 * 60, 19 * 60, 23 * 60};
    static final int[] VIEWS = {R.id.morningTime, R.id.dayTime, R.id.eveningTime, R.id.nightTime};

    /**
     * Minutes of the day for a part ("afternoon" counts as "day").
     */
    public static int getTime(Context context, String part) {
        // "afternoon" starts at 1 and matches no entry of PARTS, so it stays on day; any other
        // unknown part, including null, stays at 0, morning.
        int index = "afternoon".equals(part) ? 1 : 0;
        for (int i = 0; i < PARTS.length; i++) {
            if (PARTS[i].equals(part)) index = i;
        }
        Preferences prefs = new Preferences(context);
        // hasKey decides, so a stored 0 (midnight) is returned as is rather than replaced by the
        // default.
        return prefs.hasKey(KEYS[index]) ? prefs.loadInt(KEYS[index]) : DEFAULTS[index];
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.times_of_day_title);
        setContentView(R.layout.times_of_day_layout);
        for (int i = 0; i < VIEWS.length; i++) {
            // A final copy per iteration gives each listener its own index.
            final int index = i;
            findViewById(VIEWS[i]).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    pickTime(index);
                }
            });
        }
        showTimes();
    }

    private void pickTime(final int index) {
        int time = getTime(this, PARTS[index]);
        new TimePickerDialog(this, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                // Example: picking 19:30 stores 19 * 60 + 30 = 1170.
                new Preferences(TimesOfDay.this).saveInt(KEYS[index], hourOfDay * 60 + minute);
                showTimes();
            }
        }, time / 60, time % 60, new Preferences(this).loadBoolean("24_hour_format")).show();
    }

    private void showTimes() {
        boolean is24 = new Preferences(this).loadBoolean("24_hour_format");
        Calendar calendar = Calendar.getInstance();
        for (int i = 0; i < VIEWS.length; i++) {
            int time = getTime(this, PARTS[i]);
            // Only the hour and minute are set; the date stays today and is not shown, since only
            // the time is formatted.
            calendar.set(Calendar.HOUR_OF_DAY, time / 60);
            calendar.set(Calendar.MINUTE, time % 60);
            ((TextView) findViewById(VIEWS[i])).setText(getResources()
                    .getStringArray(R.array.times_of_day_names)[i] + ": "
                    + TimeFormatter.formatTime(calendar.getTime(), is24));
        }
    }
}
