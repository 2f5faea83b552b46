package com.weldelio.software.justreminder;

import android.view.View;

/**
 * "New birthday" button of the calendar screen's action menu.
 */
class BirthdayClickListener implements View.OnClickListener {

    final CalendarActivity activity;

    BirthdayClickListener(CalendarActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.actionsMenu.collapse();
        activity.openBirthdayEditor();
    }
}
