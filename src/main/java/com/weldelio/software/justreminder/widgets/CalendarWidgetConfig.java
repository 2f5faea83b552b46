package com.weldelio.software.justreminder.widgets;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.dradatra.reminder.beta.R;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * Configures a calendar month widget: a pager previews each theme; saving writes the theme and
 * this month into "calendar_pref" (keys suffixed with the widget id) and redraws the widget.
 */
public class CalendarWidgetConfig extends AppCompatActivity {
    private ViewPager pager;
    private ArrayList<ThemeItem> themes;
    private int widgetId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        widgetId = getIntent().getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID,
                AppWidgetManager.INVALID_APPWIDGET_ID);
        // Leaving without saving cancels the widget.
        setResult(RESULT_CANCELED, new Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId));
        if (widgetId == AppWidgetManager.INVALID_APPWIDGET_ID) {
            finish();
            return;
        }
        setContentView(R.layout.calendar_widget_config_layout);
        themes = getThemes(this);
        pager = (ViewPager) findViewById(R.id.pager);
        pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return ThemePreviewFragment.newInstance(position, themes);
            }

            @Override
            public int getCount() {
                return themes.size();
            }
        });
        findViewById(R.id.saveButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
    }

    /**
     * Stores the shown theme: its index for the widget frame, and the cell colours that
     * CalendarWidgetRemoteViewsFactory reads (reminders = tasks colour, today = events colour).
     * The widget opens on the current month.
     */
    private void save() {
        int position = pager.getCurrentItem();
        ThemeItem theme = themes.get(position);
        Calendar calendar = Calendar.getInstance();
        SharedPreferences pref = getSharedPreferences("calendar_pref", MODE_PRIVATE);
        pref.edit().putInt("calendar_theme_" + widgetId, position)
                .putInt("calendar_item_text_color_" + widgetId, theme.getItemTextColor())
                .putInt("calendar_row_color_" + widgetId, theme.getRowColor())
                .putInt("calendar_reminder_color_" + widgetId, theme.getTasksColor())
                .putInt("calendar_birthday_color_" + widgetId, theme.getBirthdayColor())
                .putInt("calendar_current_color_" + widgetId, theme.getEventsColor())
                .putInt("calendar_month_" + widgetId, calendar.get(Calendar.MONTH))
                .putInt("calendar_year_" + widgetId, calendar.get(Calendar.YEAR))
                .commit();
        CalendarWidget.updateWidget(this, AppWidgetManager.getInstance(this), pref, widgetId);
        setResult(RESULT_OK, new Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId));
        finish();
    }

    /**
     * The themes in pager order.
     */
    static ArrayList<ThemeItem> getThemes(Context context) {
        int black = context.getResources().getColor(R.color.colorBlack);
        int white = context.getResources().getColor(R.color.colorWhite);
        ArrayList<ThemeItem> list = new ArrayList<>();
        list.add(new ThemeItem(context.getString(R.string.widget_theme_light), black, white,
                R.color.grey_light, R.color.colorBlue, R.color.colorWhite, R.color.colorWhite,
                R.drawable.widget_arrow_white, R.drawable.widget_arrow_white, R.drawable.ic_add_white_24dp,
                R.drawable.widget_voice_white, R.drawable.ic_settings_white_24dp,
                R.color.colorGreen, R.color.colorBlue, R.color.colorRed));
        list.add(new ThemeItem(context.getString(R.string.widget_theme_dark), white, white,
                R.color.colorGrayDark, R.color.colorBlack, R.color.colorGrayDark, R.color.colorGrayDark,
                R.drawable.widget_arrow_white, R.drawable.widget_arrow_white, R.drawable.ic_add_white_24dp,
                R.drawable.widget_voice_white, R.drawable.ic_settings_white_24dp,
                R.color.colorLightCreen, R.color.colorLightBlue, R.color.colorPink));
        list.add(new ThemeItem(context.getString(R.string.widget_theme_grey), black, black,
                R.color.grey_light, R.color.grey_light, R.color.colorWhite, R.color.colorWhite,
                R.drawable.widget_arrow_grey, R.drawable.widget_arrow_grey, R.drawable.ic_add_grey600_24dp,
                R.drawable.widget_voice_grey, R.drawable.ic_settings_grey600_24dp,
                R.color.colorGreen, R.color.colorOrange, R.color.colorRed));
        return list;
    }

    /**
     * One calendar widget theme: text colours as colour values, everything else as resource ids.
     */
    public static class ThemeItem implements Parcelable {
        private String title;
        private int itemTextColor, headerTextColor, weekdayBackground, headerColor, monthBackground,
                rowColor, prevIcon, nextIcon, addIcon, voiceIcon, settingsIcon, tasksColor,
                eventsColor, birthdayColor;

        public ThemeItem(String title, int itemTextColor, int headerTextColor, int weekdayBackground,
                         int headerColor, int monthBackground, int rowColor, int prevIcon,
                         int nextIcon, int addIcon, int voiceIcon, int settingsIcon, int tasksColor,
                         int eventsColor, int birthdayColor) {
            this.title = title;
            this.itemTextColor = itemTextColor;
            this.headerTextColor = headerTextColor;
            this.weekdayBackground = weekdayBackground;
            this.headerColor = headerColor;
            this.monthBackground = monthBackground;
            this.rowColor = rowColor;
            this.prevIcon = prevIcon;
            this.nextIcon = nextIcon;
            this.addIcon = addIcon;
            this.voiceIcon = voiceIcon;
            this.settingsIcon = settingsIcon;
            this.tasksColor = tasksColor;
            this.eventsColor = eventsColor;
            this.birthdayColor = birthdayColor;
        }

        private ThemeItem(Parcel in) {
            this(in.readString(), in.readInt(), in.readInt(), in.readInt(), in.readInt(), in.readInt(),
                    in.readInt(), in.readInt(), in.readInt(), in.readInt(), in.readInt(), in.readInt(),
                    in.readInt(), in.readInt(), in.readInt());
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(title);
            for (int value : new int[]{itemTextColor, headerTextColor, weekdayBackground, headerColor,
                    monthBackground, rowColor, prevIcon, nextIcon, addIcon, voiceIcon, settingsIcon,
                    tasksColor, eventsColor, birthdayColor}) {
                dest.writeInt(value);
            }
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<ThemeItem> CREATOR = new Creator<ThemeItem>() {
            @Override
            public ThemeItem createFromParcel(Parcel in) {
                return new ThemeItem(in);
            }

            @Override
            public ThemeItem[] newArray(int size) {
                return new ThemeItem[size];
            }
        };

        public String getTitle() {
            return title;
        }

        public int getItemTextColor() {
            return itemTextColor;
        }

        public int getHeaderTextColor() {
            return headerTextColor;
        }

        public int getWeekdayBackground() {
            return weekdayBackground;
        }

        public int getHeaderColor() {
            return headerColor;
        }

        public int getMonthBackground() {
            return monthBackground;
        }

        public int getRowColor() {
            return rowColor;
        }

        public int getPrevIcon() {
            return prevIcon;
        }

        public int getNextIcon() {
            return nextIcon;
        }

        public int getAddIcon() {
            return addIcon;
        }

        public int getVoiceIcon() {
            return voiceIcon;
        }

        public int getSettingsIcon() {
            return settingsIcon;
        }

        public int getTasksColor() {
            return tasksColor;
        }

        public int getEventsColor() {
            return eventsColor;
        }

        public int getBirthdayColor() {
            return birthdayColor;
        }
    }
}
