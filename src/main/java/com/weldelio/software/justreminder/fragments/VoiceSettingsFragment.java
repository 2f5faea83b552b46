/*
 * Builds the voice settings screen and connects each row to a small click listener that either
 * calls back into this fragment or opens another screen. The auto-language checkbox is loaded from
 * the auto_language preference, and the manual language row is enabled only while auto language is
 * off. toggleAutoLanguage keeps the preference, the checkbox and that row in step. The action bar
 * title is set when the view is created and set back to the general settings title on detach.
 */
package com.weldelio.software.justreminder.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.weldelio.software.justreminder.helpers.Preferences;
import com.dradatra.reminder.beta.R;

public class VoiceSettingsFragment extends Fragment {

    private ActionBar actionBar;
    private CheckBox autoLanguageCheck;
    private TextView languageText;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.settings_voice, container, false);
        actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(R.string.voice_block);
        }

        RelativeLayout autoLanguageLayout = (RelativeLayout) view.findViewById(R.id.autoLanguage);
        autoLanguageLayout.setOnClickListener(new AutoLanguageClickListener(this));
        autoLanguageCheck = (CheckBox) view.findViewById(R.id.autoLanguageCheck);
        // The preference is read only here, and after that the checkbox holds the current value
        // that toggleAutoLanguage reads.
        boolean isAuto = new Preferences(getActivity().getApplicationContext()).loadBoolean("auto_language");
        autoLanguageCheck.setChecked(isAuto);
        languageText = (TextView) view.findViewById(R.id.voiceLanguage);
        languageText.setOnClickListener(new VoiceLanguageClickListener(this));
        if (isAuto) languageText.setEnabled(false);
        else languageText.setEnabled(true);

        TextView timeText = (TextView) view.findViewById(R.id.voiceTime);
        timeText.setOnClickListener(new VoiceTimeClickListener(this));

        TextView commandsText = (TextView) view.findViewById(R.id.voiceCommands);
        commandsText.setOnClickListener(new VoiceCommandsClickListener(this));
        return view;
    }

    /**
     * Called by AutoLanguageClickListener. The box is read before it is flipped, so a checked box
     * means auto language is being turned off: that branch saves false, unchecks the box and
     * enables the manual language row, and the other branch does the reverse.
     */
    final void toggleAutoLanguage() {
        Preferences prefs = new Preferences(getActivity().getApplicationContext());
        if (autoLanguageCheck.isChecked()){
            prefs.saveBoolean("auto_language", false);
            autoLanguageCheck.setChecked(false);
            languageText.setEnabled(true);
        } else {
            prefs.saveBoolean("auto_language", true);
            autoLanguageCheck.setChecked(true);
            languageText.setEnabled(false);
        }
    }

    /**
     * Puts back the general settings title that onCreateView replaced.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(R.string.action_settings);
        }
    }
}
