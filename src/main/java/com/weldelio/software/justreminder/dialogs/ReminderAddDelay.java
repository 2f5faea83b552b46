package com.weldelio.software.justreminder.dialogs;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.weldelio.software.justreminder.helpers.AppSettings;
import com.weldelio.software.justreminder.helpers.Preferences;
import com.weldelio.software.justreminder.services.DelayReceiver;
import com.dradatra.reminder.beta.R;

/**
 * Asks for a number of minutes and reopens ReminderDialog for the reminder given by the long extra
 * "itemId" after that delay. The field starts at "delay_time".
 */
public class ReminderAddDelay extends Activity {

    private long id;
    EditText minutesField;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTheme(new AppSettings(ReminderAddDelay.this).getStyle());
        setContentView(R.layout.reminder_add_delay_layout);
        id = getIntent().getLongExtra("itemId", 0);

        minutesField = (EditText) findViewById(R.id.delayMinutes);
        int minutes = new Preferences(ReminderAddDelay.this).loadInt("delay_time");
        if (minutes > 0) minutesField.setText(String.valueOf(minutes));

        Button delay = (Button) findViewById(R.id.delaySave);
        delay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = minutesField.getText().toString().trim();
                // The field takes digits only; nothing happens until it holds a positive number.
                if (text.matches("\\d{1,5}") && Integer.parseInt(text) > 0) {
                    new DelayReceiver().scheduleDelayMinutes(ReminderAddDelay.this, 1, id,
                            Integer.parseInt(text));
                    finish();
                }
            }
        });
    }
}
