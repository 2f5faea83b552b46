/*
 * Lets the user place a location reminder. Text typed in the address view is geocoded in the
 * background. Picking a suggestion goes through showPlace, which fixes the place and stops
 * location updates. Until a place is picked, currentLatLng serves as the fallback place; this
 * class only reads it. Tracking starts only when there is no place and the fine location
 * permission is held, and a permission granted later starts it from the permission callback.
 * Saving inserts a location row, sets an optional radius in a second update, then starts the
 * geolocation service and refreshes the widgets.
 */
package com.weldelio.software.justreminder;

import android.Manifest;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.location.Address;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.TextView;

import com.dradatra.reminder.beta.R;
import com.google.android.gms.maps.model.LatLng;
import com.weldelio.software.justreminder.database.DatabaseHelper;
import com.weldelio.software.justreminder.database.ReminderDatabase;
import com.weldelio.software.justreminder.fragments.MapFragment;
import com.weldelio.software.justreminder.helpers.AppUtils;
import com.weldelio.software.justreminder.helpers.MessageHelper;
import com.weldelio.software.justreminder.helpers.PermissionHelper;
import com.weldelio.software.justreminder.services.GeolocationService;
import com.weldelio.software.justreminder.utils.LocationUtil;
import com.weldelio.software.justreminder.widgets.WidgetUpdater;

import java.util.ArrayList;
import java.util.List;

/**
 * Location reminder editor. The marker follows the current location until the user picks a
 * searched address; the reminder is stored at the picked place, else at the current location.
 * Started with long extra "edit_id" it opens that reminder and replaces it on saving.
 */
public class ReminderManager extends AppCompatActivity {

    private static final int LOCATION_PERMISSION = 106;

    /**
     * Must stay aligned with addressNames by index, because the suggestion click finds an address
     * through the position of its name.
     */
    List<Address> addressList;
    ArrayList<String> addressNames;
    ArrayAdapter<String> addressAdapter;
    AutoCompleteTextView addressView;
    /**
     * Never assigned in this class. saveReminder falls back to it when no place was picked.
     */
    LatLng currentLatLng;
    TextView addressField;
    TextView addressText;
    MapFragment mapFragment;
    /**
     * The zoom level passed to addMarker each time a place is shown.
     */
    float zoomLevel = 15f;
    /**
     * Can be null. Every removeUpdates call checks it first.
     */
    LocationManager locationManager;
    LocationListener locationListener;

