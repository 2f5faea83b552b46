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
public class ReminderViewHolder extends AbstractSwipeableItemViewHolder {

    /**
     * File name viewer.
     */
    TextView fileName;
    /**
     * File last changing date viewer.
     */
    TextView lastModified;
    /**
     * Reminder task summary viewer.
     */
    TextView task;
    /**
     * Reminder type viewer.
     */
    TextView type;
    /**
     * Reminder number viewer.
     */
    TextView number;
    /**
     * Reminder due date viewer.
     */
    TextView date;
    /**
     * Reminder due time viewer.
     */
    TextView time;
    /**
     * Reminder recurrence viewer.
     */
    TextView repeat;
    /**
     * Swipeable container.
     */
    ViewGroup container;
    /**
     * Background viewer.
     */
    RelativeLayout background;

    /**
     * Constructor.
     * @param v View object.
     */
    public ReminderViewHolder(final View v) {
        // Every id below must exist in list_item_file; a missing one leaves its field null, and
        // the adapter's setText call then throws NullPointerException.
        super(v);
        // choose layout elements.
        container = (ViewGroup) v.findViewById(R.id.container);
        background = (RelativeLayout) v.findViewById(R.id.background);
        fileName = (TextView) v.findViewById(R.id.fileName);
        lastModified = (TextView) v.findViewById(R.id.lastModified);
        task = (TextView) v.findViewById(R.id.task);
        type  = (TextView) v.findViewById(R.id.type);
        number = (TextView) v.findViewById(R.id.number);
        date = (TextView) v.findViewById(R.id.date);
        time = (TextView) v.findViewById(R.id.time);
        repeat = (TextView) v.findViewById(R.id.repeat);
    }

    /**
     * The swipe library slides this view; the adapter also attaches the click listeners and
     * swipe-state backgrounds to it.
     */
    @Override
    public View getSwipeableContainerView() {
        return container;
    }
}
