/*
 * Keeps CalendarFragment in step with the pager: each selected page sets the title, stores its
 * date in dateMillis so the next onResume reopens there, and reports the date to the host when it
 * is attached.
 */
package com.dradatra.design.fragments;

import android.support.v4.view.ViewPager;

import java.util.Calendar;

class DayPageChangeListener implements ViewPager.OnPageChangeListener {
    final CalendarFragment fragment;

    DayPageChangeListener(CalendarFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPageScrolled(int i, float v, int i2) {

    }

    @Override
    public void onPageSelected(int i) {
        int day = fragment.days.get(i).getDay();
        int month = fragment.days.get(i).getMonth();
        int year = fragment.days.get(i).getYear();
        // The month is zero-based, so it gets 1 added for display.
        fragment.setTitle(day + "/" + (month + 1)
                + "/" + year);

        // The calendar starts at now, so the stored millis carry the current time of day on the
        // chosen date.
        Calendar selected = Calendar.getInstance();
        selected.set(Calendar.DAY_OF_MONTH, day);
        selected.set(Calendar.MONTH, month);
        selected.set(Calendar.YEAR, year);

        fragment.dateMillis = selected.getTimeInMillis();
        if (fragment.callbacks != null) fragment.callbacks.onDateSelected(fragment.dateMillis);
    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }
}
