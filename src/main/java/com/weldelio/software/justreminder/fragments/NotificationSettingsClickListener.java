/*
 * Forwards each click on its view to onNotificationSettingsClick of the birthday notification
 * fragment it was built with.
 */
package com.weldelio.software.justreminder.fragments;

import android.view.View;

class NotificationSettingsClickListener implements View.OnClickListener{

    final BirthdayNotificationFragment fragment;

    NotificationSettingsClickListener(BirthdayNotificationFragment fragment) {this.fragment = fragment;}

    @Override
    public void onClick(View v) {
        fragment.onNotificationSettingsClick();
    }
}
