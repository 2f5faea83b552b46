/*
 * Builds single-choice AlertDialogs through showChoice. Each public method makes the labels, finds
 * the position of the stored value to pre-check (-1 checks none) and passes a click listener that
 * saves the pick and dismisses. Integer settings go through IntSaver, which saves the position or
 * the matching entry of a value table; string settings use inline listeners. showCleanDialog
 * instead asks for confirmation and then deletes backup files and database rows.
 */
package com.weldelio.software.justreminder.helpers;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.database.Cursor;
import android.graphics.Color;

import com.weldelio.software.justreminder.database.FilesDatabase;
import com.weldelio.software.justreminder.services.AutoSyncAlarm;
import com.dradatra.reminder.beta.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Locale;

/**
 * Dialogs of the settings pages. Each one lists its choices, marks the stored value and saves the
 * picked one under the key its readers use.
 */
public class SettingsDialogs {

    /**
     * Recogniser codes offered for voice input; the same locales serve text-to-speech.
     */
    static final String[] LANGUAGE_CODES = {"en-US", "en-GB", "ru-RU", "uk-UA", "de-DE", "fr-FR",
            "es-ES", "it-IT", "pt-PT", "pl-PL"};

    /**
     * ARGB values matched by position to the led_color_names array resource, so both must keep the
     * same length and order.
     */
    static final int[] LED_COLORS = {Color.WHITE, Color.RED, Color.GREEN, Color.BLUE, Color.YELLOW,
            Color.CYAN, Color.MAGENTA};

    /**
     * The saved value is the hour count, not the position; e.g. the third item saves 6, and 168 is
     * one week.
     */
    static final int[] INTERVAL_HOURS = {1, 3, 6, 12, 24, 48, 168};

    /**
     * Whole numbers 0..max, saved as int.
     */
    public static void selectNumber(Activity activity, int max, String key, String title,
                                    DialogInterface.OnDismissListener listener) {
        // max + 1 labels so both 0 and max are offered; e.g. max 5 gives "0" to "5", and since a
        // position equals its number IntSaver saves the position.
        String[] items = new String[max + 1];
        for (int i = 0; i <= max; i++) items[i] = String.valueOf(i);
        Preferences prefs = new Preferences(activity);
        showChoice(activity, title, items, prefs.loadInt(key), new IntSaver(prefs, key, null), listener);
    }

    /**
     * Same as selectNumber; used for minute values.
     */
    public static void showValueDialog(Activity activity, int max, String key, String title,
                                       DialogInterface.OnDismissListener listener) {
        selectNumber(activity, max, key, title, listener);
    }

    /**
     * Interval in hours, saved as int.
     */
    public static void showIntervalDialog(Activity activity, String key, int titleRes) {
        String[] items = new String[INTERVAL_HOURS.length];
        for (int i = 0; i < items.length; i++) {
            // Each label fills the hours_value string with its hour count.
            items[i] = activity.getString(R.string.hours_value, INTERVAL_HOURS[i]);
        }
        Preferences prefs = new Preferences(activity);
        // indexOf turns the stored hour count back into a position; a value outside the table,
        // such as 0 from an unset key, checks nothing.
        showChoice(activity, activity.getString(titleRes), items,
                indexOf(INTERVAL_HOURS, prefs.loadInt(key)), new IntSaver(prefs, key, INTERVAL_HOURS), null);
    }

    /**
     * First day of the week: 0 Sunday, 1 Monday, saved as int "start_day".
     */
    public static void showStartDayDialog(Activity activity) {
        String[] items = {activity.getString(R.string.sunday_word), activity.getString(R.string.monday_word)};
        Preferences prefs = new Preferences(activity);
        // The stored int is the position itself, so an unset key pre-checks Sunday.
        showChoice(activity, activity.getString(R.string.start_day_title), items,
                prefs.loadInt("start_day"), new IntSaver(prefs, "start_day", null), null);
    }

    /**
     * LED colour, saved as an ARGB int.
     */
    public static void selectLedColor(Activity activity, String key) {
        String[] items = activity.getResources().getStringArray(R.array.led_color_names);
        Preferences prefs = new Preferences(activity);
        // Without hasKey an unset key would read as 0, which matches no colour, so an unset key
        // checks the first entry, white; a stored colour outside the table checks nothing.
        int current = prefs.hasKey(key) ? indexOf(LED_COLORS, prefs.loadInt(key)) : 0;
        showChoice(activity, activity.getString(R.string.led_color_title), items, current,
                new IntSaver(prefs, key, LED_COLORS), null);
    }

    /**
     * Text-to-speech locale, saved as a language tag such as "en-US".
     */
    public static void selectTtsLocale(Activity activity, String key) {
        selectLocale(activity, key, R.string.tts_locale_title);
    }

    /**
     * Recogniser language, saved as a code such as "en-US" under "voice_language".
     */
    public static void selectVoiceLanguage(Activity activity) {
        selectLocale(activity, "voice_language", R.string.voice_language_title);
    }

