package com.weldelio.software.justreminder;

import android.content.Intent;
import android.view.View;

/**
 * "New reminder" button of the calendar screen's action menu: opens the reminder editor.
 */
class ReminderClickListener implements View.OnClickListener {

    final CalendarActivity activity;

    ReminderClickListener(CalendarActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.actionsMenu.collapse();
        activity.startActivity(new Intent(activity, BackupFileEdit.class));
    }
}
