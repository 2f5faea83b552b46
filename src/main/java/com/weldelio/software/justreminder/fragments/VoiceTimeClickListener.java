/*
 * Opens the TimesOfDay screen each time its view is clicked, starting it from the application
 * context of the voice settings fragment's activity.
 */
package com.weldelio.software.justreminder.fragments;

import android.content.Intent;
import android.view.View;

import com.weldelio.software.justreminder.dialogs.utils.TimesOfDay;

class VoiceTimeClickListener implements View.OnClickListener{

    final VoiceSettingsFragment fragment;

    VoiceTimeClickListener(VoiceSettingsFragment fragment) {this.fragment = fragment;}

    @Override
    public void onClick(View v) {
        // Because the application context is not an activity, FLAG_ACTIVITY_NEW_TASK is needed to
        // start the screen.
        fragment.getActivity().getApplicationContext().startActivity(
                new Intent(fragment.getActivity().getApplicationContext(), TimesOfDay.class)
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
