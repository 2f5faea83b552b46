/*
 * Opens the SettingsDialogs text-to-speech locale picker with the key birthday_tts_locale on the
 * birthday notification fragment's activity each time its view is clicked.
 */
package com.weldelio.software.justreminder.fragments;

import android.view.View;

import com.weldelio.software.justreminder.helpers.SettingsDialogs;

class TtsLocaleClickListener implements View.OnClickListener{

    final BirthdayNotificationFragment fragment;

    TtsLocaleClickListener(BirthdayNotificationFragment fragment) {this.fragment = fragment;}

    @Override
    public void onClick(View v) {
        SettingsDialogs.selectTtsLocale(fragment.getActivity(), "birthday_tts_locale");
    }
}
