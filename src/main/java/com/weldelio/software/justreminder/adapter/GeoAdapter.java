package com.weldelio.software.justreminder.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import com.weldelio.software.justreminder.datas.GeoItem;
import com.weldelio.software.justreminder.helpers.AppSettings;
import com.dradatra.reminder.beta.R;

import java.util.ArrayList;

/**
 * Adapter class for geolocation list.
 */
public class GeoAdapter extends BaseAdapter implements Filterable {

    /**
     * Geo items list.
     */
    private ArrayList<GeoItem> items;
    /**
     * List item inflater.
     */
    private LayoutInflater inflater;
    /**
     * Supplies the marker icon resource for each item's marker value.
     */
    private AppSettings settings;

    /**
     * Constructor.
     * @param context application context
     * @param items geo items array
     */
    public GeoAdapter(Context context, ArrayList<GeoItem> items) {
        this.items = items;
        this.inflater = LayoutInflater.from(context);
        settings = new AppSettings(context);
    }

    /**
     * Get list item id.
     *
     * @param position position of item.
     * @return Long item id.
     */
    @Override
    public long getItemId(int position) {
        // Ids come from the items, not from positions, so they follow an item if the list order
        // changes.
        return items.get(position).getId();
    }

    /**
     * Get items count.
     *
     * @return Integer count.
     */
    @Override
    public int getCount() {
        return items.size();
    }

    /**
     * Get list item.
     *
     * @param position position of item.
     * @return Object item.
     */
    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    /**
     * Generate and fill list item view objects.
     *
     * @param position position.
     * @param convertView view.
     * @param parent parent group.
     * @return item view.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Recycled rows are reused as they are; every field below is rewritten, so no data from a
        // previous item remains.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.list_item_geo, null);
        }

        TextView taskText = (TextView) convertView.findViewById(R.id.taskText);
        TextView latitudeView = (TextView) convertView.findViewById(R.id.latitude);
        TextView longitudeView = (TextView) convertView.findViewById(R.id.longitude);
        ImageView markerIcon = (ImageView) convertView.findViewById(R.id.markerIcon);

        GeoItem item = items.get(position);

        String summary = item.getTitle();
        // getPosition() must be non-null for every item.
        double latitude = item.getPosition().latitude;
        double longitude = item.getPosition().longitude;

        taskText.setText(summary);
        // Formatted to five decimals with the default locale, e.g. 48.8566 becomes "48.85660", or
        // "48,85660" where a comma is the decimal separator.
        latitudeView.setText(String.format("%.5f", latitude));
        longitudeView.setText(String.format("%.5f", longitude));
        markerIcon.setImageResource(settings.getMarkerIcon(item.getMarker()));

        return convertView;
    }

    @Override
    public Filter getFilter() {
        return null;
    }
}
