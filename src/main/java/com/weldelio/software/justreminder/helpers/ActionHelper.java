package com.weldelio.software.justreminder.helpers;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

/**
 * Starts the action a reminder names: a phone or Skype call, a link, or another application.
 */
public class ActionHelper {

    /**
     * Types "skype", "skype_video" and "skype_chat" open Skype with the target as user name; any
     * other type dials the number.
     */
    public static void makeCall(String number, String type, Context context) {
        Intent intent;
        if (type != null && type.startsWith("skype")) {
            String action = "?call";
            if (type.matches("skype_video")) action = "?call&video=true";
            else if (type.matches("skype_chat")) action = "?chat";
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse("skype:" + number + action));
        } else {
            intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + number));
        }
        start(context, intent);
    }

    public static void openLink(String url, Context context) {
        start(context, new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    /**
     * Does nothing when the package has no launcher activity (or is not installed).
     */
    public static void launchApplication(String pkg, Context context) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(pkg);
        if (intent != null) start(context, intent);
    }

    private static void start(Context context, Intent intent) {
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Log.e("ActionHelper", "No application for " + intent.getData());
        }
    }
}
