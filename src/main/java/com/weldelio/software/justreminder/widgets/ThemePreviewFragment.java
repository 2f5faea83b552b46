/*
 * Shows one calendar widget theme as a static preview page. newInstance puts the page index and
 * the whole theme list into the arguments, and onCreate reads them back. onCreateView picks the
 * theme at that index and applies its backgrounds, icons and header text color to the inflated
 * preview layout. It then writes the current month and year into the header and fills the weekday
 * and month grids through adapters that receive the theme's colors.
 */
package com.weldelio.software.justreminder.widgets;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dradatra.reminder.beta.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Formatter;
import java.util.GregorianCalendar;
import java.util.Locale;

public class ThemePreviewFragment extends Fragment {

    /**
     * Every page receives the full list and picks its own entry by page, so page must be a valid
     * index into items.
     */
    public static ThemePreviewFragment newInstance(int page, ArrayList<CalendarWidgetConfig.ThemeItem> items) {
        final Bundle arguments = new Bundle();
        arguments.putInt(ARG_PAGE_NUMBER, page);
        arguments.putParcelableArrayList(ARG_DATA, items);
        final ThemePreviewFragment fragment = new ThemePreviewFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    /**
     * Keys shared by newInstance and onCreate for the arguments bundle.
     */
    private static final String ARG_PAGE_NUMBER = "arg_page_number";
    private static final String ARG_DATA = "arg_data";
    private ArrayList<CalendarWidgetConfig.ThemeItem> themeItems;
    private int pageNumber;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment must be created through newInstance, because both values come only from the
        // arguments bundle.
        final Bundle arguments = getArguments();
        pageNumber = arguments.getInt(ARG_PAGE_NUMBER);
        themeItems = arguments.getParcelableArrayList(ARG_DATA);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_calendar_widget_preview, container, false);
        RelativeLayout header = (RelativeLayout) view.findViewById(R.id.header);
        ImageButton addButton = (ImageButton) view.findViewById(R.id.plusButton);
        ImageButton voiceButton = (ImageButton) view.findViewById(R.id.voiceButton);
        ImageButton settingsButton = (ImageButton) view.findViewById(R.id.settingsButton);
        ImageButton nextMonth = (ImageButton) view.findViewById(R.id.nextMonth);
        ImageButton prevMonth = (ImageButton) view.findViewById(R.id.prevMonth);
        TextView currentLabel = (TextView) view.findViewById(R.id.currentDate);
        TextView themeTitle = (TextView) view.findViewById(R.id.themeTitle);
        GridView weekGrid = (GridView) view.findViewById(R.id.weekdayGrid);
        GridView monthGrid = (GridView) view.findViewById(R.id.monthGrid);

        CalendarWidgetConfig.ThemeItem item = themeItems.get(pageNumber);
        int itemTextColor = item.getItemTextColor();
        int weekColor = item.getWeekdayBackground();
        int headerColor = item.getHeaderColor();
        int bodyColor = item.getMonthBackground();
        int headerTextColor = item.getHeaderTextColor();
        int rowColor = item.getRowColor();
        int prevIcon = item.getPrevIcon();
        int nextIcon = item.getNextIcon();
        int addIcon = item.getAddIcon();
        int voiceIcon = item.getVoiceIcon();
        int settingsIcon = item.getSettingsIcon();
        int tasksColor = item.getTasksColor();
        int eventsColor = item.getEventsColor();
        int birthdayColor = item.getBirthdayColor();

        // The theme's backgrounds and icons are used as resource ids, while the header text color
        // is applied as a color value.
        weekGrid.setBackgroundResource(weekColor);
        header.setBackgroundResource(headerColor);
        currentLabel.setTextColor(headerTextColor);
        monthGrid.setBackgroundResource(bodyColor);

        addButton.setImageResource(addIcon);
        nextMonth.setImageResource(nextIcon);
        prevMonth.setImageResource(prevIcon);
        voiceButton.setImageResource(voiceIcon);
        settingsButton.setImageResource(settingsIcon);

        // Formats the current time as a range of one instant that shows month and year without the
        // day, in the default locale, then upper-cases it.
        StringBuilder sb = new StringBuilder(50);
        Formatter sf = new Formatter(sb, Locale.getDefault());
        Calendar c = new GregorianCalendar();
        currentLabel.setText(DateUtils.formatDateRange(getActivity(), sf, c.getTimeInMillis(), c
                .getTimeInMillis(), DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_NO_MONTH_DAY |
                DateUtils.FORMAT_SHOW_YEAR).toString()
                .toUpperCase());

        themeTitle.setText(item.getTitle());
        WeekdayGridAdapter weekdayGridAdapter = new WeekdayGridAdapter(getActivity(), itemTextColor);
        weekGrid.setAdapter(weekdayGridAdapter);
        // The weekday grid gets only the text color. MonthGridAdapter takes its colors as a
        // positional array of text, row, tasks, events and birthday, so reordering the array
        // changes which color goes where.
        MonthGridAdapter monthGridAdapter = new MonthGridAdapter(getActivity(),
                new int[]{itemTextColor, rowColor, tasksColor, eventsColor, birthdayColor});
        monthGrid.setAdapter(monthGridAdapter);

        return view;
    }
}
