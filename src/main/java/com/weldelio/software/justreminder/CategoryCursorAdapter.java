/*
 * Shows each row of a category cursor as a card with the row's title_column text, tinted with the
 * card color from AppSettings and with the indicator view hidden. getView positions the cursor
 * itself and fills a recycled or newly inflated card, so newView and bindView play no part in the
 * rows the list shows. Counts come from the cursor given to the constructor, while getItemId reads
 * _id through the adapter's current cursor.
 */
package com.weldelio.software.justreminder;

import android.content.Context;
import android.database.Cursor;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.TextView;

import com.weldelio.software.justreminder.helpers.AppSettings;
import com.dradatra.reminder.beta.R;

public class CategoryCursorAdapter extends CursorAdapter {

    Context context;
    AppSettings settings;
    /**
     * The constructor's cursor, which getCount and getView read directly rather than through
     * getCursor().
     */
    private Cursor cursor;
    LayoutInflater inflater;

    final TaskManager manager;

    public CategoryCursorAdapter(TaskManager manager, Context context, Cursor cursor){
        super(context, cursor);
        this.manager = manager;
        this.context = context;
        this.settings = new AppSettings(context);
        this.inflater = LayoutInflater.from(context);
        this.cursor = cursor;
        cursor.moveToFirst();
    }

    @Override
    public int getCount()
    {
        return cursor.getCount();
    }

    @Override
    public Object getItem(int position)
    {
        return super.getItem(position);
    }

    @Override
    public long getItemId(int position)
    {
        Cursor c = getCursor();
        c.moveToPosition(position);

        // getColumnIndex gives -1 when the cursor has no _id column.
        return c.getLong(c.getColumnIndex("_id"));
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent)
    {
        return inflater.inflate(R.layout.list_item_category_card, null);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        cursor.moveToPosition(position);
        if (convertView == null) {
            // Inflating with a null parent means the card's root layout params are not applied.
            convertView = inflater.inflate(R.layout.list_item_category_card, null);
        }
        String txt = cursor.getString(cursor.getColumnIndex("title_column"));
        ((TextView) convertView.findViewById(R.id.textView)).setText(txt);
        ((CardView) convertView.findViewById(R.id.card)).setCardBackgroundColor(settings.getCardColor());
        convertView.findViewById(R.id.indicator).setVisibility(View.GONE);
        return convertView;
    }

    @Override
    public void bindView(View convertView, Context context, Cursor cursor){
    }
}
