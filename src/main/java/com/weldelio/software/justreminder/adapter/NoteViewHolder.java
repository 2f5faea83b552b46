package com.weldelio.software.justreminder.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.h6ah4i.android.widget.advrecyclerview.utils.AbstractSwipeableItemViewHolder;
import com.dradatra.reminder.beta.R;

/**
 * Class to hold all data for each note object in list.
 */
public class NoteViewHolder extends AbstractSwipeableItemViewHolder {

    /**
     * Note text viewer.
     */
    TextView note;
    /**
     * Swipeable container.
     */
    ViewGroup container;
    /**
     * Note image viewer.
     */
    ImageView image;
    /**
     * Note card layout viewer.
     */
    LinearLayout noteBackground;

    /**
     * Constructor.
     * @param v View object.
     */
    public NoteViewHolder(final View v) {
        // Each lookup gives null if the layout lacks that id; the casts throw ClassCastException
        // if the view has another type.
        super(v);
        // choose layout elements.
        note = (TextView) v.findViewById(R.id.note);
        container = (ViewGroup) v.findViewById(R.id.container);
        noteBackground = (LinearLayout) v.findViewById(R.id.noteBackground);
        image = (ImageView) v.findViewById(R.id.noteImage);
    }

    /**
     * The swipe library moves this view, so the layout must provide R.id.container.
     */
    @Override
    public View getSwipeableContainerView() {
        return container;
    }
}
