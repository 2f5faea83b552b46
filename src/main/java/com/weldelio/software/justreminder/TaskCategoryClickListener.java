/*
 * Handles a pick in the category dialog, where which indexes manager.categories. When enabled, the
 * task moves to the picked category at once. Otherwise the pick is only shown in categoryView and
 * stored as categoryId.
 */
package com.weldelio.software.justreminder;

import android.content.DialogInterface;

class TaskCategoryClickListener implements android.content.DialogInterface.OnClickListener {

    final TaskManager manager;
    final boolean enabled;

    TaskCategoryClickListener(TaskManager manager, boolean enabled){
        this.manager = manager;
        this.enabled = enabled;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        if (enabled){
            manager.moveTask(manager.categories.get(which).getId());
        } else {
            manager.categoryView.setText(manager.categories.get(which).getTitle());
            manager.categoryId = manager.categories.get(which).getId();
        }
    }
}
