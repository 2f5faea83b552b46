/*
 * Lists seven short weekday names for the header row of a preview grid, ordered from the
 * configured week start; getView draws each one as a small centred label.
 */
package com.weldelio.software.justreminder.widgets;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.weldelio.software.justreminder.helpers.Preferences;

import java.text.DateFormatSymbols;
import java.util.ArrayList;
import java.util.Calendar;

/**
 * The seven weekday labels over a theme preview month, in the theme's text colour.
 */
class WeekdayGridAdapter extends BaseAdapter {
    private final Context context;
    private final int textColor;
    private final ArrayList<String> weekdays;

    WeekdayGridAdapter(Context context, int textColor) {
        this.context = context;
        this.textColor = textColor;
        weekdays = getWeekdays(context);
    }

    /**
     * Short weekday names from Monday when "start_day" is 1, else from Sunday, as the widget
     * grid starts.
     */
    static ArrayList<String> getWeekdays(Context context) {
        // Indexed by the Calendar constants, SUNDAY = 1 to SATURDAY = 7; index 0 is unused.
        String[] names = new DateFormatSymbols().getShortWeekdays();
        int first = new Preferences(context).loadInt("start_day") == 1 ? Calendar.MONDAY : Calendar.SUNDAY;
        ArrayList<String> list = new ArrayList<>();
        for (int i = 0; i < 7; i++) {
            // Rotates from the first day: with MONDAY (2), i = 0 gives index 2 and i = 6 gives 7 %
            // 7 + 1 = 1, Sunday.
            list.add(names[(first - 1 + i) % 7 + 1]);
        }
        return list;
    }

    @Override
    public int getCount() {
        return weekdays.size();
    }

    @Override
    public Object getItem(int position) {
        return weekdays.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses only a TextView and resets every property on it, so a recycled label shows no
        // stale text.
        TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        view.setGravity(Gravity.CENTER);
        // In sp, the unit setTextSize(float) uses.
        view.setTextSize(11);
        view.setTextColor(textColor);
        view.setText(weekdays.get(position));
        return view;
    }
}
