package com.weldelio.software.justreminder.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dradatra.reminder.beta.R;
import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Stand-in for the map of the location editor (the map renderer is not rebuilt): it keeps the
 * markers it is given and shows the last one, title and coordinates, as text.
 */
public class MapFragment extends Fragment {

    private final List<LatLng> positions = new ArrayList<>();
    private final List<String> titles = new ArrayList<>();
    private TextView placeView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        placeView = new TextView(getActivity());
        placeView.setPadding(24, 24, 24, 24);
        showPlace();
        return placeView;
    }

    /**
     * clear drops the earlier markers; animate and zoom only matter to a drawn map.
     */
    public void addMarker(LatLng position, String title, boolean clear, boolean animate, float zoom) {
        if (clear) {
            positions.clear();
            titles.clear();
        }
        positions.add(position);
        titles.add(title);
        showPlace();
    }

    private void showPlace() {
        if (placeView == null) return;
        if (positions.isEmpty()) {
            placeView.setText(R.string.map_no_place);
        } else {
            int last = positions.size() - 1;
            LatLng position = positions.get(last);
            placeView.setText(String.format(Locale.US, "%s\n%.5f, %.5f", titles.get(last),
                    position.latitude, position.longitude));
        }
    }
}
