/*
 * Reacts to a color spinner choice by storing the matching stroke drawable on the owning config
 * and showing it on the preview view right away.
 */
package com.weldelio.software.justreminder.widgets;

import android.view.View;
import android.widget.AdapterView;

class VoiceWidgetColorSpinnerListener implements AdapterView.OnItemSelectedListener {

    final VoiceWidgetConfig owner;

    VoiceWidgetColorSpinnerListener(VoiceWidgetConfig owner) {
        this.owner = owner;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Positions map through getStrokeDrawableResource, so position 0 gives the red stroke.
        owner.backgroundResource = WidgetColorResources.getStrokeDrawableResource(position);
        owner.previewView.setBackgroundResource(owner.backgroundResource);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
}
