package com.weldelio.software.justreminder.helpers;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.support.v4.content.ContextCompat;

import com.dradatra.reminder.beta.R;

/**
 * Look of the app from the "dark_theme" setting, and the colours named by the calendar colour
 * settings. The context is only read when a method runs.
 */
public class AppSettings {
    /**
     * Colour names stored in "reminders_color", "birthday_color" and "current_color", and the
     * colour resources they stand for (same order).
     */
    public static final String[] COLOR_NAMES = {"red", "violet", "green", "light_green",
            "light_blue", "blue", "yellow", "orange", "grey", "pink", "sand", "brown",
            "deep_purple", "deep_orange", "lime", "indigo"};
    public static final int[] COLOR_IDS = {R.color.colorRed, R.color.colorViolet,
            R.color.colorGreen, R.color.colorLightCreen, R.color.colorLightBlue,
            R.color.colorBlue, R.color.colorYellow, R.color.colorOrange, R.color.colorGrey,
            R.color.colorPink, R.color.colorSand, R.color.colorBrown, R.color.colorDeepPurple,
            R.color.colorDeepOrange, R.color.colorLime, R.color.colorIndigo};

    private static final int[] MARKERS = {R.drawable.drawable_red, R.drawable.drawable_green,
            R.drawable.drawable_blue, R.drawable.drawable_yellow, R.drawable.drawable_indigo,
            R.drawable.drawable_grey};

    private Context context;

    public AppSettings(Context context) {
        this.context = context;
    }

    private boolean isDark() {
        return new Preferences(context).loadBoolean("dark_theme");
    }

    private int color(int resId) {
        return ContextCompat.getColor(context, resId);
    }

    public int getStyle() {
        return isDark() ? R.style.AppTheme_Dark : R.style.AppTheme;
    }

    public int getStatusBarColor() {
        return color(isDark() ? R.color.colorBlack : R.color.colorIndigo);
    }

    public int getScreenOrientation() {
        return ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
    }

    public int getBackgroundColor() {
        return color(isDark() ? R.color.colorGrayDark : R.color.grey_light);
    }

    public int getCardColor() {
        return color(isDark() ? R.color.colorGrayDark : R.color.colorWhite);
    }

    /**
     * Background resource of list cards.
     */
    public int getCardBackground() {
        return isDark() ? R.color.colorGrayDark : R.color.colorWhite;
    }

    /**
     * Drawable of a map marker by its index; indexes past the end wrap around.
     */
    public int getMarkerIcon(int marker) {
        return MARKERS[Math.abs(marker) % MARKERS.length];
    }

    /**
     * Colour resource for a stored colour name; an unknown or missing name gives grey.
     */
    public int getColorResource(String colorName) {
        return colorFor(colorName, R.color.colorGrey);
    }

    private int colorFor(String colorName, int fallback) {
        if (colorName != null) {
            for (int i = 0; i < COLOR_NAMES.length; i++) {
                if (COLOR_NAMES[i].equalsIgnoreCase(colorName)) return COLOR_IDS[i];
            }
        }
        return fallback;
    }

    public int getReminderColor() {
        return colorFor(new Preferences(context).loadString("reminders_color"), R.color.colorGreen);
    }

    public int getBirthdayColor() {
        return colorFor(new Preferences(context).loadString("birthday_color"), R.color.colorRed);
    }

    public int getCurrentColor() {
        return colorFor(new Preferences(context).loadString("current_color"), R.color.colorBlue);
    }
}
