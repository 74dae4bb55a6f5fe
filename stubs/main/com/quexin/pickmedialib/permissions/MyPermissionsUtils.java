/** Stand-in for the quexin media picker library (not served by any registry here): only the members this app calls. */
package com.quexin.pickmedialib.permissions;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContract;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.content.ContextCompat;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Runs the listener at once when every permission is held; otherwise explains why in a dialog and,
 * on 确定, asks for them: all-files access on the system settings page, the others through the
 * runtime prompt. The listener runs once everything is granted, and not at all on a refusal.
 */
public class MyPermissionsUtils {
    private static final String MANAGE = "android.permission.MANAGE_EXTERNAL_STORAGE";
    private static final AtomicInteger sNextKey = new AtomicInteger();

    public interface HavePermissionListener {
        void havePermission();
    }

    public static void requestPermissions(Activity activity, String reason, HavePermissionListener listener, String... permissions) {
        if (isGranted(activity, permissions)) {
            listener.havePermission();
            return;
        }
        new AlertDialog.Builder(activity)
                .setTitle("权限申请")
                .setMessage(reason)
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", (dialog, which) -> ask((ComponentActivity) activity, listener, permissions))
                .show();
    }

    /** Below Android 11 all-files access is the plain storage permission. */
    private static String map(String permission) {
        return MANAGE.equals(permission) && Build.VERSION.SDK_INT < Build.VERSION_CODES.R
                ? "android.permission.WRITE_EXTERNAL_STORAGE" : permission;
    }

    public static boolean isGranted(Context context, String... permissions) {
        for (String permission : permissions) {
            if (MANAGE.equals(map(permission)) ? !Environment.isExternalStorageManager()
                    : ContextCompat.checkSelfPermission(context, map(permission)) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    private static void ask(ComponentActivity activity, HavePermissionListener listener, String... permissions) {
        String[] asked = new String[permissions.length];
        boolean manage = false;
        for (int i = 0; i < permissions.length; i++) {
            asked[i] = map(permissions[i]);
            manage |= MANAGE.equals(asked[i]);
        }
        if (manage) {
            launch(activity, new ActivityResultContracts.StartActivityForResult(), new Intent(
                    Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION, Uri.parse("package:" + activity.getPackageName())),
                    listener, permissions);
        } else {
            launch(activity, new ActivityResultContracts.RequestMultiplePermissions(), asked, listener, permissions);
        }
    }

    /** Registers a one-shot launcher, so the answer reaches the listener without the activity's help. */
    private static <I, O> void launch(ComponentActivity activity, ActivityResultContract<I, O> contract, I input,
                                      HavePermissionListener listener, String... permissions) {
        Object[] launcher = new Object[1];
        launcher[0] = activity.getActivityResultRegistry().register("MyPermissionsUtils" + sNextKey.incrementAndGet(), contract, result -> {
            ((ActivityResultLauncher<?>) launcher[0]).unregister();
            if (isGranted(activity, permissions)) listener.havePermission();
        });
        ((ActivityResultLauncher<I>) launcher[0]).launch(input);
    }
}
