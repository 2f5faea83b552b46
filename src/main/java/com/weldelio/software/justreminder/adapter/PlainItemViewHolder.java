package com.weldelio.software.justreminder.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.h6ah4i.android.widget.advrecyclerview.utils.AbstractSwipeableItemViewHolder;
import com.dradatra.reminder.beta.R;

/**
 * Class to hold all data for each reminder object in the list.
 */
public class PlainItemViewHolder extends AbstractSwipeableItemViewHolder {

    /**
     * Reminder text viewer.
     */
    TextView textView;
    /**
     * Swipeable container.
     */
    ViewGroup container;
    /**
     * Indicator view.
     */
    View indicator;
    /**
     * Background viewer.
     */
    RelativeLayout background;

    /**
     * Constructor.
     * @param v View object.
     */
    public PlainItemViewHolder(final View v) {
        // Each lookup yields null if the layout lacks that id; the casts throw ClassCastException
        // if the view there has another type.
        super(v);
        // choose layout elements.
        textView = (TextView) v.findViewById(R.id.textView);
        container = (ViewGroup) v.findViewById(R.id.container);
        indicator = v.findViewById(R.id.indicator);
        background = (RelativeLayout) v.findViewById(R.id.background);
    }

    /**
     * The swipe library moves this view, so the item layout must provide R.id.container.
     */
    @Override
    public View getSwipeableContainerView() {
        return container;
    }
}
