/*
 * Shows strings as centered TextViews whose size depends on string length and whose color follows
 * the dark_theme preference. Every item reports as disabled. Each getView call rereads that
 * preference and overwrites the static textColor, which all instances share; it holds LTGRAY until
 * the first call.
 */
package com.dradatra.widgets;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

public class ThemedSpinnerAdapter extends ArrayAdapter<String> {

    public static int textColor = Color.LTGRAY;

    public ThemedSpinnerAdapter(Context context, int resource, List<String> objects) {
        super(context, resource, objects);
    }

    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }

    @Override
    public boolean isEnabled(int position) {
        return false;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The cast assumes the resource layout produces a TextView.
        TextView view = (TextView) super.getView(position, convertView, parent);
        String item = getItem(position);
        // Strings of up to three characters get 11sp and longer ones get 10sp; for example, "Mon"
        // is 11sp and "Monday" is 10sp.
        if (item.length() <= 3) {
            view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        } else {
            view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        }

        SharedPreferences sPrefs = getContext().getSharedPreferences("ui_settings", Context.MODE_PRIVATE);
        if(sPrefs.getBoolean("dark_theme", false)){
            textColor = getContext().getResources().getColor(android.R.color.white);
        } else textColor = getContext().getResources().getColor(android.R.color.black);

        view.setTextColor(textColor);
        view.setGravity(Gravity.CENTER);
        return view ;
    }
}
