/*
 * Shows one preview page per theme from getThemes. On save, it stores the index of the page on
 * screen, plus several colours of that theme, under keys ending in the widget id, then redraws
 * through CalendarWidget.updateWidget. getThemes rebuilds the list in a fixed order on each call,
 * so a stored index maps back to the same theme when CalendarWidget reads it later. Reordering or
 * removing themes would change what widgets that are already saved display.
 */
package com.weldelio.software.justreminder.widgets;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.dradatra.reminder.beta.R;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * Configures a calendar month widget: a pager previews each theme; saving writes the theme and
 * this month into "calendar_pref" (keys suffixed with the widget id) and redraws the widget.
 */
public class CalendarWidgetConfig extends WidgetConfigActivity {
    private ViewPager pager;
    private ArrayList<ThemeItem> themes;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When start returns false, nothing below runs, and pager and themes stay null.
        if (!start(R.layout.calendar_widget_config_layout)) return;
        themes = getThemes(this);
        pager = (ViewPager) findViewById(R.id.pager);
        pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // Each page is built from its position and the full theme list.
                return ThemePreviewFragment.newInstance(position, themes);
            }

            @Override
            public int getCount() {
                // The page count equals the theme count, so every pager position is a valid index
                // into themes in save.
                return themes.size();
            }
        });
    }

    /**
     * Stores the shown theme: its index for the widget frame, and the cell colours that
     * CalendarWidgetRemoteViewsFactory reads (reminders = tasks colour, today = events colour).
     * The widget opens on the current month.
     */
    @Override
    void save() {
        // The page on screen when save runs is the chosen theme, and its position becomes the
        // stored index.
        int position = pager.getCurrentItem();
        ThemeItem theme = themes.get(position);
        Calendar calendar = Calendar.getInstance();
        SharedPreferences pref = getSharedPreferences("calendar_pref", MODE_PRIVATE);
        // Month and year are taken from now, so every save sets the widget back to the current
        // month, including a reconfigure opened from the widget's settings button.
        pref.edit().putInt("calendar_theme_" + widgetId, position)
                .putInt("calendar_item_text_color_" + widgetId, theme.getItemTextColor())
                .putInt("calendar_row_color_" + widgetId, theme.getRowColor())
                .putInt("calendar_reminder_color_" + widgetId, theme.getTasksColor())
                .putInt("calendar_birthday_color_" + widgetId, theme.getBirthdayColor())
                .putInt("calendar_current_color_" + widgetId, theme.getEventsColor())
                .putInt("calendar_month_" + widgetId, calendar.get(Calendar.MONTH))
                .putInt("calendar_year_" + widgetId, calendar.get(Calendar.YEAR))
                .commit();
        // This redraw reads the keys that were just committed through the same preferences object.
        CalendarWidget.updateWidget(this, AppWidgetManager.getInstance(this), pref, widgetId);
        done();
    }

    /**
     * The themes in pager order.
     */
    static ArrayList<ThemeItem> getThemes(Context context) {
        // Only the two text colours are resolved to colour values here; all other entries stay
        // resource ids. This matches how CalendarWidget applies them, with setTextColor for the
        // text colours and setBackgroundResource or setImageViewResource for the rest.
        int black = context.getResources().getColor(R.color.colorBlack);
        int white = context.getResources().getColor(R.color.colorWhite);
        ArrayList<ThemeItem> list = new ArrayList<>();
        // Index 0, the default theme: black item text, white header text, a grey weekday row under
        // a blue header, and white month and row backgrounds. Tasks are green, events blue and
        // birthdays red.
        list.add(new ThemeItem(context.getString(R.string.widget_theme_light), black, white,
                R.color.grey_light, R.color.colorBlue, R.color.colorWhite, R.color.colorWhite,
                R.drawable.widget_arrow_white, R.drawable.widget_arrow_white, R.drawable.ic_add_white_24dp,
                R.drawable.widget_voice_white, R.drawable.ic_settings_white_24dp,
                R.color.colorGreen, R.color.colorBlue, R.color.colorRed));
        // Index 1: white text for both items and header, dark grey backgrounds under a black
        // header. Tasks are light green, events light blue and birthdays pink.
        list.add(new ThemeItem(context.getString(R.string.widget_theme_dark), white, white,
                R.color.colorGrayDark, R.color.colorBlack, R.color.colorGrayDark, R.color.colorGrayDark,
                R.drawable.widget_arrow_white, R.drawable.widget_arrow_white, R.drawable.ic_add_white_24dp,
                R.drawable.widget_voice_white, R.drawable.ic_settings_white_24dp,
                R.color.colorLightCreen, R.color.colorLightBlue, R.color.colorPink));
        return list;
    }

    /**
     * One calendar widget theme: text colours as colour values, everything else as resource ids,
     * in the order of the getters.
     */
    public static class ThemeItem implements Parcelable {
        private String title;
        /**
         * Fourteen entries at fixed positions 0 to 13, one per getter. A Parcel carries only this
         * array and the title, so a new field needs both a slot here and a getter index.
         */
        private int[] values;

        public ThemeItem(String title, int itemTextColor, int headerTextColor, int weekdayBackground,
                         int headerColor, int monthBackground, int rowColor, int prevIcon,
                         int nextIcon, int addIcon, int voiceIcon, int settingsIcon, int tasksColor,
                         int eventsColor, int birthdayColor) {
            this.title = title;
            // The order here defines the getter indices. For example, tasksColor lands at 11,
            // which getTasksColor reads.
            values = new int[]{itemTextColor, headerTextColor, weekdayBackground, headerColor,
                    monthBackground, rowColor, prevIcon, nextIcon, addIcon, voiceIcon, settingsIcon,
                    tasksColor, eventsColor, birthdayColor};
        }

        /**
         * This must read in the order writeToParcel writes: title first, then the int array.
         */
        private ThemeItem(Parcel in) {
            title = in.readString();
            values = in.createIntArray();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(title);
            dest.writeIntArray(values);
        }

        @Override
        public int describeContents() {
            // 0 means the parcel holds no file descriptors.
            return 0;
        }

        /**
         * Parcelable needs this to rebuild a ThemeItem, or an array of them, from a Parcel.
         */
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
            return values[0];
        }

        public int getHeaderTextColor() {
            return values[1];
        }

        public int getWeekdayBackground() {
            return values[2];
        }

        public int getHeaderColor() {
            return values[3];
        }

        public int getMonthBackground() {
            return values[4];
        }

        public int getRowColor() {
            return values[5];
        }

        public int getPrevIcon() {
            return values[6];
        }

        public int getNextIcon() {
            return values[7];
        }

        public int getAddIcon() {
            return values[8];
        }

        public int getVoiceIcon() {
            return values[9];
        }

        public int getSettingsIcon() {
            return values[10];
        }

        public int getTasksColor() {
            return values[11];
        }

        public int getEventsColor() {
            return values[12];
        }

        public int getBirthdayColor() {
            return values[13];
        }
    }
}
