package com.weldelio.software.justreminder;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.dradatra.reminder.beta.R;

/**
 * Header day button of the calendar screen: returns the pager to its first page, which is today.
 * PageChangeListener then updates the header and the selected date.
 */
class CurrentDayClickListener implements View.OnClickListener {

    final CalendarActivity activity;

    CurrentDayClickListener(CalendarActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        ViewPager pager = (ViewPager) activity.findViewById(R.id.pager);
        pager.setCurrentItem(0);
    }
}
