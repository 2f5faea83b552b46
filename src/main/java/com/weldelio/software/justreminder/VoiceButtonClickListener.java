package com.weldelio.software.justreminder;

import android.view.View;

/**
 * Voice button of the calendar screen: starts speech recognition there.
 */
class VoiceButtonClickListener implements View.OnClickListener {

    final CalendarActivity activity;

    VoiceButtonClickListener(CalendarActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startVoiceRecognition();
    }
}
