package com.weldelio.software.justreminder;

import android.view.View;
import android.widget.LinearLayout;

/**
 * Each tap on the help overlay shows the next gesture panel; after the last one the overlay
 * closes. List help (1) goes swipe, tap, long tap; create help (2) goes swipe header, swipe up
 * and down.
 */
class HelpContainerClickListener implements View.OnClickListener {

    final HelpOverflow activity;
    final int itemId;

    HelpContainerClickListener(HelpOverflow activity, int itemId) {
        this.activity = activity;
        this.itemId = itemId;
    }

    @Override
    public void onClick(View v) {
        LinearLayout[] steps;
        if (itemId == 1) {
            steps = new LinearLayout[]{activity.swipeItemLayout, activity.simpleTapLayout,
                    activity.longTapLayout};
        } else if (itemId == 2) {
            steps = new LinearLayout[]{activity.swipeHeaderLayout, activity.swipeUpDownLayout};
        } else {
            steps = new LinearLayout[0];
        }
        for (int i = 0; i < steps.length - 1; i++) {
            if (steps[i].getVisibility() == View.VISIBLE) {
                steps[i].setVisibility(View.GONE);
                steps[i + 1].setVisibility(View.VISIBLE);
                return;
            }
        }
        activity.finish();
    }
}
