/*
 * Wraps the support-library permission calls around a stored context: checkPermission reports
 * whether one permission is already granted, requestPermission asks through the given activity,
 * and showInfo puts the permission name into a string resource and shows it as a long Toast.
 */
package com.weldelio.software.justreminder.helpers;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.widget.Toast;

import com.dradatra.reminder.beta.R;

/**
 * Runtime permission checks and requests. Request results reach the activity's
 * onRequestPermissionsResult.
 */
public class PermissionHelper {
    private Context context;

    public PermissionHelper(Context context) {
        this.context = context;
    }

    public boolean checkPermission(String permission) {
        // Only PERMISSION_GRANTED counts; any denied permission gives false.
        return ContextCompat.checkSelfPermission(context, permission)
                == PackageManager.PERMISSION_GRANTED;
    }

    public void requestPermission(Activity activity, String[] permissions, int requestCode) {
        ActivityCompat.requestPermissions(activity, permissions, requestCode);
    }

    /**
     * Tells the user why the permission is needed.
     */
    public void showInfo(Activity activity, String permission) {
        Toast.makeText(activity, activity.getString(R.string.permission_info, permission),
                Toast.LENGTH_LONG).show();
    }
}
