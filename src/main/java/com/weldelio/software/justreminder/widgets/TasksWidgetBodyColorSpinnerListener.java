/*
 * Turns a body color spinner choice into a color from WidgetColorResources, keeps the owner's
 * current body alpha on it, stores it as bodyColor and paints the body preview.
 */
package com.weldelio.software.justreminder.widgets;

import android.view.View;
import android.widget.AdapterView;

class TasksWidgetBodyColorSpinnerListener implements AdapterView.OnItemSelectedListener {

    final TasksWidgetConfig owner;

    TasksWidgetBodyColorSpinnerListener(TasksWidgetConfig owner) {
        this.owner = owner;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        int color = WidgetColorResources.getColorResource(position);
        owner.bodyColor = owner.getResources().getColor(color);
        // Reapplying the alpha stops a color change from undoing the transparency set with the
        // seek bar.
        owner.bodyColor = owner.applyAlpha(owner.bodyColor, owner.bodyAlpha);
        owner.bodyView.setBackgroundColor(owner.bodyColor);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
}
