package com.weldelio.software.justreminder.widgets;

import android.content.Intent;
import android.widget.RemoteViewsService;

/**
 * Day-cell service of the calendar month widget (CalendarWidget).
 */
public class CalendarWidgetService extends RemoteViewsService {

    @Override
    public RemoteViewsFactory onGetViewFactory(Intent intent) {
        return new CalendarWidgetRemoteViewsFactory(getApplicationContext(), intent);
    }
}