    /**
     * Calendar for exported events; its id is saved as string "calendar_id".
     */
    public static void showCalendarSelector(Activity activity, final ArrayList<LabelledValue> calendars) {
        // Without calendars no dialog is shown at all.
        if (calendars == null || calendars.isEmpty()) return;
        String[] items = new String[calendars.size()];
        final Preferences prefs = new Preferences(activity);
        String saved = prefs.loadString("calendar_id");
        int current = -1;
        for (int i = 0; i < items.length; i++) {
            items[i] = calendars.get(i).getName();
            // A saved id that matches no calendar leaves current at -1, so nothing is checked.
            if (calendars.get(i).getValue() != null && calendars.get(i).getValue().equals(saved)) current = i;
        }
        showChoice(activity, activity.getString(R.string.select_calendar_title), items, current,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Saves the calendar id, not its name; which indexes calendars because the
                        // labels were built in the same order.
                        prefs.saveString("calendar_id", calendars.get(which).getValue());
                        dialog.dismiss();
                    }
                }, null);
    }

    /**
     * After confirmation removes every local backup file and its files_table record.
     */
    public static void showCleanDialog(final Activity activity) {
        new AlertDialog.Builder(activity)
                .setTitle(R.string.clean_title)
                .setMessage(R.string.clean_message)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // listFiles gives null when the folder does not exist or cannot be read,
                        // and that case is skipped.
                        File[] files = AppUtils.getBackupFolder(activity).listFiles();
                        if (files != null) {
                            for (File file : files) file.delete();
                        }
                        FilesDatabase db = new FilesDatabase(activity);
                        db.open();
                        Cursor c = db.getFilesByType("type_local");
                        // The cursor may be null, so both the loop and the close check it; rows
                        // are deleted while it is still open.
                        while (c != null && c.moveToNext()) {
                            db.deleteFile(c.getLong(c.getColumnIndex("_id")));
                        }
                        if (c != null) c.close();
                        db.close();
                        // The message appears even when nothing was there to remove.
                        MessageHelper.showMessage(activity, activity.getString(R.string.all_files_removed));
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    /**
     * Shared by the speech and voice settings: labels are locale names written in their own
     * language, while the saved value is the raw code.
     */
    private static void selectLocale(Activity activity, final String key, int titleRes) {
        String[] items = new String[LANGUAGE_CODES.length];
        final Preferences prefs = new Preferences(activity);
        String saved = prefs.loadString(key);
        int current = -1;
        for (int i = 0; i < items.length; i++) {
            // Every code must be language-country with one hyphen, otherwise parts[1] throws; e.g.
            // "de-DE" becomes Locale("de", "DE"), labelled in German.
            String[] parts = LANGUAGE_CODES[i].split("-");
            Locale locale = new Locale(parts[0], parts[1]);
            items[i] = locale.getDisplayName(locale);
            // Exact, case-sensitive match, so a stored "en-us" checks nothing.
            if (LANGUAGE_CODES[i].equals(saved)) current = i;
        }
        showChoice(activity, activity.getString(titleRes), items, current,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Saves the code at the picked position, e.g. position 2 saves "ru-RU".
                        prefs.saveString(key, LANGUAGE_CODES[which]);
                        dialog.dismiss();
                    }
                }, null);
    }

    private static void showChoice(Activity activity, String title, String[] items, int checked,
                                   DialogInterface.OnClickListener onPick,
                                   DialogInterface.OnDismissListener listener) {
        // There is no OK button: a tap saves at once through onPick, and Cancel or back only
        // dismisses, leaving the stored value unchanged.
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setTitle(title)
                .setSingleChoiceItems(items, checked, onPick)
                .setNegativeButton(android.R.string.cancel, null)
                .create();
        // onPick also dismisses, so the listener runs after a pick as well as after a cancel.
        if (listener != null) dialog.setOnDismissListener(listener);
        dialog.show();
    }

    /**
     * Linear search for the first match; -1 for no match, which setSingleChoiceItems takes as no
     * item checked.
     */
    private static int indexOf(int[] values, int value) {
        for (int i = 0; i < values.length; i++) {
            if (values[i] == value) return i;
        }
        return -1;
    }

    /**
     * Saves the picked position, or the value at that position, as int and closes the dialog.
     */
    static class IntSaver implements DialogInterface.OnClickListener {
        final Preferences prefs;
        final String key;
        /**
         * When null, the picked position itself is saved.
         */
        final int[] values;

        IntSaver(Preferences prefs, String key, int[] values) {
            this.prefs = prefs;
            this.key = key;
            this.values = values;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            // E.g. in the interval dialog position 4 saves 24; with null values position 4 saves
            // 4.
            prefs.saveInt(key, values == null ? which : values[which]);
            // The backup alarm reads its interval only when armed, so a new one re-arms it.
            if (key.equals("auto_backup_interval") && prefs.loadBoolean("auto_backup")) {
                // The listener holds no activity, so the context comes from the dialog, which is
                // an AlertDialog whenever it is built by showChoice.
                new AutoSyncAlarm().scheduleAutoSync(((AlertDialog) dialog).getContext());
            }
            dialog.dismiss();
        }
    }
}
