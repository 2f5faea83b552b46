package com.weldelio.software.justreminder.language;

import android.content.Context;

import com.weldelio.software.justreminder.helpers.Preferences;

import java.util.Locale;

/**
 * Chooses the locale that speech uses.
 */
public class LanguageHelper {

    public LanguageHelper() {
    }

    /**
     * Birthdays use the locale saved under "birthday_tts_locale" (a tag such as "en-US" or
     * "en_US"); otherwise, or when none is saved, the device locale.
     */
    public Locale getLocale(Context context, boolean birthday) {
        if (birthday) {
            String tag = new Preferences(context).loadString("birthday_tts_locale");
            if (tag != null && !tag.matches("")) {
                String[] parts = tag.split("[-_]");
                return parts.length > 1 ? new Locale(parts[0], parts[1]) : new Locale(parts[0]);
            }
        }
        return Locale.getDefault();
    }
}
