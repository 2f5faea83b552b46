/*
 * Shows the reminders of a ReminderManager as swipeable cards in a RecyclerView and passes taps,
 * long presses and finished swipes to an ItemActionListener. The swipe library drives a fixed
 * sequence: it asks onGetSwipeReactionType whether a drag may start, calls onSetSwipeBackground
 * while dragging, calls onSwipeItem to pick a reaction once the card is released, then calls
 * onPerformAfterSwipeReaction to act on it. onBindViewHolder fills each card and attaches click
 * listeners that read this adapter's listener field when they fire.
 */
package com.weldelio.software.justreminder.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.weldelio.software.justreminder.datas.Reminder;
import com.weldelio.software.justreminder.datas.ReminderManager;
import com.weldelio.software.justreminder.helpers.AppSettings;
import com.weldelio.software.justreminder.helpers.Preferences;
import com.weldelio.software.justreminder.interfaces.ItemActionListener;
import com.h6ah4i.android.widget.advrecyclerview.swipeable.LegacySwipeableItemAdapter;
import com.h6ah4i.android.widget.advrecyclerview.swipeable.SwipeableItemConstants;
import com.dradatra.reminder.beta.R;

/**
 * Binds reminders to swipeable cards and turns swipes into listener calls: a left swipe moves the
 * card aside, and a right swipe removes it unless the reminder is pinned.
 */
