/*
 * Forwards each click on its view to the auto-language toggle of the voice settings fragment it
 * was built with.
 */
package com.weldelio.software.justreminder.fragments;

import android.view.View;

class AutoLanguageClickListener implements View.OnClickListener{

    final VoiceSettingsFragment fragment;

    AutoLanguageClickListener(VoiceSettingsFragment fragment) {this.fragment = fragment;}

    @Override
    public void onClick(View v) {
        fragment.toggleAutoLanguage();
    }
}
