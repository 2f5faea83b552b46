/*
 * Gives each binding request a new CurrentTaskRemoteViewsFactory, built on the application context
 * and on the intent that bound the service.
 */
package com.weldelio.software.justreminder.widgets;

import android.content.Intent;
import android.widget.RemoteViewsService;

/**
 * List service of the current-reminders widget (CurrentTaskWidget).
 */
public class CurrentTaskService extends RemoteViewsService {

    @Override
    public RemoteViewsFactory onGetViewFactory(Intent intent) {
        return new CurrentTaskRemoteViewsFactory(getApplicationContext(), intent);
    }
}
