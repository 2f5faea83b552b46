package com.weldelio.software.justreminder;

import android.support.v4.view.ViewPager;

import com.weldelio.software.justreminder.datas.CalendarDay;

import java.util.Calendar;

/**
 * Day pager of the calendar screen: a selected page shows its date as "d/m/y" in the header day
 * button and becomes the selected date, kept at the current time of day.
 */
class PageChangeListener implements ViewPager.OnPageChangeListener {

    final CalendarActivity activity;

    PageChangeListener(CalendarActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrolled(int i, float v, int i2) {

    }

    @Override
    public void onPageSelected(int i) {
        CalendarDay item = activity.dayItems.get(i);
        int day = item.getDay();
        int month = item.getMonth();
        int year = item.getYear();
        activity.currentDayButton.setText(day + "/" + (month + 1) + "/" + year);
        // Page 0 is today, so the button leads back to today from any other page.
        activity.currentDayButton.setClickable(i != 0);

        Calendar selected = Calendar.getInstance();
        selected.set(year, month, day);
        activity.selectedDate = selected.getTimeInMillis();
    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }
}
