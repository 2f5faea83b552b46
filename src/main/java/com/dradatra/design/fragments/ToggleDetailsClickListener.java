/*
 * Toggles detailsPanel. Any state other than VISIBLE, INVISIBLE included, counts as closed: it
 * calls showDetailsPanel, hides statsHeader and slides the panel in with slideAnimation. Otherwise
 * it calls hideDetailsPanel.
 */
package com.dradatra.design.fragments;

import android.view.View;

import com.weldelio.software.justreminder.utils.AnimationHelper;

class ToggleDetailsClickListener implements View.OnClickListener {
    final BackupFragment fragment;

    ToggleDetailsClickListener(BackupFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (fragment.detailsPanel.getVisibility() != View.VISIBLE) {
            fragment.showDetailsPanel();
            AnimationHelper.hide(fragment.statsHeader);
            AnimationHelper.show(fragment.detailsPanel, fragment.slideAnimation);
        } else {
            fragment.hideDetailsPanel();
        }
    }
}
