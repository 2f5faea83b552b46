/*
 * Checks the daily birthday alarm, the notifications CheckBirthdays posts, and the nightly contact
 * scan set up at boot. on turns birthday reminders on at 9:30 before each test. alarm finds a
 * scheduled alarm by request code and by the local hour it fires in. fire triggers that alarm and
 * idles the main looper so its receiver runs, and started searches the text of all started
 * services for a class name. Each test follows the same chain: schedule, locate, fire, then check
 * the service started or the rows stored.
 */
package com.weldelio.software.justreminder.services;

import android.app.*;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;

import com.weldelio.software.justreminder.FakeContacts;
import com.weldelio.software.justreminder.database.ReminderDatabase;
import com.weldelio.software.justreminder.helpers.Preferences;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

import java.util.Calendar;

import static java.util.Calendar.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BirthdayAlarmTest {

    Application app = RuntimeEnvironment.getApplication();
    Preferences p = new Preferences(app);
    ShadowAlarmManager am = shadowOf((AlarmManager) app.getSystemService(Application.ALARM_SERVICE));

    @Before
    public void on() {
        p.saveBoolean("birthdays_reminder", true);
        p.saveInt("reminder_hour", 9);
        p.saveInt("reminder_minute", 30);
    }

    /**
     * Returns the first alarm whose request code and local firing hour both match, or null when
     * none does.
     */
    ScheduledAlarm alarm(int code, int hour) {
        for (ScheduledAlarm s : am.getScheduledAlarms()) {
            Calendar c = Calendar.getInstance();
            c.setTimeInMillis(s.triggerAtTime);
            if (shadowOf(s.operation).getRequestCode() == code && c.get(HOUR_OF_DAY) == hour) return s;
        }
        return null;
    }

    boolean started(Class<?> k) {
        // Searches every started service, not just the next one, so the order in which services
        // were started does not matter.
        return shadowOf(app).getAllStartedServices().toString().contains(k.getName());
    }

    void fire(ScheduledAlarm s) {
        am.fireAlarm(s);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void dailyAlarmStartsTheCheck() {
        Robolectric.buildService(SetBirthdays.class).create().startCommand(0, 1);
        // Takes the alarm with request code 210 that fires in hour 9; its interval must be exactly
        // one day.
        ScheduledAlarm s = alarm(210, 9);
        assertEquals(AlarmManager.INTERVAL_DAY, s.interval);
        // The remainder of 30 minutes modulo one hour is taken on UTC milliseconds, so it confirms
        // minute 30 with zero seconds only where the local offset is a whole number of hours.
        assertEquals(30 * 60000, s.triggerAtTime % 3600000);
        fire(s);
        assertTrue(started(CheckBirthdays.class));
    }

    @Test
    public void checkNotifiesTodayAndDaysAhead() throws Exception {
        p.saveInt("days_to", 2);
        p.saveBoolean("birthday_custom_notification", true);
        p.saveInt("birthday_led_color", Color.RED);
        ReminderDatabase db = new ReminderDatabase(app);
        Calendar c = Calendar.getInstance();
        c.add(DAY_OF_MONTH, 3);
        // The first name is stored three days ahead. c then steps back one day for the second
        // name, two days ahead, and two more days for the third, today. With days_to at 2 the
        // first falls outside the window, so two notifications remain.
        for (String name : new String[]{"Cid", "Bob", "Ann"}) {
            db.addBirthday(name, 1, "", c.get(DAY_OF_MONTH), c.get(MONTH), null, name);
            c.add(DAY_OF_MONTH, name.equals("Cid") ? -1 : -2);
        }
        // onHandleIntent is called directly with a null intent instead of being started through
        // the service.
        Robolectric.buildIntentService(CheckBirthdays.class).create().get().onHandleIntent(null);
        NotificationManager m = (NotificationManager) app.getSystemService(Application.NOTIFICATION_SERVICE);
        ShadowNotificationManager nm = shadowOf(m);
        // Polls for up to about 5 s until two notifications have been posted.
        for (int i = 0; i < 100 && nm.size() < 2; i++) Thread.sleep(50);
        assertEquals(2, nm.size());
        assertEquals("Bob: in 2 days", nm.getNotification("birthdays", 2).extras.getString(Notification.EXTRA_TEXT));
        Notification n = nm.getNotification("birthdays", 3);
        assertEquals("Ann: birthday today", n.extras.getString(Notification.EXTRA_TEXT));
        // The custom LED colour is read from the notification's channel, because on channel-based
        // Android versions lights are a channel setting.
        assertEquals(Color.RED, m.getNotificationChannel(n.getChannelId()).getLightColor());
    }

    @Test
    public void bootSetsNightlyScanThatStoresBirthdays() {
        FakeContacts.install();
        // One fake contact born 8 March; getBirthdays(8, 2) below then finds the row by day 8 and
        // the zero-based month of March.
        FakeContacts.birthday(1, "Ann", "1990.03.08");
        p.saveBoolean("birthdays_auto_scan", true);
        new JustBootReceiver().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));
        assertTrue(started(SetBirthdays.class));
        // The scan alarm, request code 1100 in hour 2, must lie in the future.
        ScheduledAlarm s = alarm(1100, 2);
        assertTrue(s.triggerAtTime > System.currentTimeMillis());
        // Inline AsyncTasks let the scan store its row before the count is read.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        fire(s);
        assertEquals(1, new ReminderDatabase(app).getBirthdays(8, 2).getCount());
    }
}
