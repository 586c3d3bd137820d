package com.ixdavia.payservice.recharge.permision;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;

public class PermissionUtils {

    /**
     * Check permission granted
     *
     * @param context  Context
     * @param permission permission for check
     * @return if permission granted return true, else return false
     */
    public static boolean isGranted(Context context, PermissionEnum permission) {
        // Below Android M, permissions are granted at install time, so this returns true without
        // asking the system.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M
                ||  ContextCompat.checkSelfPermission(context, permission.toString())
                == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Check permissions granted
     *
     * @param context  Context
     * @param permission permissions@{@link PermissionEnum permission} for check
     * @return if permissions granted return true, else return false
     */
    public static boolean isGranted(Context context, PermissionEnum... permission) {
        // Gives true only when every permission is granted; an empty argument list also returns
        // true.
        boolean isGran = false;
        for (PermissionEnum p : permission) {
            if (!isGranted(context, p)) {
                // Stops at the first permission that is not granted.
                return isGran;
            }
        }
        return !isGran;
    }

    /**
     * Open settings for the application.
     *
     * @param packageName application's package name
     * @return intent for get settings for the application
     */
    public static Intent openApplicationSettings(String packageName) {
        Intent intent;
        // The details-settings action exists from Gingerbread on; on older systems an empty Intent
        // with no action is returned.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            intent = new Intent(
                    Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            // The settings screen finds the app through a package URI, for example "package:"
            // followed by the package name.
            intent.setData(Uri.parse("package:" + packageName));
        } else {
            intent = new Intent();
        }

        return intent;
    }

    /**
     * Open settings for the application.
     *
     * @param packageName application's package name
     * @param context context to launch
     */
    public static void openApplicationSettings(Context context, String packageName) {
        // Launches only on Gingerbread or later, so nothing happens on older systems instead of
        // starting an empty Intent.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            Intent intent = openApplicationSettings(packageName);
            context.startActivity(intent);
        }
    }
}
