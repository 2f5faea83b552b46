/*
 * Opens the SettingsDialogs LED colour picker with the key birthday_led_color on the fragment's
 * activity each time its view is clicked.
 */
package com.weldelio.software.justreminder.fragments;

import android.view.View;

import com.weldelio.software.justreminder.helpers.SettingsDialogs;

class LedColorClickListener implements View.OnClickListener{

    final BirthdayNotificationFragment fragment;

    LedColorClickListener(BirthdayNotificationFragment fragment) {this.fragment = fragment;}

    @Override
    public void onClick(View v) {
        SettingsDialogs.selectLedColor(fragment.getActivity(), "birthday_led_color");
    }
}
