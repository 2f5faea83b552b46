/*
 * Answers every list-adapter request with a new NotesRemoteViewsFactory built from the application
 * context and the requesting intent.
 */
package com.weldelio.software.justreminder.widgets;

import android.content.Intent;
import android.widget.RemoteViewsService;

public class CurrentNotesService extends RemoteViewsService {

    @Override
    public RemoteViewsFactory onGetViewFactory(Intent intent) {
        return new NotesRemoteViewsFactory(getApplicationContext(), intent);
    }
}
