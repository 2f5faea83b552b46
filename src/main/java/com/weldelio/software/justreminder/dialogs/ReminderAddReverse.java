/*
 * Loads the reminder named by the "itemId" extra, fills the text field from its task_text column,
 * and keeps its task_type for later. The date and time pickers start at the time given by
 * ReminderTimeHelper.getNextReminderTime, or at the current moment when that value is zero or
 * less. If the row cannot be read, the activity finishes before any picker or button is set up.
 * Saving passes the picker values to Reminder.edit, then calls Reminder.schedule with the stored
 * type, refreshes the widgets and closes.
 */
package com.weldelio.software.justreminder.dialogs;

import android.app.Activity;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TimePicker;

import com.weldelio.software.justreminder.database.Reminder;
import com.weldelio.software.justreminder.database.ReminderDatabase;
import com.weldelio.software.justreminder.helpers.AppSettings;
import com.weldelio.software.justreminder.helpers.Preferences;
import com.weldelio.software.justreminder.helpers.ReminderTimeHelper;
import com.weldelio.software.justreminder.widgets.WidgetUpdater;
import com.dradatra.reminder.beta.R;

import java.util.Calendar;

/**
 * Edits the text, date and time of the reminder given by the long extra "itemId", then stores it
 * and sets its alarm again. The pickers start at the reminder's next time, or now if it has none.
 */
public class ReminderAddReverse extends Activity {

    private long id;
    /**
     * Read from the row in onCreate and passed unchanged to Reminder.schedule on save; it is only
     * left unset when the row was missing, and then the activity has already finished.
     */
    private String type;
    EditText taskMessage;
    DatePicker datePicker;
    TimePicker timePicker;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTheme(new AppSettings(ReminderAddReverse.this).getStyle());
        setContentView(R.layout.reminder_add_reverse_layout);
        // A missing extra gives 0, which is then looked up like any other id.
        id = getIntent().getLongExtra("itemId", 0);

        taskMessage = (EditText) findViewById(R.id.taskMessage);
        datePicker = (DatePicker) findViewById(R.id.datePicker);
        timePicker = (TimePicker) findViewById(R.id.timePicker);

        Cursor c = new ReminderDatabase(ReminderAddReverse.this).open().getReminder(id);
        // Columns are read only after moveToFirst succeeds; a null or empty cursor means no
        // reminder has this id.
        boolean found = c != null && c.moveToFirst();
        if (found) {
            taskMessage.setText(c.getString(c.getColumnIndex("task_text")));
            type = c.getString(c.getColumnIndex("task_type"));
        }
        // The cursor is closed on both paths, before the early finish.
        if (c != null) c.close();
        if (!found) {
            finish();
            // Returning here keeps the pickers and the save button from being set up on an
            // activity that is finishing.
            return;
        }

        Calendar calendar = Calendar.getInstance();
        long next = new ReminderTimeHelper(ReminderAddReverse.this).getNextReminderTime(id);
        // Example: a reminder with no upcoming time gives next = 0, so the calendar stays at now.
        if (next > 0) calendar.setTimeInMillis(next);
        // Calendar.MONTH is zero-based, and so is the month argument of updateDate, so no offset
        // is needed.
        datePicker.updateDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH));
        timePicker.setIs24HourView(new Preferences(ReminderAddReverse.this).loadBoolean("24_hour_format"));
        timePicker.setCurrentHour(calendar.get(Calendar.HOUR_OF_DAY));
        timePicker.setCurrentMinute(calendar.get(Calendar.MINUTE));

        Button save = (Button) findViewById(R.id.saveButton);
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveReminder();
            }
        });
    }

    private void saveReminder() {
        Reminder.edit(ReminderAddReverse.this, id, taskMessage.getText().toString(),
                datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth(),
                timePicker.getCurrentHour(), timePicker.getCurrentMinute());
        // The alarm is set only after the edit has been stored for the same id.
        Reminder.schedule(ReminderAddReverse.this, id, type);
        new WidgetUpdater(ReminderAddReverse.this).updateWidgets();
        finish();
    }
}
