package com.weldelio.software.justreminder.widgets;

import android.content.Intent;
import android.widget.RemoteViewsService;

public class TasksWidgetService extends RemoteViewsService {

    @Override
    public RemoteViewsFactory onGetViewFactory(Intent intent) {
        // Each widget's adapter intent carries its appWidgetId extra to this factory.
        return new TasksRemoteViewsFactory(getApplicationContext(), intent);
    }
}
