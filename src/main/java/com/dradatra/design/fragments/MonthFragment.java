/*
 * Builds the month screen: a seven-cell weekday header ordered by the "start_day" setting, above a
 * ViewPager. Each page the adapter returns is given a consecutive month, starting from the current
 * one. A page reads that month from its arguments when its own view is built.
 */
package com.dradatra.design.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.weldelio.software.justreminder.helpers.Preferences;
import com.dradatra.widgets.PageFragment;
import com.dradatra.widgets.TabPagerAdapter;
import com.dradatra.widgets.ThemedSpinnerAdapter;
import com.dradatra.reminder.beta.R;

import java.text.DateFormatSymbols;
import java.util.ArrayList;
import java.util.Calendar;

/**
 * Month view of the main screen: a weekday header over a pager of four month pages, this month
 * and the three after it.
 */
public class MonthFragment extends Fragment {

    public MonthFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_month, container, false);

        GridView header = (GridView) rootView.findViewById(R.id.weekday_gridview);
        header.setAdapter(new ThemedSpinnerAdapter(getActivity(),
                android.R.layout.simple_list_item_1, getWeekdays()));

        TabPagerAdapter adapter = new TabPagerAdapter(getChildFragmentManager());
        Calendar cal = Calendar.getInstance();
        // Setting day 1 before stepping keeps add(MONTH, 1) from clamping the day. Months roll
        // over into the next year, so month 11 of year Y is followed by month 0 of year Y+1.
        cal.set(Calendar.DAY_OF_MONTH, 1);
        // setMonth stores the month as fragment arguments, so it runs here, before the adapter is
        // handed to the pager.
        for (PageFragment page : adapter.getPages()) {
            page.setMonth(cal.get(Calendar.MONTH), cal.get(Calendar.YEAR));
            cal.add(Calendar.MONTH, 1);
        }
        ViewPager pager = (ViewPager) rootView.findViewById(R.id.months_infinite_pager);
        pager.setAdapter(adapter);
        return rootView;
    }

    /**
     * Short weekday names, from Monday when "start_day" is 1, else from Sunday.
     */
    private ArrayList<String> getWeekdays() {
        String[] names = new DateFormatSymbols().getShortWeekdays();
        // Any value other than 1, including an unset one, gives a Sunday start.
        int first = new Preferences(getActivity()).loadInt("start_day") == 1
                ? Calendar.MONDAY : Calendar.SUNDAY;
        ArrayList<String> list = new ArrayList<>();
        for (int i = 0; i < 7; i++) {
            // getShortWeekdays is indexed by the Calendar constants SUNDAY=1 to SATURDAY=7. With a
            // Monday start (2), i=0 gives (1+0)%7+1=2, Monday, and i=6 gives (1+6)%7+1=1, Sunday.
            list.add(names[(first - 1 + i) % 7 + 1]);
        }
        return list;
    }
}
