/*
 * Shows the location settings layout and sets the action bar title to location_settings while the
 * fragment is attached. onDetach puts back the general settings title. The permissions row opens
 * the permissions list through PermissionsListClickListener.
 */
package com.weldelio.software.justreminder.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dradatra.reminder.beta.R;

/**
 * Location settings page.
 */
public class LocationSettingsFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.settings_location, container, false);
        ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
        // The host may have no support action bar, so the title is set only when one exists.
        if (actionBar != null) actionBar.setTitle(R.string.location_settings);
        view.findViewById(R.id.permissionsList)
                .setOnClickListener(new PermissionsListClickListener(this));
        return view;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
        // Restores the title the settings screen uses, undoing the change made in onCreateView.
        if (actionBar != null) actionBar.setTitle(R.string.action_settings);
    }
}
