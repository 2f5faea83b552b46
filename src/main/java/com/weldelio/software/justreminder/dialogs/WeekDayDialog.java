/*
 * Loads the reminder for the "itemId" extra and finishes at once if Reminder.fromCursor gives
 * null. Otherwise it reuses ReminderDialog's layout and word setting, hides the controls that have
 * no role here, and shows the title, with the target on a second line. The delay button's icon is
 * the saved delay_time number drawn as a round badge. Both buttons remove this reminder's
 * notification before finishing, and delay also asks DelayReceiver to reopen the alert. The
 * notification is posted last, after the listeners are wired, and the helper is released in
 * onDestroy.
 */
package com.weldelio.software.justreminder.dialogs;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.weldelio.software.justreminder.database.Reminder;
import com.weldelio.software.justreminder.database.ReminderDatabase;
import com.weldelio.software.justreminder.helpers.AppSettings;
import com.weldelio.software.justreminder.helpers.NotificationHelper;
import com.weldelio.software.justreminder.helpers.Preferences;
import com.weldelio.software.justreminder.services.DelayReceiver;
import com.weldelio.software.justreminder.views.IconBuilder;
import com.getbase.floatingactionbutton.FloatingActionButton;
import com.dradatra.reminder.beta.R;

/**
 * The alert for weekday and month-day reminders and for delays opened with a window other than 1.
 * It shows the reminder's text with its notification and offers done and snooze (delay_time
 * minutes, back to this screen). These reminders keep their own repeating alarms, so done changes
 * nothing in the row.
 */
public class WeekDayDialog extends Activity {

    long reminderId;
    /**
     * Assigned at the end of onCreate. The click listeners read it only when a button is pressed,
     * by then it is set; onDestroy still checks for null because the early finish leaves it unset.
     */
    NotificationHelper notificationHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        reminderId = getIntent().getLongExtra("itemId", 0);
        // A missing extra gives id 0, which reaches the database like any other id.
        Reminder reminder = Reminder.fromCursor(new ReminderDatabase(WeekDayDialog.this).open()
                .getReminder(reminderId));
        if (reminder == null) {
            finish();
            return;
        }
        Preferences preferences = new Preferences(WeekDayDialog.this);
        // The theme is applied before setContentView so the inflated layout takes its attributes.
        setTheme(new AppSettings(WeekDayDialog.this).getStyle());
        setContentView(R.layout.reminder_dialog_layout);
        ReminderDialog.showButtonWords(this);
        findViewById(R.id.single_container).setVisibility(View.VISIBLE);
        findViewById(R.id.contactPhoto).setVisibility(View.GONE);
        // These belong to the shared layout but have no use here; hiding them leaves the text, the
        // delay button and the OK button.
        int[] unused = {R.id.buttonEdit, R.id.buttonCancel, R.id.buttonCall, R.id.buttonDelayFor,
                R.id.buttonNotification};
        for (int viewId : unused) {
            findViewById(viewId).setVisibility(View.GONE);
        }

        String text = reminder.getTitle();
        // The target line is added only when the target is non-null and non-empty; matches("") is
        // true only for the empty string.
        if (reminder.getTarget() != null && !reminder.getTarget().matches("")) {
            text = text + "\n" + reminder.getTarget();
        }
        ((TextView) findViewById(R.id.remText)).setText(text);

        FloatingActionButton delay = (FloatingActionButton) findViewById(R.id.buttonDelay);
        // The badge text is the delay_time number, so the button shows how many minutes the snooze
        // adds.
        delay.setIconDrawable(IconBuilder.builder()
                .beginConfig()
                .textColor(Color.WHITE)
                .useFont(Typeface.DEFAULT)
                .fontSize(30)
                .bold()
                .endConfig()
                .buildRound(String.valueOf(preferences.loadInt("delay_time")), 0));
        delay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                notificationHelper.removeNotification(reminderId);
                // Uses window 0, not the 1 used by ReminderAddDelay, so per the class comment the
                // delayed alert comes back to this screen.
                new DelayReceiver().scheduleDelay(WeekDayDialog.this, 0, reminderId);
                finish();
            }
        });
        findViewById(R.id.buttonOk).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                notificationHelper.removeNotification(reminderId);
                finish();
            }
        });

        notificationHelper = new NotificationHelper(WeekDayDialog.this);
        // Posted after the listeners are set up; sendMode equal to 1 is passed as true, and the
        // extra_options preference is passed as the final flag.
        notificationHelper.showReminder(reminder.getTitle(), reminder.getType(), 1, reminderId,
                reminder.getUuid(), reminder.getNotificationId(), reminder.getSendMode() == 1,
                preferences.loadBoolean("extra_options"));
    }

    @Override
    protected void onDestroy() {
        // The null check covers the path where onCreate finished before the helper was created.
        if (notificationHelper != null) notificationHelper.recycle();
        super.onDestroy();
    }
}
