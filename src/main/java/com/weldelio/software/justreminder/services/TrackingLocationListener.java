/*
 * Bridges system location callbacks to position checks. Each fix starts the CheckPosition service
 * with the latitude and longitude as "lat" and "lon" extras. The status and provider callbacks
 * re-fetch the LocationManager into the service's shared field. They then register the service's
 * listener again, using the interval and distance saved in preferences and preferring GPS when it
 * is enabled, with the network provider as fallback.
 */
package com.weldelio.software.justreminder.services;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

import com.weldelio.software.justreminder.helpers.Preferences;

public class TrackingLocationListener implements LocationListener
{
    final GeolocationService service;

    public TrackingLocationListener(GeolocationService service) {
        this.service = service;
    }

    @Override
    public void onLocationChanged(Location location)
    {
        double lat = location.getLatitude();
        double lon = location.getLongitude();
        // Starts the service once per fix, so the rate of checks follows the minTime and distance
        // used at registration.
        service.getApplicationContext().startService(new Intent(
                service.getApplicationContext(), CheckPosition.class)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .putExtra("lat", lat)
                .putExtra("lon", lon));
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras){
        service.locationManager = (LocationManager) service.getSystemService(Context.LOCATION_SERVICE);
        Preferences prefs = new Preferences(service.getApplicationContext());
        int trackingTime = prefs.loadInt("tracking_time");
        int dist = prefs.loadInt("tracking_distance");
        // The preference is read as seconds and converted to milliseconds, e.g. 30 gives 30000.
        // The minimum distance is passed on in metres as stored.
        long minTime = trackingTime * 1000;
        // GPS is used whenever it is enabled; otherwise the network provider takes over.
        if (service.locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)){
            service.locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, minTime, dist, service.locationListener);
        } else {
            service.locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, minTime, dist, service.locationListener);
        }
    }

    @Override
    public void onProviderEnabled(String provider){
        service.locationManager = (LocationManager) service.getSystemService(Context.LOCATION_SERVICE);
        Preferences prefs = new Preferences(service.getApplicationContext());
        int trackingTime = prefs.loadInt("tracking_time");
        int dist = prefs.loadInt("tracking_distance");
        long minTime = trackingTime * 1000;
        if (service.locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)){
            service.locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, minTime, dist, service.locationListener);
        } else {
            service.locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, minTime, dist, service.locationListener);
        }
    }

    @Override
    public void onProviderDisabled(String provider){
        service.locationManager = (LocationManager) service.getSystemService(Context.LOCATION_SERVICE);
        Preferences prefs = new Preferences(service.getApplicationContext());
        int trackingTime = prefs.loadInt("tracking_time");
        int dist = prefs.loadInt("tracking_distance");
        long minTime = trackingTime * 1000;
        // Even when the network provider is the one reported disabled, GPS is registered again if
        // it is enabled.
        if (service.locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)){
            service.locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, minTime, dist, service.locationListener);
        } else if (!LocationManager.NETWORK_PROVIDER.equals(provider)) {
            // Registering for the provider just reported disabled reports it disabled again, so
            // that would repeat without end.
            service.locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, minTime, dist, service.locationListener);
        }
    }
}
