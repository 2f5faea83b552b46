/*
 * Robolectric tests for the birthday settings page of SettingsActivity. Each test opens the page
 * from the settings list, clicks its views and checks saved preferences, labels, toasts, dialogs,
 * alarms and SetBirthdays service intents. Setup runs before the activity is built: it installs
 * fake contacts, makes async tasks run inline and stores "days_to" as 2, so the page starts from
 * known values. All helpers share the controller, activity and Preferences fields. After each
 * click or dialog pick they run the main looper, so posted work has finished before any assertion.
 */
package com.weldelio.software.justreminder.fragments;

import android.app.*;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.app.ListFragment;
import android.view.View;
import android.widget.*;

import com.dradatra.reminder.beta.R;
import com.weldelio.software.justreminder.FakeContacts;
import com.weldelio.software.justreminder.SettingsActivity;
import com.weldelio.software.justreminder.database.ReminderDatabase;
import com.weldelio.software.justreminder.dialogs.utils.BirthdayImport;
import com.weldelio.software.justreminder.helpers.Preferences;
import com.weldelio.software.justreminder.services.*;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BirthdaySettingsFragmentTest {

    Application app = RuntimeEnvironment.getApplication();
    /**
     * Values saved here before setup are what the page shows on creation, for example "days_to" 2
     * appears as "2" in daysToText.
     */
    Preferences p = new Preferences(app);
    ActivityController<SettingsActivity> c;
    SettingsActivity a;

    @Before
    public void open() {
        FakeContacts.install();
        // AsyncTask work now runs on the calling thread, so a contact scan has finished by the
        // time idle() returns.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        p.saveInt("days_to", 2);
        c = Robolectric.buildActivity(SettingsActivity.class).setup();
        a = c.get();
        ((ListFragment) frag()).onListItemClick(null, null, 0, 0);
        // Clicking list position 0 opens the birthday page; the looper must idle so the pending
        // fragment transaction commits before frag() looks it up.
        idle();
    }

    /**
     * Returns whatever fragment is currently in the container: the list before the click in
     * open(), the birthday page after it, and a deeper page after further navigation.
     */
    Fragment frag() {
        return a.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    View v(int id) {
        return frag().getView().findViewById(id);
    }

    /**
     * Idling after each id means a later id is found in the view that the earlier click produced,
     * as when birthdayNotification opens the page holding ledColor.
     */
    void click(int... ids) {
        for (int id : ids) {
            v(id).performClick();
            idle();
        }
    }

    void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    String text(int id) {
        return ((TextView) v(id)).getText().toString();
    }

    void title(int res) {
        assertEquals(a.getString(res), a.getSupportActionBar().getTitle().toString());
    }

    /**
     * Clicks an item by position in the most recent AlertDialog, then lets the resulting work run.
     */
    void pick(int item) {
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
        idle();
    }

    /**
     * String.valueOf turns a null intent into "null", so this is false when no service was
     * recorded instead of throwing.
     */
    boolean started(Intent i) {
        return String.valueOf(i).contains(SetBirthdays.class.getName());
    }

    /**
     * Counts alarms still held by the shadow AlarmManager, which drop out when cancelled.
     */
    int alarms() {
        return shadowOf((AlarmManager) app.getSystemService(Application.ALARM_SERVICE)).getScheduledAlarms().size();
    }

    @Test
    public void pageLabelsAndTitle() {
        title(R.string.birthday_settings);
        assertEquals("2", text(R.id.daysToText));
        p.saveInt("reminder_hour", 8);
        p.saveInt("reminder_minute", 5);
        // Pause and resume make the page reload the time preferences; hour 8 and minute 5 show in
        // 12-hour form with a padded minute.
        c.pause().resume();
        assertEquals("8:05 AM", text(R.id.reminderTimeText));
        a.onBackPressed();
        idle();
        title(R.string.action_settings);
    }

    @Test
    public void useContacts() {
        // The scan stays disabled until contact use is switched on.
        assertFalse(v(R.id.contactsScan).isEnabled());
        click(R.id.useContacts);
        assertTrue(p.loadBoolean("use_contacts") && v(R.id.contactsScan).isEnabled());
    }

    @Test
    public void daysBefore() {
        click(R.id.daysTo);
        // Dialog position 4 saves 4 days, so positions map straight to day counts.
        pick(4);
        assertEquals(4, p.loadInt("days_to"));
        assertEquals("4", text(R.id.daysToText));
    }

    @Test
    public void reminderTime() {
        // A daily alarm is scheduled first so the test can see that opening the time dialog
        // cancels it and stops the SetBirthdays service.
        new BirthdayAlarm().scheduleDaily(app, 7, 0);
        click(R.id.reminderTime);
        assertTrue(alarms() == 0 && started(shadowOf(app).getNextStoppedService()));
        TimePickerDialog d = (TimePickerDialog) ShadowDialog.getLatestDialog();
        d.updateTime(9, 5);
        // Pressing the positive button directly takes the place of a user tapping OK.
        d.onClick(d, TimePickerDialog.BUTTON_POSITIVE);
        assertEquals(9, p.loadInt("reminder_hour"));
        assertEquals(5, p.loadInt("reminder_minute"));
        assertTrue(started(shadowOf(app).getNextStartedService()));
        assertEquals("9:05 AM", text(R.id.reminderTimeText));
    }

    @Test
    public void cancelledReminderTimeSetsAlarmAgain() {
        click(R.id.reminderTime);
        // Cancelling the dialog must still restart the service, because opening it had stopped the
        // reminder.
        ShadowDialog.getLatestDialog().cancel();
        idle();
        assertTrue(started(shadowOf(app).getNextStartedService()));
    }

    @Test
    public void contactsScanAddsNewOnly() {
        // The arguments 8 and 2 to getBirthdays match this contact's day and zero-based month.
        FakeContacts.birthday(1, "Ann", "1990-03-08");
        click(R.id.contactsScan);
        assertEquals("Found 1 birthdays", ShadowToast.getTextOfLatestToast());
        assertEquals(1, new ReminderDatabase(app).getBirthdays(8, 2).getCount());
        // The second scan finds the same contact already stored, so nothing new is added.
        click(R.id.contactsScan);
        assertEquals(a.getString(R.string.nothing_found), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void importScreen() {
        // This date uses the compact form without dashes, unlike the scan test.
        FakeContacts.birthday(2, "Bob", "20010315");
        click(R.id.birthImport);
        // The import screen is built from the intent that the click started.
        BirthdayImport b = Robolectric.buildActivity(BirthdayImport.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        ((ListView) b.findViewById(R.id.importList)).setItemChecked(0, true);
        b.findViewById(R.id.importButton).performClick();
        assertEquals(1, new ReminderDatabase(app).getBirthdays(15, 2).getCount());
    }

    @Test
    public void birthdayReminders() {
        click(R.id.birthReminder);
        assertTrue(p.loadBoolean("birthdays_reminder") && started(shadowOf(app).getNextStartedService()));
        click(R.id.birthReminder);
        // Switching off must not start the service again.
        assertFalse(p.loadBoolean("birthdays_reminder") || started(shadowOf(app).getNextStartedService()));
    }

    @Test
    public void autoScanAlarm() {
        click(R.id.autoScan);
        assertTrue(p.loadBoolean("birthdays_auto_scan") && alarms() == 1);
        click(R.id.autoScan);
        // Switching auto scan off removes the single alarm it scheduled.
        assertFalse(p.loadBoolean("birthdays_auto_scan") || alarms() > 0);
    }

    @Test
    public void backupAndWidgetBirthdays() {
        click(R.id.backupBirth, R.id.widgetShow);
        assertTrue(p.loadBoolean("sync_birthdays") && ((CheckBox) v(R.id.backupBirthCheck)).isChecked());
        assertTrue(p.loadBoolean("widget_birthdays") && ((CheckBox) v(R.id.widgetShowCheck)).isChecked());
    }

    @Test
    public void notificationPageSavesLedColorAndTtsLocale() {
        click(R.id.birthdayNotification, R.id.ledColor);
        // The notification page is the second back stack entry, pushed on top of the birthday
        // page.
        assertEquals("birth_notif", a.getSupportFragmentManager().getBackStackEntryAt(1).getName());
        pick(1);
        click(R.id.ttsLocale);
        pick(2);
        assertEquals(Color.RED, p.loadInt("birthday_led_color"));
        assertEquals("ru-RU", p.loadString("birthday_tts_locale"));
    }

    @Test
    public void globalOptions() {
        click(R.id.birthdayNotification);
        // LED colour stays disabled until global options are overridden with a custom
        // notification.
        assertFalse(v(R.id.ledColor).isEnabled());
        click(R.id.globalOptions);
        assertTrue(p.loadBoolean("birthday_custom_notification") && v(R.id.ledColor).isEnabled());
    }

    @Test
    public void systemNotificationSettings() {
        click(R.id.birthdayNotification, R.id.notificationSettings);
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, i.getAction());
        assertEquals(app.getPackageName(), i.getStringExtra(Settings.EXTRA_APP_PACKAGE));
    }
}
