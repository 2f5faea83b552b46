/*
 * Renders one month from the month and year stored by setMonth, falling back to the current month.
 * It sets the title and, when enabled, either uses the cached background or starts ImageCacheTask
 * for it. The grid is built as blank leading cells followed by the day numbers, and each day is
 * coloured from an EventsDataProvider loaded once per view. A click on a day passes that day's
 * time to the hosting activity, which is cast to NavigationCallbacks.
 */
package com.dradatra.widgets;

import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.format.DateFormat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.weldelio.software.justreminder.database.ReminderDatabase;
import com.weldelio.software.justreminder.datas.EventsDataProvider;
import com.weldelio.software.justreminder.helpers.AppSettings;
import com.weldelio.software.justreminder.helpers.Preferences;
import com.dradatra.design.NavigationCallbacks;
import com.dradatra.reminder.beta.R;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * One month page of the month view: a grid of the month's days (weeks start on Monday when
 * "start_day" is 1, else Sunday), today and the days with birthdays or reminders marked in the
 * calendar colours, and the month's cached background image when "calendar_image" is on. A day
 * opens the day pager on that date.
 */
public class PageFragment extends Fragment {

    public PageFragment() {
    }

    /**
     * Month (zero-based) and year of this page; set before the page is added.
     */
    public void setMonth(int month, int year) {
        // Any earlier arguments are replaced; onCreateView reads back the "month" and "year" keys.
        Bundle args = new Bundle();
        args.putInt("month", month);
        args.putInt("year", year);
        setArguments(args);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_month_page, container, false);
        final Calendar cal = Calendar.getInstance();
        if (getArguments() != null) {
            // Only the date is set here; the time of day stays at now, which the title and day
            // count ignore.
            cal.set(getArguments().getInt("year"), getArguments().getInt("month"), 1);
        } else {
            cal.set(Calendar.DAY_OF_MONTH, 1);
        }
        // These are read back from cal so the final values used by the adapter and click listener
        // match the page even without arguments.
        final int month = cal.get(Calendar.MONTH);
        final int year = cal.get(Calendar.YEAR);
        ((TextView) rootView.findViewById(R.id.monthYear))
                .setText(DateFormat.format("LLLL yyyy", cal));

        Preferences prefs = new Preferences(getActivity());
        if (prefs.loadBoolean("calendar_image")) {
            ImageCache cache = new ImageCache(getActivity());
            if (cache.isCached(month)) {
                rootView.setBackgroundDrawable(new BitmapDrawable(getResources(),
                        BitmapFactory.decodeFile(cache.getFile(month).toString())));
            } else {
                // When there is no cached file, this view gets no background. The task is given
                // the application context, not the activity.
                new ImageCacheTask(getActivity().getApplicationContext(), month).execute();
            }
        }

        int firstDay = prefs.loadInt("start_day") == 1 ? Calendar.MONDAY : Calendar.SUNDAY;
        // Counts the blank cells before day 1. A month starting on Wednesday (4) with a Monday
        // start (2) gives (4-2+7)%7=2. Adding 7 keeps the result non-negative, so Sunday (1) with
        // a Monday start gives 6.
        int lead = (cal.get(Calendar.DAY_OF_WEEK) - firstDay + 7) % 7;
        final ArrayList<String> cells = new ArrayList<>();
        for (int i = 0; i < lead; i++) cells.add("");
        // getActualMaximum uses the month in cal, giving 28 to 31 days, and 29 for a leap
        // February.
        for (int d = 1; d <= cal.getActualMaximum(Calendar.DAY_OF_MONTH); d++) {
            cells.add(String.valueOf(d));
        }

        // Events are loaded once here and then queried for each cell in getView.
        final EventsDataProvider provider = loadEvents(prefs);
        final Calendar today = Calendar.getInstance();
        final AppSettings settings = new AppSettings(getActivity());
        GridView grid = (GridView) rootView.findViewById(R.id.calendar_gridview);
        grid.setAdapter(new ArrayAdapter<String>(getActivity(), 0, cells) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView view = convertView == null ? new TextView(getContext()) : (TextView) convertView;
                view.setGravity(Gravity.CENTER);
                view.setMinHeight(96);
                view.setText(cells.get(position));
                // A recycled convertView may carry a colour from another day, so the colour is
                // cleared before anything else.
                view.setBackgroundColor(0);
                // Blank leading cells are neither parsed nor coloured.
                if (cells.get(position).length() == 0) return view;
                int day = Integer.parseInt(cells.get(position));
                int color = 0;
                // Today's cell takes the current colour, and its events are not looked at.
                if (day == today.get(Calendar.DAY_OF_MONTH) && month == today.get(Calendar.MONTH)
                        && year == today.get(Calendar.YEAR)) {
                    color = settings.getCurrentColor();
                } else {
                    // A birthday wins and ends the loop. Otherwise any other item leaves the
                    // reminder colour, and a day with no items keeps 0.
                    for (EventsDataProvider.EventsItem item : provider.getEventsForDay(day, month, year)) {
                        if (EventsDataProvider.TYPE_BIRTHDAY.equals(item.getType())) {
                            color = settings.getBirthdayColor();
                            break;
                        }
                        color = settings.getReminderColor();
                    }
                }
                // color holds a resource id resolved by getColor, and 0 means no mark.
                if (color != 0) view.setBackgroundColor(getResources().getColor(color));
                return view;
            }
        });
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Clicks on blank leading cells are ignored.
                if (cells.get(position).length() == 0) return;
                Calendar selected = Calendar.getInstance();
                // Only the date is set; the time of day stays at the moment of the click.
                selected.set(year, month, Integer.parseInt(cells.get(position)));
                // The main screen opens its day pager on that date.
                ((NavigationCallbacks) getActivity()).onDateSelected(selected.getTimeInMillis());
            }
        });
        return rootView;
    }

    /**
     * Birthdays always, reminders (with the tasks flag) when shown in the calendar, as on the day
     * pages.
     */
    private EventsDataProvider loadEvents(Preferences prefs) {
        // The database is opened only if it is not already open, and closed after prepareEvents.
        ReminderDatabase db = new ReminderDatabase(getActivity());
        if (!db.isOpen()) db.open();
        EventsDataProvider provider = new EventsDataProvider();
        provider.setBirthdays(db.getBirthdays());
        provider.setTime(prefs.loadInt("reminder_hour"), prefs.loadInt("reminder_minute"));
        // Without "reminders_in_calendar", only birthdays are given to the provider, so only
        // birthday days and today are marked.
        if (prefs.loadBoolean("reminders_in_calendar")) {
            provider.setReminders(db.getReminders(), db.getGroups());
            provider.setTasksEnabled(prefs.loadBoolean("feature_tasks"));
        }
        // prepareEvents runs after every input has been set on the provider.
        provider.prepareEvents();
        db.close();
        return provider;
    }
}
