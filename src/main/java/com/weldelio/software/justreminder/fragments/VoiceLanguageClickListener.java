/*
 * Opens the SettingsDialogs voice language picker on the voice settings fragment's activity each
 * time its view is clicked.
 */
package com.weldelio.software.justreminder.fragments;

import android.view.View;

import com.weldelio.software.justreminder.helpers.SettingsDialogs;

class VoiceLanguageClickListener implements View.OnClickListener{

    final VoiceSettingsFragment fragment;

    VoiceLanguageClickListener(VoiceSettingsFragment fragment) {this.fragment = fragment;}

    @Override
    public void onClick(View v) {
        SettingsDialogs.selectVoiceLanguage(fragment.getActivity());
    }
}
