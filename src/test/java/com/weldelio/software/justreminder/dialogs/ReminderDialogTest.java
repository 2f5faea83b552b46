/*
 * Runs the alarm screens end to end. A reminder is stored with add from AlarmFlowBase, and its
 * alarm is scheduled through AlarmReceiver or WeekDayReceiver. fire delivers that alarm, and the
 * resulting intent starts ReminderDialog or WeekDayDialog. Tests then press the dialog's buttons
 * and check stored columns through col, the alarms left through alarm, and the notification, SMS,
 * call and audio state. open is add followed by show, and show must come after add so that id
 * names the new row.
 */
package com.weldelio.software.justreminder.dialogs;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Vibrator;
import android.provider.ContactsContract;
import android.speech.tts.TextToSpeech;
import android.telephony.SmsManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.dradatra.reminder.beta.R;
import com.weldelio.software.justreminder.FakeContacts;
import com.weldelio.software.justreminder.database.DatabaseHelper;
import com.weldelio.software.justreminder.database.Reminder;
import com.weldelio.software.justreminder.database.ReminderDatabase;
import com.weldelio.software.justreminder.services.AlarmFlowBase;
import com.weldelio.software.justreminder.services.AlarmReceiver;
import com.weldelio.software.justreminder.services.DelayReceiver;
import com.weldelio.software.justreminder.services.RepeatNotificationReceiver;
import com.weldelio.software.justreminder.services.WeekDayReceiver;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowSmsManager.TextSmsParams;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVibrator;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Locale;