    /**
     * Set once a place is shown. While it is set, tracking does not start, and saving uses it
     * ahead of currentLatLng.
     */
    private LatLng placeLatLng;
    private EditText radiusField;
    /**
     * 0 means a new reminder.
     */
    private long editId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.location_reminder_layout);
        // Runs before loadReminder, whose getAddress call goes through LocationUtil.
        LocationUtil.init(getApplicationContext());
        addressField = (TextView) findViewById(R.id.addressField);
        addressView = (AutoCompleteTextView) findViewById(R.id.addressView);
        addressText = (TextView) findViewById(R.id.addressText);
        radiusField = (EditText) findViewById(R.id.radiusField);
        mapFragment = (MapFragment) getSupportFragmentManager().findFragmentById(R.id.map);

        addressView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String text = s.toString().trim();
                // Every non-blank edit starts a new geocode task for the trimmed text, so typing
                // "abc" starts three tasks; blank text starts none.
                if (text.length() > 0) new AddressGeocodeTask(ReminderManager.this).execute(new String[]{text});
            }
        });
        addressView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The drop-down may be filtered, so the name finds the address.
                int index = addressNames.indexOf(parent.getItemAtPosition(position));
                // A name that is no longer in addressNames gives -1 and is ignored.
                if (index >= 0) {
                    Address address = addressList.get(index);
                    showPlace(new LatLng(address.getLatitude(), address.getLongitude()), addressNames.get(index));
                }
            }
        });
        findViewById(R.id.saveButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveReminder();
            }
        });

        locationListener = new LocationTracker(this);
        // The reminder is loaded before the tracking check. A stored reminder then sets
        // placeLatLng through showPlace, so editing does not start following the current location.
        editId = getIntent().getLongExtra("edit_id", 0);
        if (editId != 0) loadReminder();
        if (placeLatLng == null) startTracking();
    }

    boolean isAddressViewReady() {
        return addressView != null;
    }

    boolean isMapReady() {
        return mapFragment != null && mapFragment.getView() != null;
    }

    /**
     * LocationTracker registers itself for updates the way it does on provider changes.
     */
    private void startTracking() {
        PermissionHelper permissions = new PermissionHelper(this);
        // Without fine location, both location permissions are requested, and tracking waits for
        // onRequestPermissionsResult.
        if (!permissions.checkPermission(Manifest.permission.ACCESS_FINE_LOCATION)) {
            permissions.requestPermission(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION}, LOCATION_PERMISSION);
            return;
        }
        locationListener.onProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first result is checked, and that is fine location by the order of the request.
        // A place picked while the request was open keeps tracking off.
        if (requestCode == LOCATION_PERMISSION && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED && placeLatLng == null) {
            startTracking();
        }
    }

    /**
     * A chosen place stops following the current location.
     */
    private void showPlace(LatLng place, String address) {
        placeLatLng = place;
        if (locationManager != null) locationManager.removeUpdates(locationListener);
        addressText.setText(address);
        // The marker title is the reminder text; if there is no text, the address is used.
        String title = addressField.getText().toString().trim();
        if (isMapReady()) mapFragment.addMarker(place, title.length() > 0 ? title : address, true, true, zoomLevel);
    }

    private void loadReminder() {
        ReminderDatabase db = new ReminderDatabase(this);
        db.open();
        Cursor c = db.getReminder(editId);
        if (c != null && c.moveToFirst()) {
            addressField.setText(c.getString(c.getColumnIndex("task_text")));
            // A stored radius of 0 or less leaves the field empty.
            int radius = c.getInt(c.getColumnIndex("custom_radius"));
            if (radius > 0) radiusField.setText(String.valueOf(radius));
            double latitude = c.getDouble(c.getColumnIndex("latitude"));
            double longitude = c.getDouble(c.getColumnIndex("longitude"));
            // Goes through showPlace, so the stored place is fixed and tracking stays off.
            showPlace(new LatLng(latitude, longitude), LocationUtil.getAddress(latitude, longitude));
        }
        if (c != null) c.close();
    }

    /**
     * custom_radius (metres) stays empty for the default radius. Saving starts the background
     * location tracking that fires location reminders.
     */
    private void saveReminder() {
        String text = addressField.getText().toString().trim();
        if (text.length() == 0) {
            addressField.setError(getString(R.string.editor_no_text));
            return;
        }
        // A picked place comes first, then the current location. With neither, nothing is saved.
        LatLng place = placeLatLng != null ? placeLatLng : currentLatLng;
        if (place == null) {
            MessageHelper.showMessage(this, getString(R.string.editor_no_place));
            return;
        }
        String radiusText = radiusField.getText().toString().trim();

        ReminderDatabase db = new ReminderDatabase(this);
        db.open();
        // An edit removes the old reminder and then inserts a new one, so the saved reminder gets
        // a new id.
        if (editId != 0) BackupFileEdit.removeReminder(this, db, editId);
        // The type is "location" and the coordinates come from place. A new uuid is generated on
        // every save.
        long id = db.insertReminder(text, "location", 0, 0, 0, 0, 0, 0, null, 0, 0, 0,
                place.latitude, place.longitude, AppUtils.generateUuid(), null, 0, null, 0, 0, 0,
                BackupFileEdit.firstGroup(db));
        if (radiusText.length() > 0) {
            ContentValues values = new ContentValues();
            // Integer.parseInt throws on text that is not a whole number, such as "12.5". By that
            // point the row has already been inserted.
            values.put("custom_radius", Integer.parseInt(radiusText));
            DatabaseHelper helper = new DatabaseHelper(db, this);
            // The radius is a separate update by the new row id. For example, id 42 with radius
            // text "200" sets custom_radius to 200 where _id is 42.
            helper.getWritableDatabase().update("current_task_table", values, "_id = ?", new String[]{String.valueOf(id)});
            helper.close();
        }
        db.close();
        startService(new Intent(this, GeolocationService.class));
        new WidgetUpdater(this).updateWidgets();
        finish();
    }

    @Override
    protected void onDestroy() {
        // Updates are removed before teardown, so the listener stops receiving locations once the
        // activity is gone.
        if (locationManager != null) locationManager.removeUpdates(locationListener);
        super.onDestroy();
    }
}
