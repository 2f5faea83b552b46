/*
 * Builds a fixed 42-cell month grid for a theme preview. The constructor walks a Calendar from the
 * week start on or before the 1st and records each cell's day number and whether it falls in the
 * current month; getView then colours and marks each cell from those two arrays.
 */
package com.weldelio.software.justreminder.widgets;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.weldelio.software.justreminder.helpers.Preferences;
import com.dradatra.reminder.beta.R;

import java.util.Calendar;

/**
 * Mock month of a theme preview: six weeks around this month in the widget's day cells, with
 * today marked and sample reminder and birthday marks.
 */
class MonthGridAdapter extends BaseAdapter {
    private final Context context;
    /**
     * Item text colour, then row, tasks, events and birthday resources.
     */
    private final int[] colors;
    /**
     * Six weeks always cover a month: at most six leading days plus 31 gives 37 cells.
     */
    private final int[] days = new int[42];
    private final boolean[] inMonth = new boolean[42];
    private final int today;

    MonthGridAdapter(Context context, int[] colors) {
        this.context = context;
        this.colors = colors;
        Calendar calendar = Calendar.getInstance();
        today = calendar.get(Calendar.DAY_OF_MONTH);
        int month = calendar.get(Calendar.MONTH);
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        int first = new Preferences(context).loadInt("start_day") == 1 ? Calendar.MONDAY : Calendar.SUNDAY;
        // Steps back to the week start, e.g. a month starting on Wednesday (4) with a Sunday start
        // (1) goes back (4 - 1 + 7) % 7 = 3 days; if the 1st is already the week start, it goes
        // back 0.
        calendar.add(Calendar.DAY_OF_MONTH, -((calendar.get(Calendar.DAY_OF_WEEK) - first + 7) % 7));
        for (int i = 0; i < days.length; i++) {
            days[i] = calendar.get(Calendar.DAY_OF_MONTH);
            inMonth[i] = calendar.get(Calendar.MONTH) == month;
            calendar.add(Calendar.DAY_OF_MONTH, 1);
        }
    }

    @Override
    public int getCount() {
        return days.length;
    }

    @Override
    public Object getItem(int position) {
        return days[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.month_view_grid, parent, false);
        TextView text = (TextView) view.findViewById(R.id.textView);
        int day = days[position];
        text.setText(String.valueOf(day));
        // Days of the neighbouring months are greyed.
        text.setTextColor(inMonth[position] ? colors[0]
                : context.getResources().getColor(R.color.colorGrey));
        view.findViewById(R.id.background).setBackgroundResource(colors[1]);
        boolean sample = inMonth[position];
        // Each mark is set to no background (0) when not shown, so a recycled cell keeps no old
        // mark; sample reminders fall on days 3, 10, 17, 24 and 31, birthdays on 8, 18 and 28.
        view.findViewById(R.id.reminderMark).setBackgroundResource(sample && day % 7 == 3 ? colors[2] : 0);
        // Limited to in-month cells because a leading or trailing day can have the same number as
        // today.
        view.findViewById(R.id.currentMark).setBackgroundResource(sample && day == today ? colors[3] : 0);
        view.findViewById(R.id.birthdayMark).setBackgroundResource(sample && day % 10 == 8 ? colors[4] : 0);
        return view;
    }
}
