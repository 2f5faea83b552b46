/*
 * Forwards each click on its view to onNotificationClick of the birthday notification fragment it
 * was built with.
 */
package com.weldelio.software.justreminder.fragments;

import android.view.View;

class NotificationClickListener implements View.OnClickListener{

    final BirthdayNotificationFragment fragment;

    NotificationClickListener(BirthdayNotificationFragment fragment) {this.fragment = fragment;}

    @Override
    public void onClick(View v) {
        fragment.onNotificationClick();
    }
}
