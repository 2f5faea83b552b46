/*
 * Checks the missed-call flow, phone-state listening, location tracking and the distance check
 * against Robolectric shadows of the telephony, alarm, location and notification managers. Each
 * test gets a fresh database that already holds one location row, shop, at latitude 48.8566 and
 * longitude 2.3522. call turns on missed-call reminders every 10 minutes and replays call states
 * as broadcasts, idling the main looper after each one so they are handled in order. awaitStatus
 * polls a reminder's status column until it reaches the wanted value or about 5 s have passed.
 */
package com.weldelio.software.justreminder.services;

import android.app.*;
import android.content.Intent;
import android.database.Cursor;
import android.location.*;
import android.telephony.TelephonyManager;
import android.widget.TextView;

import com.dradatra.design.ScreenManager;
import com.dradatra.reminder.beta.R;
import com.weldelio.software.justreminder.database.ReminderDatabase;
import com.weldelio.software.justreminder.dialogs.MissedCallDialog;
import com.weldelio.software.justreminder.helpers.Preferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;
import org.robolectric.util.ReflectionHelpers;

import static android.location.LocationManager.*;
import static android.telephony.TelephonyManager.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.idleMainLooper;

@RunWith(RobolectricTestRunner.class)
public class ServicesTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final ShadowAlarmManager alarms = shadowOf(app.getSystemService(AlarmManager.class));
    private final ReminderDatabase db = new ReminderDatabase(app).open();
    /**
     * Inserted while the fields are initialised, so every test begins with this row already in the
     * database.
     */
    private final long shop = place("Shop", "location", 48.8566);

    private void call(int... states) {
        new Preferences(app).saveBoolean("missed_call_reminder", true);
        // A stored value of 10 shows up below as an alarm interval of 600000 ms, ten minutes.
        new Preferences(app).saveInt("missed_call_time", 10);
        for (int state : states) {
            shadowOf(app.getSystemService(TelephonyManager.class)).setCallState(state, "555");
            app.sendBroadcast(new Intent(ACTION_PHONE_STATE_CHANGED));
            idleMainLooper();
        }
    }

    private long place(String text, String type, double lat) {
        // The text is also passed as the later text argument. Only the latitude varies, and the
        // longitude is always 2.3522.
        return db.insertReminder(text, type, 0, 0, 0, 0, 0, 0, null, 0, 0, 0, lat, 2.3522, text, null, 0, null, 0, 0, 0, null);
    }

    private void awaitStatus(long id, int wanted) throws InterruptedException {
        int status = -1;
        // Up to 500 reads 10 ms apart, about 5 s, of the status column, which is named int.
        for (int i = 0; i < 500 && status != wanted; i++, Thread.sleep(10)) {
            Cursor c = db.getReminder(id);
            c.moveToFirst();
            status = c.getInt(c.getColumnIndex("int"));
        }
        assertEquals(wanted, status);
    }

    @Test // J176, J177
    public void missedCallRemindsUntilDialogCallsBack() throws Exception {
        // Ringing followed by idle with no off-hook in between counts as a missed call and
        // schedules a repeating alarm.
        call(CALL_STATE_RINGING, CALL_STATE_IDLE);
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        assertEquals(600000, alarm.interval);
        // Sending the alarm's PendingIntent directly runs whatever the alarm would start when it
        // goes off.
        alarm.operation.send();
        idleMainLooper();
        MissedCallDialog dialog = Robolectric.buildActivity(MissedCallDialog.class, shadowOf(app).getNextStartedActivity()).setup().get();
        assertEquals("555", ((TextView) dialog.findViewById(R.id.missedNumber)).getText().toString());
        // Calling back dials the stored number and leaves no scheduled alarm.
        dialog.findViewById(R.id.callBack).performClick();
        assertEquals("tel:555", shadowOf(dialog).getNextStartedActivity().getDataString());
        assertNull(alarms.getNextScheduledAlarm());
    }

    @Test // J176: an answered call is not missed
    public void answeredCallSchedulesNothing() {
        // An off-hook state between ringing and idle marks the call as answered, so nothing is
        // scheduled.
        call(CALL_STATE_RINGING, CALL_STATE_OFFHOOK, CALL_STATE_IDLE);
        assertNull(alarms.getNextScheduledAlarm());
    }

    @Test // issue 22: call broadcasts share one listener
    public void callsKeepOneListener() {
        // After two full calls there must still be only one phone-state registration. It is read
        // from the shadow's private phoneStateRegistrations map.
        call(CALL_STATE_RINGING, CALL_STATE_IDLE, CALL_STATE_OFFHOOK, CALL_STATE_IDLE);
        assertEquals(1, ReflectionHelpers.<java.util.Map<?, ?>>getField(
                shadowOf(app.getSystemService(TelephonyManager.class)), "phoneStateRegistrations").size());
    }

    @Test // issue 22: a distance notification always has its small icon
    public void distanceNotificationHasIcon() {
        // Calls showNotification directly; the notification posted under id 7 must carry a small
        // icon.
        Robolectric.buildIntentService(CheckPosition.class).create().get().showNotification(7, 90, 1, "Gym");
        assertNotNull(shadowOf(app.getSystemService(NotificationManager.class)).getNotification(7).getSmallIcon());
    }

    @Test // J179
    public void trackingSendsEachFixToCheckPosition() {
        // Grants fine location and enables GPS before the tracking service is started.
        shadowOf(app).grantPermissions("android.permission.ACCESS_FINE_LOCATION");
        ShadowLocationManager locations = shadowOf(app.getSystemService(LocationManager.class));
        locations.setProviderEnabled(GPS_PROVIDER, true);
        Robolectric.buildActivity(ScreenManager.class).setup();
        // The service is built from the intent that the ScreenManager activity started, so it
        // receives whatever extras that activity set.
        Robolectric.buildService(GeolocationService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
        Location fix = new Location(GPS_PROVIDER);
        fix.setLatitude(48.85);
        locations.simulateLocation(fix);
        idleMainLooper();
        // The fix's latitude reaches the next started service as a lat extra.
        assertEquals(48.85, shadowOf(app).getNextStartedService().getDoubleExtra("lat", 0), 1e-9);
        // Once GPS is disabled, one listener is expected on the network provider.
        locations.setProviderEnabled(GPS_PROVIDER, false);
        idleMainLooper();
        assertEquals(1, locations.getLocationUpdateListeners(NETWORK_PROVIDER).size());
    }

    @Test // J178
    public void fixInRadiusShowsReminderElseDistance() throws Exception {
        // The gym row lies 0.0434 degrees of latitude north of the fix. The park row is an
        // out_location row at exactly the fix.
        long gym = place("Gym", "location", 48.9);
        long park = place("Park", "out_location", 48.8566);
        Robolectric.buildIntentService(CheckPosition.class).create().get().onHandleIntent(new Intent().putExtra("lat", 48.8566).putExtra("lon", 2.3522));
        // At the fix, the park row is expected to reach status 2 and the shop row status 1, and
        // the shop row's dialog opens with its id.
        awaitStatus(park, 2);
        awaitStatus(shop, 1);
        assertEquals(shop, shadowOf(app).getNextStartedActivity().getLongExtra("itemId", 0));
        float[] metres = new float[1];
        // The expected text is the rounded metre count from Location.distanceBetween, close to
        // 4800 m for 0.0434 degrees of latitude.
        Location.distanceBetween(48.8566, 2.3522, 48.9, 2.3522, metres);
        // The distance notification is posted under the gym's id, on the reminders channel, and
        // that channel must exist.
        Notification far = shadowOf(app.getSystemService(NotificationManager.class)).getNotification((int) gym);
        assertEquals(String.valueOf(Math.round(metres[0])), far.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals("reminders", far.getChannelId());
        assertNotNull(app.getSystemService(NotificationManager.class).getNotificationChannel("reminders"));
    }
}
