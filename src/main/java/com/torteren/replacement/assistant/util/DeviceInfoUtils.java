/*
 * Builds multi-line, label-prefixed text for an info screen from three sources: Build constants
 * and display metrics, /proc/cpuinfo plus the runtime core count, and the activity manager's
 * memory figures with StatFs readings of the data and shared-storage partitions. Each public
 * method returns one string on its own; getCpuInfo relies on the private cpuinfo parser and
 * getDeviceStorage on statText.
 */
package com.torteren.replacement.assistant.util;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.text.format.Formatter;
import android.util.DisplayMetrics;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.Arrays;

/**
 * Readable device, CPU and storage text for the phone info screen, one item per line.
 */
public class DeviceInfoUtils {

    public static String getDeviceAllInfo(Context context) {
        // Pixel size and density come from the resources' current configuration, so width and
        // height follow the present orientation.
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return "品牌：" + Build.BRAND + "\n"
                + "型号：" + Build.MODEL + "\n"
                + "制造商：" + Build.MANUFACTURER + "\n"
                + "设备名：" + Build.DEVICE + "\n"
                + "产品名：" + Build.PRODUCT + "\n"
                + "主板：" + Build.BOARD + "\n"
                + "硬件：" + Build.HARDWARE + "\n"
                + "Android版本：" + Build.VERSION.RELEASE + "\n"
                + "API级别：" + Build.VERSION.SDK_INT + "\n"
                + "系统版本号：" + Build.DISPLAY + "\n"
                + "屏幕分辨率：" + dm.widthPixels + " x " + dm.heightPixels + "\n"
                + "屏幕密度：" + dm.densityDpi + " dpi";
    }

    /**
     * The processor name comes from /proc/cpuinfo ("Hardware" or "model name" line) and is left out
     * when that file cannot be read or has neither line.
     */
    public static String getCpuInfo() {
        StringBuilder sb = new StringBuilder();
        // Null means no readable name, and the processor line is then skipped rather than printed
        // empty.
        String name = getCpuName();
        if (name != null) {
            sb.append("处理器：").append(name).append("\n");
        }
        sb.append("核心数：").append(Runtime.getRuntime().availableProcessors()).append("\n");
        sb.append("硬件：").append(Build.HARDWARE).append("\n");
        // Arrays.toString renders the ABI list in brackets, e.g. "[arm64-v8a, armeabi-v7a]".
        sb.append("支持的架构：").append(Arrays.toString(Build.SUPPORTED_ABIS));
        return sb.toString();
    }

    private static String getCpuName() {
        try {
            BufferedReader reader = new BufferedReader(new FileReader("/proc/cpuinfo"));
            String line;
            String name = null;
            while ((line = reader.readLine()) != null) {
                // A Hardware line wins over any model name line, whichever comes first, and the
                // last Hardware line is kept; among model name lines only the first counts, and
                // only while no Hardware line has been seen.
                if (line.startsWith("Hardware") || (name == null && line.startsWith("model name"))) {
                    // Takes the text after the first colon, e.g. "Hardware\t: ABC" gives "ABC"; a
                    // line with no colon gives -1 + 1 = 0 and is kept whole, trimmed.
                    name = line.substring(line.indexOf(':') + 1).trim();
                }
            }
            reader.close();
            return name;
        } catch (IOException e) {
            return null;
        }
    }

    public static String getDeviceStorage(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        // getMemoryInfo fills the passed object in place; its fields are read right after.
        am.getMemoryInfo(memoryInfo);
        return "运行内存总量：" + Formatter.formatFileSize(context, memoryInfo.totalMem) + "\n"
                + "运行内存可用：" + Formatter.formatFileSize(context, memoryInfo.availMem) + "\n"
                + statText(context, "系统存储", Environment.getDataDirectory()) + "\n"
                + statText(context, "共享存储", Environment.getExternalStorageDirectory());
    }

    private static String statText(Context context, String label, File path) {
        StatFs stat = new StatFs(path.getPath());
        long total = stat.getTotalBytes();
        // Available bytes are what apps may still use, so the used figure below also counts space
        // reserved for the system.
        long free = stat.getAvailableBytes();
        return label + "总量：" + Formatter.formatFileSize(context, total) + "\n"
                + label + "已用：" + Formatter.formatFileSize(context, total - free) + "\n"
                + label + "可用：" + Formatter.formatFileSize(context, free);
    }
}
