package com.weldelio.software.justreminder;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

/**
 * Long press on a list of the task editor's chooser: opens TaskListManager with that list's row id
 * as "itemId".
 */
class TaskListEditListener implements AdapterView.OnItemLongClickListener {

    final TaskManager manager;
    final DialogInterface dialog;

    TaskListEditListener(TaskManager manager, DialogInterface dialog){
        this.manager = manager;
        this.dialog = dialog;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        dialog.dismiss();
        manager.startActivity(new Intent(manager, TaskListManager.class).putExtra("itemId", id));
        return true;
    }
}
