/** Stand-in for the permission library (not served by any registry here): only the members this app calls. */
package com.hjq.permissions;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;

import androidx.core.content.ContextCompat;

public final class XXPermissions {
    /** Request code of the settings page; BaseActivity/BaseFragment react to it in onActivityResult. */
    public static final int REQUEST_CODE = 1025;

    private XXPermissions() {
    }

    /**
     * True when every given permission is granted. All-files access is the storage manager
     * state from API 30 on, and the write-storage runtime permission before that.
     */
    public static boolean isGranted(Context context, String... permissions) {
        for (String permission : permissions) {
            boolean granted;
            if (Permission.MANAGE_EXTERNAL_STORAGE.equals(permission)) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    granted = Environment.isExternalStorageManager();
                } else {
                    granted = ContextCompat.checkSelfPermission(context, Permission.WRITE_EXTERNAL_STORAGE)
                            == PackageManager.PERMISSION_GRANTED;
                }
            } else {
                granted = ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
            }
            if (!granted) {
                return false;
            }
        }
        return true;
    }

    /** Opens this app's system settings page. */
    public static void startPermissionActivity(Activity activity) {
        startPermissionActivity(activity, new String[0]);
    }

    /**
     * Opens the system page where the user grants the permissions: the all-files access page
     * for MANAGE_EXTERNAL_STORAGE on API 30+, else this app's details page.
     */
    public static void startPermissionActivity(Activity activity, String... permissions) {
        Uri uri = Uri.parse("package:" + activity.getPackageName());
        Intent intent;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && permissions.length == 1
                && Permission.MANAGE_EXTERNAL_STORAGE.equals(permissions[0])) {
            intent = new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION, uri);
        } else {
            intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, uri);
        }
        activity.startActivityForResult(intent, REQUEST_CODE);
    }

    /** Same as above, with the permissions given as arrays (Kotlin callers pass arrayOf(...)). */
    public static void startPermissionActivity(Activity activity, String[]... groups) {
        int count = 0;
        for (String[] group : groups) {
            count += group.length;
        }
        String[] permissions = new String[count];
        int i = 0;
        for (String[] group : groups) {
            for (String permission : group) {
                permissions[i++] = permission;
            }
        }
        startPermissionActivity(activity, permissions);
    }
}
