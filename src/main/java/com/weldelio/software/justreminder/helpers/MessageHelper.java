/*
 * Shows the text as a short Toast on the given context and returns at once.
 */
package com.weldelio.software.justreminder.helpers;

import android.content.Context;
import android.widget.Toast;

/**
 * Short on-screen messages.
 */
public class MessageHelper {
    public static void showMessage(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
}
