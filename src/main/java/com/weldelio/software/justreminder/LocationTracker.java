/*
 * Feeds device location fixes into ReminderManager and keeps location updates registered as
 * providers change. Each fix is stored as currentLatLng and turned into an address string. Once
 * the map is ready, the fix is shown in addressText and as a marker titled with the typed address,
 * or with the looked-up one if none is typed. The three provider callbacks share one routine: read
 * the tracking time and distance settings, double them, and request updates for
 * reminderManager.locationListener from GPS when it is enabled, else from the network provider.
 */
package com.weldelio.software.justreminder;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

import com.weldelio.software.justreminder.helpers.Preferences;
import com.weldelio.software.justreminder.utils.LocationUtil;
import com.google.android.gms.maps.model.LatLng;

public class LocationTracker implements LocationListener {

    final ReminderManager reminderManager;

    public LocationTracker(ReminderManager reminderManager){
        this.reminderManager = reminderManager;
    }

    @Override
    public void onLocationChanged(Location location) {

        double currentLatitude = location.getLatitude();
        double currentLongitude = location.getLongitude();
        reminderManager.currentLatLng = new LatLng(currentLatitude, currentLongitude);
        String address = LocationUtil.getAddress(currentLatitude, currentLongitude);

        String input = reminderManager.addressField.getText().toString().trim();
        // matches("") is true only for an empty string; because of the trim, a field of only
        // spaces also falls back to the looked-up address.
        if (input.matches("")) {
            input = address;
        }

        if (reminderManager.isMapReady()){
            reminderManager.addressText.setText(address);

            if (reminderManager.mapFragment != null) {
                reminderManager.mapFragment.addMarker(new LatLng(currentLatitude, currentLongitude), input, true, true, reminderManager.zoomLevel);
            }
        }
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
        // Fetches the LocationManager into the shared field before registering again;
        // onProviderEnabled repeats these same steps.
        reminderManager.locationManager = (LocationManager) reminderManager.getSystemService(Context.LOCATION_SERVICE);
        Preferences sPrefs = new Preferences(reminderManager.getApplicationContext());
        // Example: tracking_time 5 gives 5 * 1000 * 2 = 10000 ms between updates, and
        // tracking_distance 10 gives 20 metres. The product is computed in int and only then
        // widened to long, so a stored time above 1073741 seconds overflows.
        long minTime = (sPrefs.loadInt("tracking_time")) * 1000 * 2;
        int minDistance = (sPrefs.loadInt("tracking_distance")) * 2;
        // GPS is chosen whenever it is enabled, whatever provider the status change came from; the
        // provider argument is not read here.
        if(reminderManager.locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            reminderManager.locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, minTime, minDistance, reminderManager.locationListener);
        } else {
            reminderManager.locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, minTime, minDistance, reminderManager.locationListener);
        }
    }

    @Override
    public void onProviderEnabled(String provider) {
        reminderManager.locationManager = (LocationManager) reminderManager.getSystemService(Context.LOCATION_SERVICE);
        Preferences sPrefs = new Preferences(reminderManager.getApplicationContext());
        long minTime = (sPrefs.loadInt("tracking_time")) * 1000 * 2;
        int minDistance = (sPrefs.loadInt("tracking_distance")) * 2;
        if(reminderManager.locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            reminderManager.locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, minTime, minDistance, reminderManager.locationListener);
        } else {
            reminderManager.locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, minTime, minDistance, reminderManager.locationListener);
        }
    }

    @Override
    public void onProviderDisabled(String provider) {
        reminderManager.locationManager = (LocationManager) reminderManager.getSystemService(Context.LOCATION_SERVICE);
        Preferences sPrefs = new Preferences(reminderManager.getApplicationContext());
        // This also registers again when a provider is disabled, falling back to the network
        // provider while GPS is off, unless the network provider is the one just disabled:
        // registering for it would report it disabled again without end.
        long minTime = (sPrefs.loadInt("tracking_time")) * 1000 * 2;
        int minDistance = (sPrefs.loadInt("tracking_distance")) * 2;
        if(reminderManager.locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            reminderManager.locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, minTime, minDistance, reminderManager.locationListener);
        } else if (!LocationManager.NETWORK_PROVIDER.equals(provider)) {
            reminderManager.locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, minTime, minDistance, reminderManager.locationListener);
        }
    }
}
