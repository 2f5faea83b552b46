/*
 * Reminder editor activity. onCreate binds views into arrays indexed by kind, wires listener
 * classes back into this activity's methods, and seeds date and time from now, or from the
 * reminder named by "edit_id". The pickers update myYear through myMinute, and refreshDateTime
 * repaints all three dated sections. The digit keys and backspace edit pinCode, which refreshInput
 * shows. saveReminder checks input for the current kind, deletes the edited row, inserts a new
 * one, schedules its alarm and updates widgets. The location kind and location rows are handed to
 * ReminderManager.
 */
package com.weldelio.software.justreminder;

import android.Manifest;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.TimePicker;

import com.dradatra.reminder.beta.R;
import com.weldelio.software.justreminder.database.DatabaseHelper;
import com.weldelio.software.justreminder.database.Reminder;
import com.weldelio.software.justreminder.database.ReminderDatabase;
import com.weldelio.software.justreminder.helpers.AppUtils;
import com.weldelio.software.justreminder.helpers.MessageHelper;
import com.weldelio.software.justreminder.helpers.PermissionHelper;
import com.weldelio.software.justreminder.helpers.Preferences;
import com.weldelio.software.justreminder.services.AlarmReceiver;
import com.weldelio.software.justreminder.utils.TimeFormatter;
import com.weldelio.software.justreminder.widgets.WidgetUpdater;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

/**
 * Reminder editor: text, kind (date, call, message or timer), date and time, contact number,
 * repeat and the six-digit timer code "hhmmss". Saving stores the reminder and sets its alarm.
 * Started with long extra "edit_id" it opens that reminder and replaces it on saving.
 */
