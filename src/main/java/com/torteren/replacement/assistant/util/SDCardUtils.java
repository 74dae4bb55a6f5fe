package com.torteren.replacement.assistant.util;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;
import android.text.format.Formatter;

import java.io.File;

public class SDCardUtils {

    /**
     * Used and total size as "used/total", e.g. "12.30 GB/64.00 GB". type 0 is the device's shared
     * storage, any other value the system data partition.
     */
    public static String getStorageInfo(Context context, int type) {
        File path = type == 0 ? Environment.getExternalStorageDirectory() : Environment.getDataDirectory();
        StatFs stat = new StatFs(path.getPath());
        long total = stat.getTotalBytes();
        long used = total - stat.getAvailableBytes();
        return Formatter.formatFileSize(context, used) + "/" + Formatter.formatFileSize(context, total);
    }
}
