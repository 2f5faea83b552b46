/*
 * Supplies a pager with four PageFragment pages. They are created lazily on the first getPages
 * call and kept in a list, so getItem returns the same fragment instance for a position every
 * time.
 */
package com.dradatra.widgets;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

public class TabPagerAdapter extends FragmentPagerAdapter {

    private ArrayList<PageFragment> pages;

    public ArrayList<PageFragment> getPages(){
        // The list is built on first access with getCount() entries, so positions 0 to 3 are
        // valid.
        if (pages == null) {
            pages = new ArrayList<>();
            for (int i = 0; i < getCount(); i++) {
                pages.add(new PageFragment());
            }
        }
        return pages;
    }

    public TabPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        return getPages().get(position);
    }

    @Override
    public int getCount() {
        return 4;
    }
}
