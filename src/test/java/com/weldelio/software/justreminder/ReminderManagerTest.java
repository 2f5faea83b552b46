/*
 * Tests ReminderManager's address search, its reverse geocoding of location fixes, its saving of
 * location reminders and its provider switching. The Geo shadow replaces Geocoder for all
 * instances with one static list, reset in setUp, so lookups by name and by coordinates both
 * return the first entries of that list. Location permission is granted and both providers are
 * enabled before each test. save() types the reminder text, presses save and returns the first
 * stored reminder, or null if there is none.
 */
package com.weldelio.software.justreminder;

import android.Manifest;
import android.app.Application;
import android.database.Cursor;
import android.location.*;
import android.os.Looper;
import android.view.inputmethod.CompletionInfo;
import android.widget.TextView;

import com.dradatra.reminder.beta.R;
import com.weldelio.software.justreminder.database.ReminderDatabase;
import com.weldelio.software.justreminder.helpers.Preferences;
import com.weldelio.software.justreminder.services.GeolocationService;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.*;
import org.robolectric.shadows.ShadowLocationManager;

import java.time.Duration;
import java.util.*;

import static android.location.LocationManager.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ReminderManagerTest.Geo.class)
public class ReminderManagerTest {

    /** Geocoder answers for every instance (ShadowGeocoder keeps them per instance). */
    @Implements(Geocoder.class)
    public static class Geo {
        /**
         * Shared by every Geocoder. Both lookups return at most max entries from the start of this
         * list, whatever the name or coordinates.
         */
        static List<Address> found;

        @Implementation
        protected List<Address> getFromLocation(double lat, double lon, int max) {
            return getFromLocationName(null, max);
        }

        @Implementation
        protected List<Address> getFromLocationName(String name, int max) {
            return found.subList(0, Math.min(max, found.size()));
        }
    }

    private Application app;
    private ShadowLocationManager lm;

    @Before
    public void setUp() {
        // Reset because the list is static and would otherwise carry addresses from one test into
        // the next.
        Geo.found = new ArrayList<>();
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        lm = shadowOf(app.getSystemService(LocationManager.class));
        lm.setProviderEnabled(GPS_PROVIDER, true);
        lm.setProviderEnabled(NETWORK_PROVIDER, true);
    }

    private static Address place(String line, double lat, double lon) {
        Address a = new Address(Locale.US);
        a.setAddressLine(0, line);
        a.setAddressLine(1, "Town");
        a.setCountryName("UK");
        a.setLatitude(lat);
        a.setLongitude(lon);
        return a;
    }

    private ReminderManager open() {
        return Robolectric.buildActivity(ReminderManager.class).setup().get();
    }

    private Cursor save(ReminderManager m, String text) {
        m.addressField.setText(text);
        m.findViewById(R.id.saveButton).performClick();
        Cursor c = new ReminderDatabase(app).open().getReminders();
        return c.moveToFirst() ? c : null;
    }

    @Test
    public void addressSearchOffersThreeMatchesAndSavesThePickedPlace() throws Exception {
        // Four places, with place i at latitude i and longitude -i.
        for (int i = 1; i <= 4; i++) Geo.found.add(place(i + " Main St", i, -i));
        ReminderManager m = open();
        m.addressView.setText("Main");
        // The search runs off the main thread, so this polls up to 500 × 20 ms for the adapter
        // while idling the main looper.
        for (int i = 0; i < 500 && m.addressView.getAdapter() == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Only three of the four matches are offered.
        assertEquals(3, m.addressView.getAdapter().getCount());
        m.addressView.showDropDown();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Position 1 picks the second match, 2 Main St at latitude 2. Its shown text joins the
        // first line and the country and drops Town.
        m.addressView.onCommitCompletion(new CompletionInfo(1, 1, null));
        assertEquals("2 Main St, UK", m.addressText.getText().toString());
        // After an address is picked, no location updates are expected to remain registered.
        assertTrue(lm.getLocationUpdateListeners().isEmpty());
        ((TextView) m.findViewById(R.id.radiusField)).setText("150");
        Cursor c = save(m, "Buy bread");
        assertEquals("location", c.getString(c.getColumnIndex("task_type")));
        assertEquals(2.0, c.getDouble(c.getColumnIndex("latitude")), 1e-9);
        assertEquals(150, c.getInt(c.getColumnIndex("custom_radius")));
        assertEquals(GeolocationService.class.getName(), shadowOf(m).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void singleLineAddressKeepsItsLine() {
        Address a = new Address(Locale.US);
        a.setAddressLine(0, "1 High St");
        a.setCountryName("UK");
        ReminderManager m = open();
        new AddressGeocodeTask(m).showAddresses(Collections.singletonList(a));
        // With no second line, the first line is kept and joined with the country.
        assertEquals("1 High St, UK", m.addressNames.get(0));
    }

    @Test
    public void locationFixShowsItsAddressAndMarkerAndIsSaved() {
        Geo.found.add(place("221b Baker St", 51.5, -0.12));
        ReminderManager m = open();
        // Before any fix or picked address, the save stores nothing.
        assertNull(save(m, "Buy milk"));
        Location fix = new Location(GPS_PROVIDER);
        fix.setLatitude(51.5);
        fix.setLongitude(-0.12);
        fix.setTime(System.currentTimeMillis());
        lm.simulateLocation(fix);
        shadowOf(Looper.getMainLooper()).idle();
        // A fix shows only the first address line, without the country.
        assertEquals("221b Baker St", m.addressText.getText().toString());
        // The map view's text is the task text followed by the coordinates to five decimals.
        assertEquals("Buy milk\n51.50000, -0.12000", ((TextView) m.mapFragment.getView()).getText().toString());
        Cursor c = save(m, "Buy milk");
        assertEquals(-0.12, c.getDouble(c.getColumnIndex("longitude")), 1e-9);
    }

    @Test
    public void providerChangesKeepDoubledUpdatesFlowing() {
        // The saved 5 and 10 are expected to become a 10000 ms interval and a 20 m distance, each
        // being double the setting read as seconds and metres.
        new Preferences(app).saveInt("tracking_time", 5);
        new Preferences(app).saveInt("tracking_distance", 10);
        open();
        assertRequest(GPS_PROVIDER);
        // Disabling GPS should move the request to the network provider with the same values.
        lm.setProviderEnabled(GPS_PROVIDER, false);
        shadowOf(Looper.getMainLooper()).idle();
        assertRequest(NETWORK_PROVIDER);
    }

    private void assertRequest(String provider) {
        // Reads the first request registered for the provider.
        LocationRequest r = lm.getLocationRequests(provider).get(0);
        assertEquals(10000, r.getIntervalMillis());
        assertEquals(20f, r.getMinUpdateDistanceMeters(), 0);
    }
}
