package com.weldelio.software.justreminder.widgets;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.weldelio.software.justreminder.module.NotificationSupport;
import com.dradatra.reminder.beta.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Spinner rows naming the widget palette in the order of WidgetColorResources: the colour table,
 * or the stroke table, which starts one row later (no white). The last four colours are listed
 * only when NotificationSupport.isSupported().
 */
class PaletteAdapter extends ArrayAdapter<String> {

    PaletteAdapter(Context context, boolean stroke) {
        super(context, android.R.layout.simple_spinner_item, names(context, stroke));
        setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    }

    private static List<String> names(Context context, boolean stroke) {
        List<String> names = new ArrayList<>(Arrays.asList(
                context.getResources().getStringArray(R.array.widget_colors)));
        if (stroke) names.remove(0);
        if (!NotificationSupport.isSupported()) names = names.subList(0, names.size() - 4);
        return names;
    }
}
