/*
 * Feeds a view pager with one page per day in the given list, each page built from that day's
 * events, with the page count following the list size.
 */
package com.weldelio.software.justreminder.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.weldelio.software.justreminder.datas.CalendarDay;
import com.weldelio.software.justreminder.fragments.CalendarDayFragment;

import java.util.ArrayList;

/**
 * Day pager: one CalendarDayFragment per CalendarDay, in list order.
 */
public class CalendarPagerAdapter extends FragmentStatePagerAdapter {

    /**
     * The caller's list is kept by reference, not copied, so this adapter and the caller share it.
     */
    private ArrayList<CalendarDay> days;

    public CalendarPagerAdapter(FragmentManager fm, ArrayList<CalendarDay> days) {
        super(fm);
        this.days = days;
    }

    @Override
    public Fragment getItem(int position) {
        // A new fragment is built each time the pager asks for a page at this position.
        return CalendarDayFragment.newInstance(days.get(position).getEvents());
    }

    @Override
    public int getCount() {
        return days.size();
    }
}