import static android.view.WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class ReminderDialogTest extends AlarmFlowBase {
    /**
     * Controller of the most recent dialog built by show or missingReminderFinishes; tests use it
     * to run onDestroy and check what it undoes.
     */
    private ActivityController<ReminderDialog> ctl;

    private ReminderDialog open(String type, String target, int repeat) {
        add(type, target, repeat);
        return show();
    }

    private ReminderDialog show() {
        new AlarmReceiver().scheduleAlarm(app, id);
        // The intent that fire returns for the scheduled alarm is what starts the dialog, so this
        // covers the receiver's hand-off as well as the dialog itself.
        return (ctl = Robolectric.buildActivity(ReminderDialog.class, fire(AlarmReceiver.class)).setup()).get();
    }

    private void click(Activity a, int view) {
        a.findViewById(view).performClick();
    }

    private String text(Activity a) {
        return ((TextView) a.findViewById(R.id.remText)).getText().toString();
    }

    private Notification note() {
        // The dialog's notification is tagged with the reminder id as text and numbered with the
        // same id cast to int.
        return nm.getNotification(String.valueOf(id), (int) id);
    }

    private void assertDelay(int minutes) {
        // Snooze time is measured from now, so a two-second tolerance absorbs the time the test
        // takes; 10 minutes means about now + 600000 ms.
        assertEquals(System.currentTimeMillis() + minutes * 60000L, alarm(DelayReceiver.class).triggerAtTime, 2000);
    }

    // Stand-in for the phone's contacts provider: every number belongs to "Ann" (no photo).
    private void contacts() {
        // Any query returns one row, name Ann and photo id 0, with columns named by the caller's
        // projection. The row has two values, so the projection must list two columns.
        ShadowContentResolver.registerProviderInternal(ContactsContract.AUTHORITY, new ContentProvider() {
            public boolean onCreate() { return true; }
            public Cursor query(Uri u, String[] p, String s, String[] a, String o) {
                MatrixCursor c = new MatrixCursor(p);
                c.addRow(new Object[]{"Ann", 0});
                return c;
            }
            public String getType(Uri u) { return null; }
            public Uri insert(Uri u, ContentValues v) { return null; }
            public int delete(Uri u, String s, String[] a) { return 0; }
            public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
        });
    }

    @Test // J25
    public void showsCallReminderWithContactOverLockScreen() {
        contacts();
        prefs.saveBoolean("unlock_device", true);
        ReminderDialog d = open("call", "555", 0);
        // The text joins title, contact name and number with line breaks, and unlock_device makes
        // the window show over the lock screen.
        assertEquals("Buy milk\nAnn\n555", text(d));
        assertTrue(shadowOf(d.getWindow()).getFlag(FLAG_SHOW_WHEN_LOCKED));
        assertNotNull(note());
    }

    @Test // issue 31: the contact's photo shows on the call alert
    public void callAlertShowsContactPhoto() throws IOException {
        FakeContacts contacts = FakeContacts.install();
        FakeContacts.birthday(7, "Ann Lee", "1990-05-01");
        contacts.photo = File.createTempFile("ann", ".png");
        try (FileOutputStream out = new FileOutputStream(contacts.photo)) {
            // A real 4x4 PNG is written so that the photo file decodes to a bitmap.
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        assertEquals(View.VISIBLE, open("call", "5557", 0).findViewById(R.id.contactPhoto).getVisibility());
    }

    @Test // J25 rule: text and action button by type
    public void textAndActionButtonByType() {
        String[][] cases = {{"message", "555", "Buy milk\n555"}, {"application", app.getPackageName(), "Reminder"},
                {"application_browser", "http://x.org", "http://x.org"}, {"reminder", null, "Buy milk"}, {null, null, "Buy milk"}};
        for (String[] c : cases) {
            ReminderDialog d = open(c[0], c[1], 0);
            assertEquals(c[2], text(d));
            // The action button is shown exactly when the reminder has a target. The application
            // type shows "Reminder" instead of the title.
            assertEquals(c[1] != null, d.findViewById(R.id.buttonCall).getVisibility() == View.VISIBLE);
        }
    }

    @Test // issue 22: a missing row only closes the alert and leaves the volume
    public void missingReminderFinishes() {
        // itemId 99 matches no stored row.
        ReminderDialog d = (ctl = Robolectric.buildActivity(ReminderDialog.class,
                new Intent(app, ReminderDialog.class).putExtra("itemId", 99L)).setup()).get();
        assertTrue(d.isFinishing());
        // The volume is set after the dialog has closed; destroy must leave it at 5.
        d.getSystemService(AudioManager.class).setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0);
        ctl.destroy();
        assertEquals(5, d.getSystemService(AudioManager.class).getStreamVolume(AudioManager.STREAM_MUSIC));
    }

    @Test // issue 22: the reminder's own silent flag sends once and hides the send button
    public void ownSilentFlagHidesSendButton() {
        prefs.saveBoolean("extra_options", true);
        add("message", "555", 0);
        // action_ is set to 1 directly in the table before the dialog opens.
        new DatabaseHelper(new ReminderDatabase(app), app).getWritableDatabase().execSQL("UPDATE current_task_table SET action_ = 1");
        // With that flag set, the message is sent on opening and the send button is hidden.
        assertEquals(View.GONE, show().findViewById(R.id.buttonCall).getVisibility());
        assertEquals("555", shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getDestinationAddress());
    }

    @Test // J26
    public void doneAdvancesRepeatingReminder() {
        ReminderDialog d = open("reminder", null, 1);
        click(d, R.id.buttonOk);
        // With a daily repeat, OK counts one occurrence, keeps done at 0 and moves the alarm
        // exactly one day past the first time, at.
        assertEquals("1", col("reminders_count"));
        assertEquals("0", col("done"));
        assertEquals(at.getTimeInMillis() + AlarmManager.INTERVAL_DAY, alarm(AlarmReceiver.class).triggerAtTime);
        assertNull(note());
        assertTrue(d.isFinishing());
    }

    @Test // J26, J28 rule: a single reminder or the last occurrence is disabled and offers no cancel
    public void doneDisablesSingleAndLastOccurrence() {
        ReminderDialog d = open("reminder", null, 0);
        // A reminder with no repeat offers no cancel button, and OK marks it done and leaves no
        // main alarm.
        assertEquals(View.GONE, d.findViewById(R.id.buttonCancel).getVisibility());
        click(d, R.id.buttonOk);
        assertEquals("1", col("done"));
        assertNull(alarm(AlarmReceiver.class));
        add("reminder", null, 1, 0, 1);
        // Setting column_extra_1 to 2 on the repeating reminder is expected to hide cancel and
        // make OK mark it done as well.
        new DatabaseHelper(new ReminderDatabase(app), app).getWritableDatabase()
                .execSQL("UPDATE current_task_table SET column_extra_1 = 2");
        d = show();
        assertEquals(View.GONE, d.findViewById(R.id.buttonCancel).getVisibility());
        click(d, R.id.buttonOk);
        assertEquals("1", col("done"));
    }

    @Test // J27
    public void editOpensEditorThatSavesAndReschedules() {
        ReminderDialog d = open("reminder", null, 0);
        // Edit starts ReminderAddReverse with the reminder. Saving a new text and hour 8 must
        // update the row, keep it active and move the alarm to the same day at 8.
        click(d, R.id.buttonEdit);
        Intent edit = shadowOf(d).getNextStartedActivity();
        assertEquals(ReminderAddReverse.class.getName(), edit.getComponent().getClassName());
        ReminderAddReverse e = Robolectric.buildActivity(ReminderAddReverse.class, edit).setup().get();
        e.taskMessage.setText("Call mum");
        e.timePicker.setCurrentHour(8);
        click(e, R.id.saveButton);
        assertEquals("Call mum", col("task_text"));
        assertEquals("0", col("done"));
        // at is moved to 8 here so that the expected trigger time matches the changed hour.
        at.set(java.util.Calendar.HOUR_OF_DAY, 8);
        assertEquals(at.getTimeInMillis(), alarm(AlarmReceiver.class).triggerAtTime);
    }

    @Test // J28
    public void cancelKeepsRecordAndStopsRepeat() {
        prefs.saveBoolean("notification_repeat", true);
        ReminderDialog d = open("reminder", null, 1);
        click(d, R.id.buttonCancel);
        // Cancel drops the repeat-notification alarm and the notification without counting an
        // occurrence, then closes the dialog.
        assertNull(alarm(RepeatNotificationReceiver.class));
        assertNull(note());
        assertEquals("0", col("reminders_count"));
        assertTrue(d.isFinishing());
    }

    @Test // J29, J39
    public void snoozeReopensDialogAfterDelayTime() {
        prefs.saveInt("delay_time", 10);
        click(open("reminder", null, 0), R.id.buttonDelay);
        assertDelay(10);
        // Firing the delay alarm must reopen this dialog for the same reminder id.
        Intent again = fire(DelayReceiver.class);
        assertEquals(ReminderDialog.class.getName(), again.getComponent().getClassName());
        assertEquals(id, again.getLongExtra("itemId", 0));
    }

    @Test // J30
    public void customDelaySchedulesPickedMinutes() {
        ReminderDialog d = open("reminder", null, 0);
        click(d, R.id.buttonDelayFor);
        ReminderAddDelay p = Robolectric.buildActivity(ReminderAddDelay.class,
                shadowOf(d).getNextStartedActivity()).setup().get();
        // The delay screen takes minutes as text; 25 gives an alarm about 1500000 ms from now.
        p.minutesField.setText("25");
        click(p, R.id.delaySave);
        assertDelay(25);
    }

    @Test // J31
    public void snoozeListReplacesMainAlarmWithDelay() {
        click(open("reminder", null, 1), R.id.buttonNotification);
        // Choosing the second entry of the snooze list removes the main alarm and sets a 10-minute
        // delay.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        assertNull(alarm(AlarmReceiver.class));
        assertDelay(10);
    }

    @Test // J32
    public void actionButtonCallsAndCompletes() {
        contacts();
        ReminderDialog d = open("call", "555", 0);
        click(d, R.id.buttonCall);
        Intent call = shadowOf(d).getNextStartedActivity();
        // The call goes straight out with ACTION_CALL to tel: plus the number and marks the
        // reminder done.
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:555", call.getDataString());
        assertEquals("1", col("done"));
    }

    @Test // J33
    public void autoLaunchOpensLinkAndSilentSmsSends() {
        prefs.saveBoolean("application_auto_launch", true);
        prefs.saveBoolean("silent_sms", true);
        ReminderDialog d = open("application_browser", "http://x.org", 0);
        // With auto launch on, a link reminder opens the link at once and closes. With silent_sms
        // on, a message reminder sends its title to the number when it opens.
        assertEquals("http://x.org", shadowOf(d).getNextStartedActivity().getDataString());
        assertTrue(d.isFinishing());
        open("message", "555", 0);
        TextSmsParams sms = shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
        assertEquals("555", sms.getDestinationAddress());
        assertEquals("Buy milk", sms.getText());
    }

    @Test // J34
    public void repeatReceiverAlertsAgain() {
        prefs.saveBoolean("notification_repeat", true);
        open("reminder", null, 0);
        // The repeat alarm fires every 300000 ms, five minutes. After all notifications are
        // cleared, firing it posts the notification again.
        assertEquals(300000, alarm(RepeatNotificationReceiver.class).interval);
        app.getSystemService(NotificationManager.class).cancelAll();
        fire(RepeatNotificationReceiver.class);
        assertNotNull(note());
    }

    @Test // J35
    public void speaksTitleAtFullVolumeThenRestores() {
        prefs.saveBoolean("tts_enabled", true);
        ShadowTextToSpeech.addLanguageAvailability(Locale.getDefault());
        ReminderDialog d = open("reminder", null, 0);
        AudioManager audio = d.getSystemService(AudioManager.class);
        int before = audio.getStreamVolume(AudioManager.STREAM_MUSIC);
        IntentForResult check = shadowOf(d).getNextStartedActivityForResult();
        // The dialog first checks voice data with request code 111. Only after a passing result
        // and a successful onInit does it speak the title.
        assertEquals(111, check.requestCode);
        shadowOf(d).receiveResult(check.intent, TextToSpeech.Engine.CHECK_VOICE_DATA_PASS, null);
        d.onInit(TextToSpeech.SUCCESS);
        assertEquals("Buy milk", shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getLastSpokenText());
        // Music volume is raised to the maximum while speaking, and destroy restores the value
        // read before.
        assertEquals(audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC), audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        ctl.destroy();
        assertEquals(before, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
    }

    @Test // J36
    public void touchStopsAlert() {
        ReminderDialog d = open("reminder", null, 0);
        ShadowVibrator v = shadowOf(d.getSystemService(Vibrator.class));
        assertTrue(v.isVibrating());
        // Any ACTION_DOWN touch on the dialog stops the vibration.
        d.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        assertFalse(v.isVibrating());
    }

    @Test // J37
    public void backAsksForChoiceOrFoldsAway() {
        prefs.saveBoolean("notification_repeat", true);
        ReminderDialog d = open("reminder", null, 0);
        d.onBackPressed();
        // With smart_fold off, back only shows a toast and keeps the repeat alarm. Once smart_fold
        // is set, back moves the task behind others and drops that alarm.
        assertEquals(app.getString(R.string.must_click_message), ShadowToast.getTextOfLatestToast());
        assertNotNull(alarm(RepeatNotificationReceiver.class));
        prefs.saveBoolean("smart_fold", true);
        d.onBackPressed();
        assertTrue(shadowOf(d).isTaskMovedToBack());
        assertNull(alarm(RepeatNotificationReceiver.class));
    }

    @Test // J38
    public void destroyReleasesWindowAndShownState() {
        prefs.saveBoolean("unlock_device", true);
        add("reminder", null, 0);
        // Location status 1 is stored before showing. Destroy must set the int column back to 0
        // and clear the lock-screen flag.
        new ReminderDatabase(app).setLocationStatus(id, 1);
        ReminderDialog d = show();
        ctl.destroy();
        assertFalse(shadowOf(d.getWindow()).getFlag(FLAG_SHOW_WHEN_LOCKED));
        assertEquals("0", col("int"));
    }

    @Test // J40: the weekday alert shows its text and notification and snoozes back to itself
    public void weekDayDialogShowsAndSnoozes() {
        prefs.saveInt("delay_time", 5);
        add("weekday", "555", 0);
        new WeekDayReceiver().setAlarm(app, id);
        WeekDayDialog w = Robolectric.buildActivity(WeekDayDialog.class, fire(WeekDayReceiver.class)).setup().get();
        // The weekday text joins title and number like a message reminder. Snoozing removes the
        // notification and schedules a delay of the stored 5 minutes.
        assertEquals("Buy milk\n555", text(w));
        assertNotNull(note());
        click(w, R.id.buttonDelay);
        assertNull(note());
        assertDelay(5);
    }

    @Test // issue 16: the weekday alert's notification reopens it; done cancels its alarm and snooze
    public void doneWeekDayCancelsItsAlarmAndSnooze() {
        add("weekday", null, 0);
        new WeekDayReceiver().setAlarm(app, id);
        WeekDayDialog w = Robolectric.buildActivity(WeekDayDialog.class, fire(WeekDayReceiver.class)).setup().get();
        // The notification's content intent must point at WeekDayDialog, so tapping it reopens the
        // alert.
        assertEquals(WeekDayDialog.class.getName(), shadowOf(note().contentIntent).getSavedIntent().getComponent().getClassName());
        click(w, R.id.buttonDelay);
        Reminder.disable(id, app);
        // After a snooze, disabling the reminder must leave no alarm at all, neither the weekday
        // alarm nor the delay.
        assertTrue(am.getScheduledAlarms().isEmpty());
    }
}
