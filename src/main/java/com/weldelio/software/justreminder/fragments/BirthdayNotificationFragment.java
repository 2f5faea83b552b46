/*
 * Inflates the birthday notification options and hands its clicks to separate listener classes,
 * which call back into onNotificationClick and onNotificationSettingsClick. The global check box
 * shows the inverse of the "birthday_custom_notification" preference. updateOptions enables the
 * LED colour and TTS locale rows only while that box is unchecked. The box is not bound to the
 * preference, so onNotificationClick saves and flips the box together to keep them in step.
 */
package com.weldelio.software.justreminder.fragments;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.weldelio.software.justreminder.helpers.Preferences;
import com.dradatra.reminder.beta.R;

/**
 * Birthday notification options. While "use global settings" is on, the birthday LED colour and
 * TTS locale rows are disabled and birthday notifications use the defaults.
 */
public class BirthdayNotificationFragment extends Fragment {

    private CheckBox globalCheck;
    private TextView ledColorText, ttsLocaleText;

    public BirthdayNotificationFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.birthday_notification_layout, container, false);
        RelativeLayout globalOptions = (RelativeLayout) view.findViewById(R.id.globalOptions);
        globalOptions.setOnClickListener(new NotificationClickListener(this));
        globalCheck = (CheckBox) view.findViewById(R.id.globalOptionsCheck);
        // Checked means global settings, which is the inverse of the stored custom flag.
        globalCheck.setChecked(!new Preferences(getActivity()).loadBoolean("birthday_custom_notification"));

        ledColorText = (TextView) view.findViewById(R.id.ledColor);
        ledColorText.setOnClickListener(new LedColorClickListener(this));
        ttsLocaleText = (TextView) view.findViewById(R.id.ttsLocale);
        ttsLocaleText.setOnClickListener(new TtsLocaleClickListener(this));
        view.findViewById(R.id.notificationSettings)
                .setOnClickListener(new NotificationSettingsClickListener(this));
        // Sets the rows' initial enabled state to match the restored check box.
        updateOptions();
        return view;
    }

    private void updateOptions() {
        ledColorText.setEnabled(!globalCheck.isChecked());
        ttsLocaleText.setEnabled(!globalCheck.isChecked());
    }

    /**
     * Flips between the global notification settings and the birthday-specific ones.
     */
    void onNotificationClick() {
        // Example: with the box checked (global), custom becomes true, which is saved; the box is
        // then unchecked and the two rows are enabled.
        boolean custom = globalCheck.isChecked();
        new Preferences(getActivity()).saveBoolean("birthday_custom_notification", custom);
        globalCheck.setChecked(!custom);
        updateOptions();
    }

    /**
     * Opens the system notification settings of this application.
     */
    void onNotificationSettingsClick() {
        Intent intent;
        // From Android O the per-app notification settings screen exists; older versions open the
        // app details screen instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
                    .putExtra(Settings.EXTRA_APP_PACKAGE, getActivity().getPackageName());
        } else {
            intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                    Uri.parse("package:" + getActivity().getPackageName()));
        }
        startActivity(intent);
    }
}
