/*
 * Shows a floating help overlay picked by the "itemId" extra. A value of 1 shows list help with
 * the swipe-item hint, 2 shows create help with the swipe-header hint, and any other value changes
 * no visibility. Taps on the container go to HelpContainerClickListener along with itemId. Touches
 * outside the window are not consumed, and the back press is ignored.
 */
package com.weldelio.software.justreminder;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.dradatra.reminder.beta.R;

public class HelpOverflow extends Activity {

    LinearLayout swipeItemLayout;
    LinearLayout simpleTapLayout;
    LinearLayout longTapLayout;
    LinearLayout swipeHeaderLayout;
    LinearLayout swipeUpDownLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // FLAG_NOT_TOUCH_MODAL lets touches outside this window reach the windows behind it, and
        // FLAG_WATCH_OUTSIDE_TOUCH delivers those touches here as ACTION_OUTSIDE.
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,
                WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH,
                WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH);
        setContentView(R.layout.main_help_overflov);
        Intent intent = getIntent();
        int itemId = intent.getIntExtra("itemId", 0);
        FrameLayout help = (FrameLayout) findViewById(R.id.help_container);
        RelativeLayout listHelp = (RelativeLayout) findViewById(R.id.list_help);
        RelativeLayout createHelp = (RelativeLayout) findViewById(R.id.create_help);
        help.setOnClickListener(new HelpContainerClickListener(this, itemId));

        swipeItemLayout = (LinearLayout) findViewById(R.id.swipeItem);
        simpleTapLayout = (LinearLayout) findViewById(R.id.simpleTap);
        longTapLayout = (LinearLayout) findViewById(R.id.longTap);
        swipeHeaderLayout = (LinearLayout) findViewById(R.id.swipeHeader);
        swipeUpDownLayout = (LinearLayout) findViewById(R.id.swipeUpDown);
        if (itemId == 1) {
            listHelp.setVisibility(View.VISIBLE);
            swipeItemLayout.setVisibility(View.VISIBLE);
        } else if (itemId == 2){
            createHelp.setVisibility(View.VISIBLE);
            swipeHeaderLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false leaves outside touches unconsumed, so they are not treated as handled by
        // this activity.
        if (MotionEvent.ACTION_OUTSIDE == event.getAction()) {
            return false;
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void onBackPressed() {
        // The empty body stops the back key from closing the overlay.
        return;
    }

}
