/*
 * Shows a string resource as a short message through MessageHelper, using the context given at
 * construction.
 */
package com.dradatra.design.fragments;

import android.content.Context;

import com.weldelio.software.justreminder.helpers.MessageHelper;

/**
 * Short messages of the backup screen.
 */
class Notifier {
    private final Context context;

    Notifier(Context context) {
        this.context = context;
    }

    void show(int resId) {
        MessageHelper.showMessage(context, context.getString(resId));
    }
}
