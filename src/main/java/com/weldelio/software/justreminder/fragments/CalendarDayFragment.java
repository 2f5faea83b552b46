/*
 * newInstance stores a day's events in the fragment arguments as a Serializable list, and
 * onCreateView reads them back and shows them through EventsAdapter. The emptyEvents view stands
 * in when the list has no items. Each row gets a mark in the birthday or reminder colour from
 * AppSettings, the event name, and a line joining the formatted time, a type word and an optional
 * detail.
 */
package com.weldelio.software.justreminder.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.weldelio.software.justreminder.datas.EventsDataProvider;
import com.weldelio.software.justreminder.helpers.AppSettings;
import com.dradatra.reminder.beta.R;

import java.util.ArrayList;
import java.util.Date;

/**
 * One page of the day pager: the day's events, each with its time and a mark in the calendar
 * colour of its type, or a note when the day has none.
 */
public class CalendarDayFragment extends Fragment {

    public static CalendarDayFragment newInstance(ArrayList<EventsDataProvider.EventsItem> events) {
        CalendarDayFragment fragment = new CalendarDayFragment();
        Bundle args = new Bundle();
        // Arguments are kept when the fragment is recreated; writing them out requires the list's
        // items to be serializable.
        args.putSerializable("events", events);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    @SuppressWarnings("unchecked")
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_calendar_day, container, false);
        ArrayList<EventsDataProvider.EventsItem> events =
                (ArrayList<EventsDataProvider.EventsItem>) getArguments().getSerializable("events");
        ListView list = (ListView) rootView.findViewById(R.id.eventsList);
        // ListView shows this view in place of the list whenever the adapter has no items.
        list.setEmptyView(rootView.findViewById(R.id.emptyEvents));
        list.setAdapter(new EventsAdapter(getActivity(), events));
        return rootView;
    }

    static class EventsAdapter extends ArrayAdapter<EventsDataProvider.EventsItem> {

        private final AppSettings settings;

        EventsAdapter(Context context, ArrayList<EventsDataProvider.EventsItem> events) {
            super(context, R.layout.list_item_calendar_event, events);
            // One AppSettings is created per adapter and reused for every row.
            settings = new AppSettings(context);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = convertView;
            // A recycled row is reused; every field is set below, so nothing from its previous
            // item shows through.
            if (view == null) {
                view = LayoutInflater.from(getContext())
                        .inflate(R.layout.list_item_calendar_event, parent, false);
            }
            EventsDataProvider.EventsItem item = getItem(position);
            // Any type other than TYPE_BIRTHDAY, null included, is drawn as a reminder.
            boolean birthday = EventsDataProvider.TYPE_BIRTHDAY.equals(item.getType());
            // The settings return colour resource ids, which are resolved here through getColor.
            view.findViewById(R.id.eventMark).setBackgroundColor(getContext().getResources()
                    .getColor(birthday ? settings.getBirthdayColor() : settings.getReminderColor()));
            ((TextView) view.findViewById(R.id.eventTitle)).setText(item.getName());
            // getDate is read as epoch milliseconds, and the format follows the device's 12- or
            // 24-hour setting.
            String time = DateFormat.getTimeFormat(getContext()).format(new Date(item.getDate()));
            String type = getContext().getString(birthday ? R.string.birthday_text : R.string.calendar_reminder);
            // Example: with time T, type word W and no detail, the line reads "T · W"; with a
            // detail D it reads "T · W · D".
            String detail = item.getDetail() == null ? "" : " · " + item.getDetail();
            ((TextView) view.findViewById(R.id.eventTime)).setText(time + " · " + type + detail);
            return view;
        }
    }
}
