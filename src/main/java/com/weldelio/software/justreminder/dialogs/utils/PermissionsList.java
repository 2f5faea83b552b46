/*
 * Shows one row for each entry of PERMISSIONS, labelled with the part after the last dot and
 * whether checkSelfPermission reports it granted. Tapping a row asks the system for that single
 * permission under REQUEST_CODE. When a result for that code arrives, the whole list is rebuilt so
 * the new state shows. Row positions equal indexes in PERMISSIONS, and the click handler relies on
 * that.
 */
package com.weldelio.software.justreminder.dialogs.utils;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.dradatra.reminder.beta.R;

/**
 * The runtime permissions the app uses, each shown as granted or not; tapping one requests it.
 */
public class PermissionsList extends AppCompatActivity {

    /**
     * Order matters: a row's position is used directly as an index into this array.
     */
    static final String[] PERMISSIONS = {"android.permission.ACCESS_FINE_LOCATION",
            "android.permission.READ_CONTACTS", "android.permission.READ_CALENDAR",
            "android.permission.WRITE_CALENDAR", "android.permission.READ_PHONE_STATE",
            "android.permission.SEND_SMS", "android.permission.CALL_PHONE"};
    /**
     * Lets onRequestPermissionsResult ignore results for other request codes.
     */
    static final int REQUEST_CODE = 103;

    private ListView list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.permissions_list_title);
        list = new ListView(this);
        setContentView(list);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only the tapped permission is requested.
                ActivityCompat.requestPermissions(PermissionsList.this,
                        new String[]{PERMISSIONS[position]}, REQUEST_CODE);
            }
        });
        showStates();
    }

    private void showStates() {
        String[] items = new String[PERMISSIONS.length];
        for (int i = 0; i < items.length; i++) {
            boolean granted = ContextCompat.checkSelfPermission(this, PERMISSIONS[i])
                    == PackageManager.PERMISSION_GRANTED;
            // Example: "android.permission.SEND_SMS" becomes "SEND_SMS: " followed by the granted
            // or denied word.
            items[i] = PERMISSIONS[i].substring(PERMISSIONS[i].lastIndexOf('.') + 1) + ": "
                    + getString(granted ? R.string.permission_granted : R.string.permission_denied);
        }
        // A new adapter is built each time, which replaces the whole list with fresh states.
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, items));
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The result arrays are not inspected; rechecking every permission gives the current state
        // either way.
        if (requestCode == REQUEST_CODE) showStates();
    }
}
