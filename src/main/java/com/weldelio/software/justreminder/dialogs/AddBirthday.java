/*
 * Activity that reads a trimmed name and a date-picker date, rejects an empty name with a message
 * and leaves the screen open, and otherwise inserts one birthday row, refreshes the widgets and
 * closes. The database is opened only for the single insert.
 */
package com.weldelio.software.justreminder.dialogs;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;

import com.weldelio.software.justreminder.database.ReminderDatabase;
import com.weldelio.software.justreminder.helpers.AppUtils;
import com.weldelio.software.justreminder.helpers.MessageHelper;
import com.weldelio.software.justreminder.widgets.WidgetUpdater;
import com.dradatra.reminder.beta.R;

import java.util.Locale;

/**
 * New birthday from a name and a date. The birthday text uses the contacts form yyyy-MM-dd; the
 * contact id stays 0 (no contact).
 */
public class AddBirthday extends AppCompatActivity {

    private EditText nameField;
    private DatePicker datePicker;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.new_birthday);
        setContentView(R.layout.add_birthday_layout);
        nameField = (EditText) findViewById(R.id.birthName);
        datePicker = (DatePicker) findViewById(R.id.birthDate);
        findViewById(R.id.saveBirthday).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveBirthday();
            }
        });
    }

    private void saveBirthday() {
        String name = nameField.getText().toString().trim();
        // Trimming first means a name of only spaces also counts as empty.
        if (name.length() == 0) {
            MessageHelper.showMessage(this, getString(R.string.birthday_name_empty));
            return;
        }
        int day = datePicker.getDayOfMonth();
        // DatePicker months are zero-based; this raw value goes into the month argument, while the
        // text form adds 1.
        int month = datePicker.getMonth();
        // Example: year 1990, month 0, day 5 gives "1990-01-05"; Locale.US keeps ASCII digits
        // whatever the device language.
        String date = String.format(Locale.US, "%04d-%02d-%02d", datePicker.getYear(), month + 1, day);
        ReminderDatabase db = new ReminderDatabase(this);
        db.open();
        db.addBirthday(name, 0, date, day, month, null, AppUtils.generateUuid());
        // Closed before the widget refresh and before finish, so no connection stays open after
        // the screen ends.
        db.close();
        // Runs after the insert so the refreshed widgets can include the new birthday.
        new WidgetUpdater(this).updateWidgets();
        finish();
    }
}
