package com.dradatra.design.fragments;

import android.content.Context;
import android.widget.Toast;

/**
 * Short messages of the backup screen.
 */
class Notifier {
    private final Context context;

    Notifier(Context context) {
        this.context = context;
    }

    void show(int resId) {
        Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
    }
}
