/*
 * Shows or hides the editor's animatedView as a check box toggles. Checking makes it visible,
 * sliding it down first when the editor's animate flag is set.
 */
package com.weldelio.software.justreminder;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CompoundButton;

import com.dradatra.reminder.beta.R;

class BackupFileAnimateCheckListener implements CompoundButton.OnCheckedChangeListener {

    final BackupFileEdit editor;

    BackupFileAnimateCheckListener(BackupFileEdit editor){
        this.editor = editor;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked){
            if (editor.animate){
                Animation animation = AnimationUtils.loadAnimation(editor.getApplicationContext(), R.anim.slide_down);
                editor.animatedView.startAnimation(animation);
                editor.animatedView.setVisibility(View.VISIBLE);
            } else {
                editor.animatedView.setVisibility(View.VISIBLE);
            }
        } else {
            // GONE, unlike INVISIBLE, also frees the space the view took in the layout.
            editor.animatedView.setVisibility(View.GONE);
        }
    }
}
