package com.weldelio.software.justreminder.widgets;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;

import com.weldelio.software.justreminder.database.GoogleTasksDatabase;
import com.dradatra.reminder.beta.R;

import java.util.ArrayList;

/**
 * Rows of the tasks widget: every task of GoogleTasksDatabase in row order, in the widget's item
 * text colour. A tap opens TaskManager with long extra "itemId".
 */
class TasksRemoteViewsFactory implements RemoteViewsService.RemoteViewsFactory {
    private Context context;
    private int widgetId;
    private int textColor;
    private ArrayList<Long> ids = new ArrayList<>();
    private ArrayList<String> titles = new ArrayList<>();

    TasksRemoteViewsFactory(Context context, Intent intent) {
        this.context = context;
        widgetId = intent.getIntExtra("appWidgetId", 0);
    }

    @Override
    public void onCreate() {
    }

    @Override
    public void onDataSetChanged() {
        ids.clear();
        titles.clear();
        textColor = context.getSharedPreferences("tasks_pref", Context.MODE_PRIVATE)
                .getInt("tasks_text_color_" + widgetId, 0);
        GoogleTasksDatabase db = new GoogleTasksDatabase(context);
        db.open();
        Cursor c = db.getTasks();
        while (c.moveToNext()) {
            ids.add(c.getLong(c.getColumnIndex("_id")));
            titles.add(c.getString(c.getColumnIndex("title_column")));
        }
        c.close();
        db.close();
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public int getCount() {
        return ids.size();
    }

    @Override
    public RemoteViews getViewAt(int position) {
        RemoteViews view = new RemoteViews(context.getPackageName(), R.layout.list_item_note_widget);
        view.setTextViewText(R.id.note, titles.get(position));
        view.setTextColor(R.id.note, textColor);
        Intent fillIn = new Intent();
        fillIn.putExtra("itemId", ids.get(position).longValue());
        view.setOnClickFillInIntent(R.id.noteBackground, fillIn);
        return view;
    }

    @Override
    public RemoteViews getLoadingView() {
        return null;
    }

    @Override
    public int getViewTypeCount() {
        return 1;
    }

    @Override
    public long getItemId(int position) {
        return ids.get(position);
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }
}