public class ReminderRecyclerAdapter extends RecyclerView.Adapter<ReminderViewHolder>
        implements LegacySwipeableItemAdapter<ReminderViewHolder> {

    private Context context;
    /**
     * Package-private so the click listener classes read it at event time; setting it after cards
     * are bound still takes effect, and while it is null all events are ignored.
     */
    ItemActionListener listener;

    private ReminderManager reminders;
    private AppSettings settings;
    /**
     * Read once here, so a later theme change only affects the swipe backgrounds of a newly built
     * adapter.
     */
    private boolean darkTheme;

    public ReminderRecyclerAdapter(Context context, ReminderManager reminders){
        this.context = context;
        this.reminders = reminders;
        Preferences prefs = new Preferences(context);
        this.settings = new AppSettings(context);
        darkTheme = prefs.loadBoolean("dark_theme");
        // Stable ids come from getItemId, so each reminder id must be unique within the list.
        setHasStableIds(true);
    }

    @Override
    public int onGetSwipeReactionType(ReminderViewHolder holder, int position, int x, int y) {
        // same reaction flags for every item
        return SwipeableItemConstants.REACTION_CAN_SWIPE_BOTH_H;
    }

    @Override
    public void onSetSwipeBackground(ReminderViewHolder holder, int position, int background) {
        // Stays 0 for any other background code, which clears the item's background.
        int res = 0;
        switch (background) {
            case SwipeableItemConstants.DRAWABLE_SWIPE_NEUTRAL_BACKGROUND:
                res = (darkTheme ? R.drawable.bg_swipe_item_neutral_dark : R.drawable.bg_swipe_item_neutral);
                break;
            case SwipeableItemConstants.DRAWABLE_SWIPE_LEFT_BACKGROUND:
                res = (darkTheme ? R.drawable.bg_swipe_item_left_dark : R.drawable.bg_swipe_item_left);
                break;
            case SwipeableItemConstants.DRAWABLE_SWIPE_RIGHT_BACKGROUND:
                res = (darkTheme ? R.drawable.bg_swipe_item_right_dark : R.drawable.bg_swipe_item_right);
                break;
        }
        holder.itemView.setBackgroundResource(res);
    }

    @Override
    public int onSwipeItem(ReminderViewHolder holder, int position, int result) {
        int reaction = SwipeableItemConstants.AFTER_SWIPE_REACTION_DEFAULT;
        switch (result) {
            case SwipeableItemConstants.RESULT_SWIPED_LEFT:
                reaction = SwipeableItemConstants.AFTER_SWIPE_REACTION_MOVE_TO_SWIPED_DIRECTION;
                break;
            case SwipeableItemConstants.RESULT_SWIPED_RIGHT: // remove item unless pinned
                // The pinned flag decides the outcome: an unpinned reminder swiped right yields
                // REMOVE_ITEM, while a pinned one falls back to DEFAULT and stays in place.
                Reminder item = reminders.getItem(position);
                if (!item.isPinned()) {
                    reaction = SwipeableItemConstants.AFTER_SWIPE_REACTION_REMOVE_ITEM;
                } else {
                    reaction = SwipeableItemConstants.AFTER_SWIPE_REACTION_DEFAULT;
                }
                break;
        }
        return reaction;
    }

    @Override
    public void onPerformAfterSwipeReaction(ReminderViewHolder holder, int position, int result, int reaction) {
        Log.d("JustRem", "onPerformAfterSwipeReaction(position = " + position + ", result = " + result + ", reaction = " + reaction + ")");

        Reminder item = reminders.getItem(position);

        if (reaction == SwipeableItemConstants.AFTER_SWIPE_REACTION_REMOVE_ITEM) {
            // This adapter does not remove the reminder itself; it only reports the position.
            if (listener != null) listener.onSwipeToRight(position);
        } else if (reaction == SwipeableItemConstants.AFTER_SWIPE_REACTION_MOVE_TO_SWIPED_DIRECTION) {
            if (listener != null) listener.onSwipeToLeft(position);
        } else {
            // Reached for DEFAULT, which covers a pinned reminder swiped right and any result
            // other than left or right, so both of these clear the pinned flag.
            if (item != null) item.setPinned(false);
        }
    }

    @Override
    public ReminderViewHolder onCreateViewHolder(ViewGroup parent, int type) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // Passing parent with attachToRoot false applies the parent's layout params without adding
        // the view, which RecyclerView does itself.
        View itemView = inflater.inflate(R.layout.list_item_file, parent, false);
        return new ReminderViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ReminderViewHolder holder, int position) {
        holder.background.setBackgroundResource(settings.getCardBackground());

        Reminder task = reminders.getData().get(position);

        holder.task.setText(task.getTitle());
        holder.date.setText(task.getDate());
        holder.time.setText(task.getTime());
        holder.repeat.setText(task.getRepeat());

        holder.lastModified.setText(task.getLastModified());
        holder.type.setText(task.getType());
        holder.number.setText(task.getNumber());
        holder.fileName.setText(task.getFileName());

        // The listeners capture the position at bind time, so they report the old index if items
        // shift without the card being rebound.
        holder.container.setOnClickListener(new ReminderClickListener(this, position, holder));

        holder.container.setOnLongClickListener(new ReminderLongClickListener(this, position));

        // The container background is replaced only when the STATE_FLAG_IS_UPDATED bit is set,
        // otherwise it keeps what it had; pinned reminders then slide out of the window to the
        // left, others stay at 0.
        final int swipeState = holder.getSwipeStateFlags();

        // background depends on the swipe state flags
        if ((swipeState & SwipeableItemConstants.STATE_FLAG_IS_UPDATED) != 0) {
            // While a swipe is in progress the container shows the left-swipe drawable regardless
            // of theme; otherwise it returns to white.
            final int bgResId = (swipeState & SwipeableItemConstants.STATE_FLAG_SWIPING) != 0 ? R.drawable.bg_swipe_item_left : R.color.colorWhite;
            holder.container.setBackgroundResource(bgResId);
        }

        // set swiping properties
        holder.setSwipeItemSlideAmount(task.isPinned() ? SwipeableItemConstants.OUTSIDE_OF_THE_WINDOW_LEFT : 0.0F);
    }

    @Override
    public  long getItemId(int position) {
        // Indexes the same list as onBindViewHolder and getItemCount, so ids line up with bound
        // positions.
        Reminder task = reminders.getData().get(position);
        return task.getId();
    }

    @Override
    public int getItemViewType(int position) {
        // A single view type, so onCreateViewHolder ignores its type argument.
        return 0;
    }

    @Override
    public int getItemCount() {
        return reminders.getData().size();
    }

    public void setListener(ItemActionListener listener) {
        this.listener = listener;
    }
}
