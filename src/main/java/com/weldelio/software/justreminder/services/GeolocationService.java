/*
 * A started service that registers a single location listener on its first start command and
 * removes it when destroyed. The update interval and distance come from preferences, and the
 * provider is GPS when it is enabled, otherwise the network. Without location permission it clears
 * the listener and stops itself.
 */
package com.weldelio.software.justreminder.services;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.IBinder;

import com.weldelio.software.justreminder.helpers.Preferences;

/**
 * Tracks the device location for location reminders; every fix goes to CheckPosition through
 * TrackingLocationListener. Updates come every "tracking_time" seconds / "tracking_distance"
 * metres, from GPS when enabled, else from the network.
 */
public class GeolocationService extends Service {

    LocationManager locationManager;
    LocationListener locationListener;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Repeated start commands reuse the existing listener, so updates are registered only once
        // per service instance.
        if (locationListener == null) {
            locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
            locationListener = new TrackingLocationListener(this);
            Preferences prefs = new Preferences(getApplicationContext());
            // The preference is in seconds, so 30 becomes 30000 ms.
            long minTime = prefs.loadInt("tracking_time") * 1000L;
            int distance = prefs.loadInt("tracking_distance");
            // The provider is chosen once, at registration, and is not re-evaluated later if GPS
            // is switched on or off.
            String provider = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                    ? LocationManager.GPS_PROVIDER : LocationManager.NETWORK_PROVIDER;
            try {
                // requestLocationUpdates throws SecurityException when location permission is
                // missing.
                locationManager.requestLocationUpdates(provider, minTime, distance, locationListener);
            } catch (SecurityException e) {
                // No location permission: nothing to track.
                locationListener = null;
                stopSelf();
                // Returning START_NOT_STICKY here keeps the system from restarting a service that
                // cannot track.
                return START_NOT_STICKY;
            }
        }
        // START_STICKY asks the system to recreate the service after it is killed, which registers
        // the listener again.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        // The guard covers a service destroyed before registration, or after a permission failure
        // has cleared the listener.
        if (locationManager != null && locationListener != null) {
            locationManager.removeUpdates(locationListener);
        }
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
