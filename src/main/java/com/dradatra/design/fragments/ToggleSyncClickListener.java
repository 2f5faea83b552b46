/*
 * Toggles syncPanel. When it is not VISIBLE, this reloads local backups, hides localContainer and
 * slides the panel in with slideAnimation. Otherwise it calls hideSyncPanel.
 */
package com.dradatra.design.fragments;

import android.view.View;

import com.weldelio.software.justreminder.utils.AnimationHelper;

class ToggleSyncClickListener implements View.OnClickListener {
    final BackupFragment fragment;

    ToggleSyncClickListener(BackupFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (fragment.syncPanel.getVisibility() != View.VISIBLE) {
            fragment.reloadLocalBackups();
            AnimationHelper.hide(fragment.localContainer);
            AnimationHelper.show(fragment.syncPanel, fragment.slideAnimation);
        } else {
            fragment.hideSyncPanel();
        }
    }
}
