/*
 * Turns a header color spinner choice into a color from WidgetColorResources, keeps the owner's
 * current header alpha on it, stores it as headerColor and paints the header preview.
 */
package com.weldelio.software.justreminder.widgets;

import android.view.View;
import android.widget.AdapterView;

class TasksWidgetHeaderColorSpinnerListener implements AdapterView.OnItemSelectedListener {

    final TasksWidgetConfig owner;

    TasksWidgetHeaderColorSpinnerListener(TasksWidgetConfig owner) {
        this.owner = owner;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        int color = WidgetColorResources.getColorResource(position);
        owner.headerColor = owner.getResources().getColor(color);
        // Reapplying the alpha stops a color change from undoing the transparency set with the
        // seek bar.
        owner.headerColor = owner.applyAlpha(owner.headerColor, owner.headerAlpha);
        owner.headerView.setBackgroundColor(owner.headerColor);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
}
