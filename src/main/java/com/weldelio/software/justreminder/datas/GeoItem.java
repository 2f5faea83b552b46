/*
 * Immutable value pairing a reminder id and title with a map position and a marker int, all set
 * once and only read.
 */
package com.weldelio.software.justreminder.datas;

import com.google.android.gms.maps.model.LatLng;

/**
 * A place of a location reminder.
 */
public class GeoItem {
    private final long id;
    private final String title;
    /**
     * Google Maps LatLng, holding latitude and longitude in degrees.
     */
    private final LatLng position;
    /**
     * Stored as passed; no range or resource check happens here.
     */
    private final int marker;

    public GeoItem(long id, String title, LatLng position, int marker) {
        this.id = id;
        this.title = title;
        this.position = position;
        this.marker = marker;
    }

    public long getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public LatLng getPosition() {
        return position;
    }

    public int getMarker() {
        return marker;
    }
}
