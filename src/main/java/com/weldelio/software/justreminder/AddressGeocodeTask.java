/*
 * Looks up a typed place name on a background thread and turns the matches into dropdown entries
 * on the shared ReminderManager. doInBackground passes its string array to geocodeAddress, which
 * asks the platform Geocoder for matches to the first string, and onPostExecute hands the list on
 * the UI thread to showAddresses. That method stores the matches and their formatted labels on the
 * manager and builds a new adapter. It attaches the adapter to the address view only once the
 * manager reports that view ready.
 */
package com.weldelio.software.justreminder;

import android.location.Address;
import android.location.Geocoder;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.ArrayAdapter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

class AddressGeocodeTask extends AsyncTask {

    final ReminderManager reminderManager;

    AddressGeocodeTask(ReminderManager reminderManager){
        this.reminderManager = reminderManager;
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return geocodeAddress((String[]) params);
    }

    @Override
    protected void onPostExecute(Object object) {
        showAddresses((List<Address>) object);
    }

    protected List<Address> geocodeAddress(String... strings){
        Geocoder geocoder = new Geocoder(reminderManager);
        List<Address> addressList = null;

        try{
            // Only the first string is looked up, and at most 3 results are asked for. On
            // IOException the list stays null, which showAddresses treats as no result.
            addressList = geocoder.getFromLocationName(strings[0], 3);

        }catch (IOException e){
            e.printStackTrace();
        }

        return addressList;
    }

    protected void showAddresses(List<Address> result){
        // A null or empty list leaves the manager's earlier list, names and adapter as they were
        // and only logs.
        if (result != null && result.size() != 0){
            reminderManager.addressList = result;
            reminderManager.addressNames = new ArrayList<String>();

            for(Address address : result){
                // Line 0 needs max index >= 0 and line 1 needs > 1. Max index 2 gives "L0, L1,
                // Country"; max index 0 gives "L0, Country"; no lines give ", Country".
                String addressString = String.format("%s, %s%s",
                        address.getMaxAddressLineIndex() >= 0 ? address.getAddressLine(0) : "",
                        address.getMaxAddressLineIndex() > 1 ? address.getAddressLine(1) + ", " : "",
                        address.getCountryName());
                reminderManager.addressNames.add(addressString);
            }

            reminderManager.addressAdapter = new ArrayAdapter<>(reminderManager, android.R.layout.simple_dropdown_item_1line, reminderManager.addressNames);
            if (reminderManager.isAddressViewReady()){
                reminderManager.addressView.setAdapter(reminderManager.addressAdapter);
            }
            reminderManager.addressAdapter.notifyDataSetChanged();

        } else {
            Log.d("JustRem", "No Location found");
        }
    }
}
