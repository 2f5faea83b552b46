/*
 * Shows a pager with one page of events per day, covering today and the next 60 days, with the
 * chosen date as the title of a menu item. newInstance stores the start date in the arguments, and
 * onCreate copies it into dateMillis, where 0 means today. onCreateView sets the first title, and
 * onResume rebuilds every page through loadDays. DayPageChangeListener writes each swiped-to date
 * back into dateMillis and the title, so a later resume reopens on that day. The host activity
 * must implement both NavigationCallbacks and ScreenManager, or onAttach throws.
 */
package com.dradatra.design.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.weldelio.software.justreminder.adapter.CalendarPagerAdapter;
import com.weldelio.software.justreminder.database.ReminderDatabase;
import com.weldelio.software.justreminder.datas.CalendarDay;
import com.weldelio.software.justreminder.datas.EventsDataProvider;
import com.weldelio.software.justreminder.helpers.Preferences;
import com.dradatra.design.NavigationCallbacks;
import com.dradatra.design.ScreenManager;
import com.dradatra.reminder.beta.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class CalendarFragment extends Fragment {

    /**
     * DayPageChangeListener looks up days by page index, so this list must match the adapter's
     * pages; loadDays clears and refills it before setting a new adapter.
     */
    ArrayList<CalendarDay> days = new ArrayList<>();
    String title;
    long dateMillis;
    NavigationCallbacks callbacks;
    private ViewPager pager;
    /**
     * Index of the page whose date matches dateMillis, or -1 when that date lies outside the 61
     * built days.
     */
    int selectedPosition = -1;

    /**
     * Passing 0 makes the pager open on today.
     */
    public static CalendarFragment newInstance(long millis) {
        CalendarFragment fragment = new CalendarFragment();
        Bundle args = new Bundle();
        args.putLong("date", millis);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        dateMillis = getArguments().getLong("date", 0);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // setTitle already stored the title during onCreateView, so the first onCreateOptionsMenu
        // call after this finds it.
        setHasOptionsMenu(true);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.calendar_menu, menu);
        menu.findItem(R.id.action_month).setVisible(true);
        // title comes from setTitle, which invalidates the menu so this runs again with the new
        // date.
        menu.findItem(R.id.action_day).setTitle(title);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handled items return true; any other id goes to the superclass.
        switch (item.getItemId()) {
            case R.id.action_month:
                if (callbacks != null) {
                    callbacks.onNavigate("action_calendar");
                }
                break;
            case R.id.action_voice:
                if (callbacks != null) {
                    callbacks.onNavigate("sync_reminder");
                }
                break;
            default:
                return super.onOptionsItemSelected(item);
        }
        return true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_calendar, container, false);
        Preferences prefs = new Preferences(getActivity());

        pager = (ViewPager) rootView.findViewById(R.id.pager);

        // cal starts at now and is moved to dateMillis when one is set; Calendar months are
        // zero-based, so day 5 in month index 2 gives a title starting "5/3/".
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(System.currentTimeMillis());


        if (dateMillis != 0) cal.setTimeInMillis(dateMillis);
        setTitle(cal.get(Calendar.DAY_OF_MONTH) + "/" + (cal.get(Calendar.MONTH) + 1)
                + "/" + cal.get(Calendar.YEAR));
        // Stores 0 under last_calendar_view each time the view is built.
        prefs.saveInt("last_calendar_view", 0);
        return rootView;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Verify that the host activity implements the callback interface
        try {
            // Save the event listener for later use
            callbacks = (NavigationCallbacks) activity;
        } catch (ClassCastException e) {
            // The activity doesn't implement the interface, throw exception
            throw new ClassCastException("Activity must implement NavigationCallbacks.");
        }
        // This is a plain cast, so a host without ScreenManager throws ClassCastException here,
        // after callbacks was already set.
        ScreenManager manager = (ScreenManager) activity;
        manager.selectScreen("fragment_events");
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so that the null checks in menu handling and in DayPageChangeListener skip
        // navigation once the fragment is detached.
        callbacks = null;
    }

    void setTitle(String title) {
        this.title = title;
        // Needs an attached activity; invalidating the menu runs onCreateOptionsMenu again with
        // the new title.
        getActivity().invalidateOptionsMenu();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Pages are rebuilt on every resume, centred on the stored date when there is one and on
        // today otherwise.
        Calendar cal = Calendar.getInstance();
        if (dateMillis != 0) {
            cal.setTimeInMillis(dateMillis);
            loadDays(cal.getTime());
        } else {
            cal.setTimeInMillis(System.currentTimeMillis());
            loadDays(cal.getTime());
        }
    }

    private void loadDays(Date date) {
        days.clear();
        // current is used first to read the target date's parts, then reset to now below, so the
        // loop walks forward from today.
        Calendar current = Calendar.getInstance();
        current.setTime(date);
        int day = current.get(Calendar.DAY_OF_MONTH);
        int month = current.get(Calendar.MONTH);
        int year = current.get(Calendar.YEAR);

        current.setTimeInMillis(System.currentTimeMillis());

        Preferences prefs = new Preferences(getActivity());
        int hour = prefs.loadInt("reminder_hour");
        int minute = prefs.loadInt("reminder_minute");
        boolean tasks = prefs.loadBoolean("feature_tasks");
        boolean calendar = prefs.loadBoolean("reminders_in_calendar");

        ReminderDatabase db = new ReminderDatabase(getActivity());
        // The database is opened only if it is not already open, and it is closed once the events
        // are prepared.
        if (!db.isOpen()) db.open();

        EventsDataProvider provider = new EventsDataProvider();
        provider.setBirthdays(db.getBirthdays());
        provider.setTime(hour, minute);
        // Reminders and the tasks flag are applied only when reminders_in_calendar is on.
        if (calendar) {
            provider.setReminders(db.getReminders(), db.getGroups());
            provider.setTasksEnabled(tasks);
        }
        // Events are prepared from the loaded lists before the database closes.
        provider.prepareEvents();
        db.close();

        // Reset so that a target date outside the range leaves -1 instead of an index from an
        // earlier load.
        selectedPosition = -1;
        // One page per day, starting from today
        for (int i = 0; i < 61; i++) {
            int d = current.get(Calendar.DAY_OF_MONTH);
            int m = current.get(Calendar.MONTH);
            int y = current.get(Calendar.YEAR);

            ArrayList<EventsDataProvider.EventsItem> events = provider.getEventsForDay(d, m, y);

            // The match compares day, month and year only, not the time; the matching page gets 1
            // as its third CalendarDay argument and all other pages get 0.
            if (d == day && m == month && y == year) {
                selectedPosition = i;
                days.add(new CalendarDay(events, i, 1, d, m, y));
            } else {
                days.add(new CalendarDay(events, i, 0, d, m, y));
            }

            // Steps forward one calendar day, keeping the current time of day across a
            // daylight-saving change.
            current.add(Calendar.DAY_OF_MONTH, 1);
        }

        // A fresh adapter is built over the refilled list each time, and the listener is attached
        // before the pager jumps to selectedPosition.
        CalendarPagerAdapter adapter = new CalendarPagerAdapter(getChildFragmentManager(), days);
        pager.setAdapter(adapter);
        pager.setOnPageChangeListener(new DayPageChangeListener(this));
        pager.setCurrentItem(selectedPosition);
    }
}
