package com.weldelio.software.justreminder.widgets;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;

import com.weldelio.software.justreminder.database.GoogleTasksDatabase;

/**
 * Rows of the tasks widget: every task of GoogleTasksDatabase in row order, in the widget's item
 * text colour, on no colour of their own. A tap opens TaskManager with long extra "itemId".
 */
class TasksRemoteViewsFactory extends NotesRemoteViewsFactory {

    TasksRemoteViewsFactory(Context context, Intent intent) {
        super(context, intent);
    }

    @Override
    public void onDataSetChanged() {
        ids.clear();
        notes.clear();
        colors.clear();
        textColor = context.getSharedPreferences("tasks_pref", Context.MODE_PRIVATE)
                .getInt("tasks_text_color_" + widgetId, 0);
        GoogleTasksDatabase db = new GoogleTasksDatabase(context);
        db.open();
        Cursor c = db.getTasks();
        while (c.moveToNext()) {
            ids.add(c.getLong(c.getColumnIndex("_id")));
            notes.add(c.getString(c.getColumnIndex("title_column")));
            colors.add(0);
        }
        c.close();
        db.close();
    }
}
