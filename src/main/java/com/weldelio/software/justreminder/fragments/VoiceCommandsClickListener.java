/*
 * Opens the VoiceHelp screen each time its view is clicked, starting it from the application
 * context of the voice settings fragment's activity.
 */
package com.weldelio.software.justreminder.fragments;

import android.content.Intent;
import android.view.View;

import com.weldelio.software.justreminder.VoiceHelp;

class VoiceCommandsClickListener implements View.OnClickListener{

    final VoiceSettingsFragment fragment;

    VoiceCommandsClickListener(VoiceSettingsFragment fragment) {this.fragment = fragment;}

    @Override
    public void onClick(View v) {
        // Because the start comes from the application context rather than an activity,
        // FLAG_ACTIVITY_NEW_TASK is needed.
        fragment.getActivity().getApplicationContext().startActivity(
                new Intent(fragment.getActivity().getApplicationContext(), VoiceHelp.class)
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
