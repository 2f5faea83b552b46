/*
 * Plain Activity that reads itemId, number and time from its intent, shows the number and the call
 * time, and sends both buttons through close, which cancels the missed-call alarm for that id and
 * then finishes.
 */
package com.weldelio.software.justreminder.dialogs;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.weldelio.software.justreminder.helpers.ActionHelper;
import com.weldelio.software.justreminder.services.MissedCallAlarm;
import com.dradatra.reminder.beta.R;

import java.text.DateFormat;
import java.util.Date;

/**
 * Missed-call reminder: shows the number and the time of the call. Call back and Dismiss both
 * stop the repeating reminder.
 */
public class MissedCallDialog extends Activity {

    private long id;
    private String number;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.missed_call_layout);
        setTitle(R.string.missed_call_title);
        // A missing id defaults to 0, and that 0 is what close later cancels.
        id = getIntent().getLongExtra("itemId", 0);
        number = getIntent().getStringExtra("number");
        // A missing time defaults to 0, which formats as the epoch moment in the device time zone.
        long time = getIntent().getLongExtra("time", 0);
        ((TextView) findViewById(R.id.missedNumber)).setText(number);
        ((TextView) findViewById(R.id.missedTime)).setText(
                DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT).format(new Date(time)));
        findViewById(R.id.callBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The call is started before close, so the alarm is cancelled and this screen
                // finishes even though the dialer opens.
                ActionHelper.makeCall(number, "call", MissedCallDialog.this);
                close();
            }
        });
        findViewById(R.id.dismissCall).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
            }
        });
    }

    private void close() {
        // Cancels only the alarm tied to this item id; other missed-call reminders keep running.
        new MissedCallAlarm().cancelMissedCall(this, id);
        finish();
    }
}