public class BackupFileEdit extends AppCompatActivity
        implements DatePickerDialog.OnDateSetListener, TimePickerDialog.OnTimeSetListener {

    /**
     * Kinds double as item positions of R.array.editor_kinds, because pickOption passes the picked
     * position straight to setKind, and as indexes into sections. KIND_LOCATION has no section
     * here.
     */
    static final int KIND_REMINDER = 0, KIND_CALL = 1, KIND_MESSAGE = 2, KIND_TIMER = 3, KIND_LOCATION = 4;
    /**
     * Request code passed with the READ_CONTACTS permission request in loadContacts.
     */
    private static final int CONTACTS_PERMISSION = 105;
    /**
     * Digit key ids. The key listener appends each key's label, so a one-character label keeps
     * pinCode at six characters.
     */
    private static final int[] KEYS = {R.id.key0, R.id.key1, R.id.key2, R.id.key3, R.id.key4,
            R.id.key5, R.id.key6, R.id.key7, R.id.key8, R.id.key9};

    boolean animate = true;
    View animatedView;
    TextView messageField;
    ProgressDialog progressDialog;
    /**
     * Timer as hhmmss. refreshInput and saveReminder cut it at 0-2, 2-4 and 4-6, so it must stay
     * six characters. "000000" means zero seconds, which saveReminder refuses.
     */
    String pinCode = "000000";

    private int kind = KIND_REMINDER;
    /**
     * Picked date and time; month is zero-based as in Calendar, and hour runs 0-23.
     */
    private int myYear, myMonth, myDay, myHour, myMinute;
    /**
     * 0 means a new reminder, which is also the default getLongExtra returns when the extra is
     * missing.
     */
    private long editId;
    private View[] sections;
    private TextView[] dateFields, yearFields, timeFields;
    private TextView kindButton, pinView;
    private EditText callNumber, messageNumber, repeatField;
    private CheckBox messageCheck, repeatCheck;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.reminder_editor_layout);
        messageField = (TextView) findViewById(R.id.messageField);
        animatedView = findViewById(R.id.optionsView);
        kindButton = (TextView) findViewById(R.id.kindButton);
        pinView = (TextView) findViewById(R.id.pinView);
        callNumber = (EditText) findViewById(R.id.callNumber);
        messageNumber = (EditText) findViewById(R.id.messageNumber);
        repeatField = (EditText) findViewById(R.id.repeatField);
        messageCheck = (CheckBox) findViewById(R.id.messageCheck);
        repeatCheck = (CheckBox) findViewById(R.id.repeatCheck);
        // Ordered by kind 0 to 3. The date, year and time arrays below hold only the reminder,
        // call and message sections, since the timer has no date.
        sections = new View[]{findViewById(R.id.reminderSection), findViewById(R.id.callSection),
                findViewById(R.id.messageSection), findViewById(R.id.timerSection)};
        dateFields = new TextView[]{(TextView) findViewById(R.id.dateField),
                (TextView) findViewById(R.id.callDate), (TextView) findViewById(R.id.messageDate)};
        yearFields = new TextView[]{(TextView) findViewById(R.id.yearField),
                (TextView) findViewById(R.id.callYear), (TextView) findViewById(R.id.messageYear)};
        timeFields = new TextView[]{(TextView) findViewById(R.id.timeField),
                (TextView) findViewById(R.id.callTime), (TextView) findViewById(R.id.messageTime)};

        messageCheck.setOnCheckedChangeListener(new BackupFileCheckListener(this));
        repeatCheck.setOnCheckedChangeListener(new BackupFileAnimateCheckListener(this));
        findViewById(R.id.callContacts).setOnClickListener(new BackupFileContactsLoadListener(this));
        findViewById(R.id.messageContacts).setOnClickListener(new BackupFileContactsLoadListener(this));
        // Each dated section's date and year fields open the same picker, as they all share
        // myYear, myMonth and myDay.
        dateFields[0].setOnClickListener(new BackupFileDateClickListener(this));
        yearFields[0].setOnClickListener(new BackupFileDateClickListener(this));
        dateFields[1].setOnClickListener(new BackupFileDateClickListener(this));
        yearFields[1].setOnClickListener(new BackupFileDateClickListener(this));
        dateFields[2].setOnClickListener(new BackupFileDateClickListener(this));
        yearFields[2].setOnClickListener(new BackupFileDateClickListener(this));
        timeFields[0].setOnClickListener(new BackupFileTimeClickListener(this));
        timeFields[1].setOnClickListener(new BackupFileTimeClickListener(this));
        timeFields[2].setOnClickListener(new BackupFileTimeClickListener(this));
        findViewById(R.id.timeButton).setOnClickListener(new BackupFileTimeClickListener(this));
        kindButton.setOnClickListener(new BackupFileKindClickListener(this));
        View backspace = findViewById(R.id.pinBackspace);
        backspace.setOnClickListener(new PinBackspaceListener(this));
        backspace.setOnLongClickListener(new BackupPinResetListener(this));
        // A digit key shifts its digit in from the right, the reverse of backspace.
        View.OnClickListener keyListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Drops the first digit and appends the pressed one, so "012345" followed by 6
                // becomes "123456", shown as 12:34:56.
                pinCode = pinCode.substring(1) + ((TextView) v).getText();
                refreshInput();
            }
        };
        for (int key : KEYS) findViewById(key).setOnClickListener(keyListener);
        findViewById(R.id.saveButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveReminder();
            }
        });

        // The defaults are now; loadReminder overwrites them when an existing reminder is edited.
        Calendar calendar = Calendar.getInstance();
        myYear = calendar.get(Calendar.YEAR);
        myMonth = calendar.get(Calendar.MONTH);
        myDay = calendar.get(Calendar.DAY_OF_MONTH);
        myHour = calendar.get(Calendar.HOUR_OF_DAY);
        myMinute = calendar.get(Calendar.MINUTE);
        // Sets section visibility and unticks messageCheck. loadReminder may then switch the kind
        // again.
        setKind(KIND_REMINDER);
        editId = getIntent().getLongExtra("edit_id", 0);
        // loadReminder can start ReminderManager and finish this activity; the two refresh calls
        // below still run.
        if (editId != 0) loadReminder();
        refreshDateTime();
        refreshInput();
    }

    void showDateDialog() {
        // The dialog opens on the current picked date and reports back through onDateSet.
        new DatePickerDialog(this, this, myYear, myMonth, myDay).show();
    }

    /**
     * The dialog is returned, not shown. It opens at myHour:myMinute in the 24-hour mode taken
     * from "24_hour_format".
     */
    Dialog timeDialog() {
        return new TimePickerDialog(this, this, myHour, myMinute,
                new Preferences(this).loadBoolean("24_hour_format"));
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
        // month arrives zero-based, matching myMonth and Calendar.
        myYear = year;
        myMonth = month;
        myDay = dayOfMonth;
        refreshDateTime();
    }

    @Override
    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
        // Only hour and minute change; the date fields stay as they are.
        myHour = hourOfDay;
        myMinute = minute;
        refreshDateTime();
    }

    /**
     * The picked list position becomes the kind, so picking the location item leaves this editor.
     */
    void pickOption() {
        new AlertDialog.Builder(this)
                .setTitle(R.string.editor_kind_title)
                .setItems(R.array.editor_kinds, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        setKind(which);
                    }
                })
                .show();
    }

    /**
     * Shows the section of the kind. Location reminders have their own editor.
     */
    private void setKind(int newKind) {
        // This returns before kind changes, and finishing drops anything typed so far.
        if (newKind == KIND_LOCATION) {
            startActivity(new Intent(this, ReminderManager.class));
            finish();
            return;
        }
        kind = newKind;
        // For kinds 0 to 3, exactly one section is visible.
        for (int i = 0; i < sections.length; i++) {
            sections[i].setVisibility(i == kind ? View.VISIBLE : View.GONE);
        }
        kindButton.setText(getResources().getStringArray(R.array.editor_kinds)[kind]);
        // Ticked exactly for the message kind, which saveReminder needs in order to store
        // "message" instead of "call".
        messageCheck.setChecked(kind == KIND_MESSAGE);
    }

    /**
     * Shows pinCode as hh:mm:ss.
     */
    void refreshInput() {
        // "013005" is shown as "01:30:05".
        pinView.setText(pinCode.substring(0, 2) + ":" + pinCode.substring(2, 4) + ":" + pinCode.substring(4));
    }

    private void refreshDateTime() {
        Calendar calendar = Calendar.getInstance();
        // Seconds are set to 0. All three sections get the same text because they share the picked
        // fields, and the year goes in its own field.
        calendar.set(myYear, myMonth, myDay, myHour, myMinute, 0);
        String date = new SimpleDateFormat("d MMMM", Locale.getDefault()).format(calendar.getTime());
        String time = TimeFormatter.formatTime(calendar.getTime(),
                new Preferences(this).loadBoolean("24_hour_format"));
        for (int i = 0; i < dateFields.length; i++) {
            dateFields[i].setText(date);
            yearFields[i].setText(String.valueOf(myYear));
            timeFields[i].setText(time);
        }
    }

    /**
     * Reads the phone contacts off the UI thread, then dismisses the dialog and lets the user
     * pick one for the number field of the current kind.
     */
    void loadContacts(final ProgressDialog dialog) {
        PermissionHelper permissions = new PermissionHelper(this);
        // Without READ_CONTACTS, the progress dialog is dismissed and the permission is requested.
        // No list is loaded on this call.
        if (!permissions.checkPermission(Manifest.permission.READ_CONTACTS)) {
            dialog.dismiss();
            permissions.requestPermission(this, new String[]{Manifest.permission.READ_CONTACTS}, CONTACTS_PERMISSION);
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Both lists grow in step, so a picked row index in showContacts maps to the same
                // index in numbers.
                final ArrayList<String> names = new ArrayList<>();
                final ArrayList<String> numbers = new ArrayList<>();
                // Sorted by display name, ascending; each row becomes "name" and "number" on two
                // lines.
                Cursor c = getContentResolver().query(Phone.CONTENT_URI,
                        new String[]{Phone.DISPLAY_NAME, Phone.NUMBER}, null, null, Phone.DISPLAY_NAME + " ASC");
                if (c != null) {
                    while (c.moveToNext()) {
                        names.add(c.getString(0) + "\n" + c.getString(1));
                        numbers.add(c.getString(1));
                    }
                    c.close();
                }
                // The dialog and list are touched only on the UI thread. With a null cursor, both
                // lists stay empty and showContacts reports nothing found.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dialog.dismiss();
                        showContacts(names, numbers);
                    }
                });
            }
        }).start();
    }

    private void showContacts(ArrayList<String> names, final ArrayList<String> numbers) {
        if (names.isEmpty()) {
            MessageHelper.showMessage(this, getString(R.string.nothing_found));
            return;
        }
        new AlertDialog.Builder(this)
                .setTitle(R.string.editor_contacts_title)
                .setItems(names.toArray(new String[names.size()]), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        (kind == KIND_MESSAGE ? messageNumber : callNumber).setText(numbers.get(which));
                    }
                })
                .show();
    }

    private void loadReminder() {
        ReminderDatabase db = new ReminderDatabase(this);
        db.open();
        Cursor c = db.getReminder(editId);
        if (c != null && c.moveToFirst()) {
            String type = c.getString(c.getColumnIndex("task_type"));
            // Location rows are passed on with the same "edit_id", and the cursor is closed before
            // leaving.
            if (type != null && type.startsWith("location")) {
                c.close();
                startActivity(new Intent(this, ReminderManager.class).putExtra("edit_id", editId));
                finish();
                return;
            }
            messageField.setText(c.getString(c.getColumnIndex("task_text")));
            myDay = c.getInt(c.getColumnIndex("day"));
            myMonth = c.getInt(c.getColumnIndex("month"));
            myYear = c.getInt(c.getColumnIndex("year"));
            myHour = c.getInt(c.getColumnIndex("hour"));
            myMinute = c.getInt(c.getColumnIndex("minute"));
            String number = c.getString(c.getColumnIndex("call_number"));
            // remind_time is stored in milliseconds. 5405000 ms gives 5405 s, which becomes
            // 01:30:05 below: 5405/3600=1, 5405/60%60=30 and 5405%60=5.
            long seconds = c.getLong(c.getColumnIndex("remind_time")) / 1000;
            int repeat = c.getInt(c.getColumnIndex("repeat"));
            // Any other type keeps KIND_REMINDER from onCreate, together with the loaded date and
            // time.
            if ("time".equals(type)) {
                setKind(KIND_TIMER);
                // pinCode is set after setKind, and refreshInput in onCreate shows it.
                pinCode = String.format(Locale.US, "%02d%02d%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
            } else if ("call".equals(type)) {
                setKind(KIND_CALL);
                callNumber.setText(number);
            } else if ("message".equals(type)) {
                setKind(KIND_MESSAGE);
                messageNumber.setText(number);
            }
            // A repeat of 0 leaves the box unticked and the field empty.
            if (repeat > 0) {
                repeatCheck.setChecked(true);
                repeatField.setText(String.valueOf(repeat));
            }
        }
        // Closes the cursor on the normal path; the location branch closed it and returned
        // earlier.
        if (c != null) c.close();
    }

    /**
     * Call and message reminders need a number; the message box unticked makes it a call. A timer
     * counts from now (remind_time in ms) and repeats in minutes, dated reminders in days.
     */
    private void saveReminder() {
        String text = messageField.getText().toString().trim();
        // An empty or whitespace-only text marks the field and saves nothing.
        if (text.length() == 0) {
            messageField.setError(getString(R.string.editor_no_text));
            return;
        }
        String type = "reminder";
        String number = null;
        long remindTime = 0;
        // Copies of the picked values; the timer branch replaces them with the save time.
        int day = myDay, month = myMonth, year = myYear, hour = myHour, minute = myMinute, seconds = 0;
        if (kind == KIND_CALL || kind == KIND_MESSAGE) {
            EditText numberField = kind == KIND_MESSAGE ? messageNumber : callNumber;
            number = numberField.getText().toString().trim();
            if (number.length() == 0) {
                numberField.setError(getString(R.string.editor_no_number));
                return;
            }
            // The call kind always saves as "call". The message kind saves as "call" too when its
            // box is unticked, still taking the number from messageNumber.
            type = kind == KIND_MESSAGE && messageCheck.isChecked() ? "message" : "call";
        } else if (kind == KIND_TIMER) {
            // "013005" gives (1*3600 + 30*60 + 5)*1000 = 5405000 ms. The 3600L makes the sum a
            // long.
            remindTime = (Integer.parseInt(pinCode.substring(0, 2)) * 3600L
                    + Integer.parseInt(pinCode.substring(2, 4)) * 60
                    + Integer.parseInt(pinCode.substring(4))) * 1000;
            // "000000" gives 0 and is refused with a message.
            if (remindTime == 0) {
                MessageHelper.showMessage(this, getString(R.string.editor_no_timer));
                return;
            }
            type = "time";
            Calendar now = Calendar.getInstance();
            day = now.get(Calendar.DAY_OF_MONTH);
            month = now.get(Calendar.MONTH);
            year = now.get(Calendar.YEAR);
            hour = now.get(Calendar.HOUR_OF_DAY);
            minute = now.get(Calendar.MINUTE);
            // A timer's start is the moment of saving, down to the second.
            seconds = now.get(Calendar.SECOND);
        }
        String repeatText = repeatField.getText().toString().trim();
        // An unticked box or an empty field gives a repeat of 0.
        int repeat = repeatCheck.isChecked() && repeatText.length() > 0 ? Integer.parseInt(repeatText) : 0;

        ReminderDatabase db = new ReminderDatabase(this);
        db.open();
        // The old row and its alarm go first, and the insert below gives the reminder a new id.
        if (editId != 0) removeReminder(this, db, editId);
        long id = db.insertReminder(text, type, day, month, year, hour, minute, seconds, number,
                repeat, remindTime, 0, 0, 0, AppUtils.generateUuid(), null, 0, null, 0, 0, 0, firstGroup(db));
        // The alarm is scheduled for the new id while the database is still open, then the row's
        // date and time are updated before closing.
        new AlarmReceiver().scheduleAlarm(this, id);
        db.updateReminderDateTime(id);
        db.close();
        // Widgets are refreshed after the database is closed, then the editor finishes.
        new WidgetUpdater(this).updateWidgets();
        finish();
    }

    /**
     * The first group's uuid, as quick notes take it; null without groups.
     */
    static String firstGroup(ReminderDatabase db) {
        // Returns the "tech_var" of the first group row, or null when the cursor is null or empty.
        String groupId = null;
        Cursor c = db.getGroups();
        if (c != null && c.moveToFirst()) {
            groupId = c.getString(c.getColumnIndex("tech_var"));
        }
        if (c != null) c.close();
        return groupId;
    }

    /**
     * Drops the edited reminder and its alarm before the changed one is stored under a new id.
     */
    static void removeReminder(Context context, ReminderDatabase db, long id) {
        // The alarm is cancelled first. The row is then deleted by _id from "current_task_table"
        // through a DatabaseHelper built on db, and that helper is closed. An unknown id deletes
        // no rows.
        Reminder.cancel(context, id);
        DatabaseHelper helper = new DatabaseHelper(db, context);
        helper.getWritableDatabase().delete("current_task_table", "_id = ?", new String[]{String.valueOf(id)});
        helper.close();
    }
}
