package com.weldelio.software.justreminder.utils;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

/**
 * Address text for a location fix, looked up with the platform Geocoder.
 */
public class LocationUtil {

    private static Context context;

    /**
     * Gives the Geocoder its context; the location editor calls it before any fix arrives.
     */
    public static void init(Context appContext) {
        context = appContext;
    }

    /**
     * First address line of the nearest match. Without a context, a match or a network answer
     * the coordinates themselves are the text.
     */
    public static String getAddress(double lat, double lon) {
        String coordinates = String.format(Locale.US, "%.5f, %.5f", lat, lon);
        if (context == null) return coordinates;
        try {
            List<Address> addresses = new Geocoder(context).getFromLocation(lat, lon, 1);
            if (addresses != null && !addresses.isEmpty() && addresses.get(0).getMaxAddressLineIndex() >= 0) {
                return addresses.get(0).getAddressLine(0);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return coordinates;
    }
}
