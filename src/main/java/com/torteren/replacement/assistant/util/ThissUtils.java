/*
 * Storage, media and package helpers built as static, stateless methods on Android platform
 * services. Storage figures for the external storage volume come either from StorageStatsManager
 * on Android O and later or from StatFs block counts, and are returned as display-ready strings.
 * Media helpers read metadata with MediaMetadataRetriever and turn milliseconds or bits per second
 * into short text. getApkInfo reads label, icon and version from an uninstalled archive into an
 * ApkModel.
 */
package com.torteren.replacement.assistant.util;

import android.annotation.SuppressLint;
import android.app.usage.StorageStatsManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.media.MediaMetadataRetriever;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.os.storage.StorageManager;
import android.text.format.Formatter;
import android.util.Log;

import com.torteren.replacement.assistant.entity.ApkModel;

import java.io.File;
import java.io.IOException;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class ThissUtils {

    public static final String KEY_TYPE = "data_type";
    public static final String KEY_IMG_RES_ID = "icon_res_id";
    public static final String KEY_NAME = "name";
    public static final String KEY_COUNT = "count";
    public static final String KEY_PATH = "img";
    public static final String KEY_DATA = "data";
    public static final String KEY_VOICE_ON = "has_voice";
    public static final String KEY_CLEAR_TYPE = "clear_type";
    public static final String KEY_BIT = "bit";
    public static final String KEY_BOOL = "bool";//执行结果
    public static final String KEY_COMPRESS_INDEX = "compress_index";//压缩率 数值
    public static final String KEY_TRANS_INDEX = "trans_index";//转换 数值
    public static final String KEY_TRANS = "to_trans"; //转换目标 格式
    public static final int CLEAR_ALBUM = 1;
    public static final int ZIP_PIC = 2;

    public static final int MIN_VIDEO_DURATION = 4;

    // 获取sd卡的大小
    @SuppressLint("NewApi")
    public static String getSdTotalSize(Context context) {
        File path = Environment.getExternalStorageDirectory();
        StatFs stat = new StatFs(path.getPath());
        long blockSize = stat.getBlockSizeLong();
        long totalBlocks = stat.getBlockCountLong();
        return Formatter.formatFileSize(context, totalBlocks * blockSize);
    }

    /**
     *
     * 获取sd卡 全部 ，已使用，使用百分比
     */


    public static String[] getSdSizeInfo(Context context) {

        // Slots are total, used and used percentage; on Android O and later an IOException leaves
        // all three null.
        final String[] arrays = new String[3];
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            StorageStatsManager storageStatsManager = (StorageStatsManager) context.getSystemService(Context.STORAGE_STATS_SERVICE);

            try {
                long total = storageStatsManager.getTotalBytes(StorageManager.UUID_DEFAULT);
                long free = storageStatsManager.getFreeBytes(StorageManager.UUID_DEFAULT);
                long used = total - free;
                String totals = Formatter.formatFileSize(context, total);
                String useds = Formatter.formatFileSize(context, used);
                arrays[0] = totals;
                arrays[1] = useds;
                // With 64 GB total and 48 GB free, used is 16 GB and this gives "25.0%";
                // String.format uses the default locale, so the separator may be a comma.
                float usedPercent = 100f * used / total;
                arrays[2] = String.format("%.1f", usedPercent) + "%";

            } catch (IOException e) {
                e.printStackTrace();
            }

        } else {
            // Before O the three values come from separate StatFs reads, so they can differ
            // slightly if storage changes between calls.
            arrays[0] = getSdTotalSize(context);
            arrays[1] = getSdUsedSize(context);
            arrays[2] = calUsedPercent(context);
        }
        return arrays;
    }

    // 获取sd卡的已经使用的大小

    public static String getSdUsedSize(Context context) {

        final File path = Environment.getExternalStorageDirectory();

        StatFs stat = new StatFs(path.getPath());
        long blockSize = stat.getBlockSizeLong();
        long allBlocks = stat.getBlockCountLong();
        // Available blocks exclude blocks reserved by the file system, so the used size below
        // counts reserved space as used.
        long availableBlocks = stat.getAvailableBlocksLong();
        String available = Formatter.formatFileSize(context, availableBlocks * blockSize);
        // The formatted available size is only logged; the method returns the used size.
        Log.i("aaa", "availableBlocksLong =" + available);
        long usedBlocks = allBlocks - availableBlocks;
        return Formatter.formatFileSize(context, usedBlocks * blockSize);
    }


    /**
     * 计算SD卡使用百分比
     */

    public static String calUsedPercent(Context context) {

        final File path = Environment.getExternalStorageDirectory();

        StatFs stat = new StatFs(path.getPath());
        long blockSize = stat.getBlockSizeLong();
        long allBlocks = stat.getBlockCountLong();
        long availableBlocks = stat.getAvailableBlocksLong();
        long usedBlocks = allBlocks - availableBlocks;
        // Same block-based formula as getSdUsedSize, giving a percentage with one decimal place.
        float usedPercent = 100f * usedBlocks / allBlocks;
        return String.format("%.1f", usedPercent) + "%";
    }

    /**
     * 图片格式集合
     */
    public static ArrayList<String> typeListData() {
        // A new list is built on each call, so callers may change it; entries are lower-case
        // extensions without the dot.
        final ArrayList<String> strings = new ArrayList<>();
        strings.add("jpg");
        strings.add("png");
        strings.add("jpeg");
        strings.add("bmp");
        strings.add("webp");
        return strings;
    }

    public static ArrayList<String> getVideoFormat(){
        final ArrayList<String> strings = new ArrayList<>();
        strings.add("mp4");
        strings.add("avi");
        strings.add("wmv");
        strings.add("swf");
        strings.add("ram");
        return strings;
    }


    /**
     * Uses the default time zone and locale; time is epoch milliseconds.
     */
    public static String formatTime(long time) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd");
        Date date = new Date(time);
        return sdf.format(date);
    }

    /**
     * Minutes are not wrapped at 60: 125000 ms gives "02:05" and 3725000 ms gives "62:05".
     */
    public static String updateTime2(long duration) {
        long recLen = duration / 1000;
        long minute = recLen / 60;
        recLen = recLen % 60;
        return String.format(Locale.CHINA, "%02d:%02d", minute, recLen);
    }

    /**
     * 3725000 ms becomes 3725 s, which is 1 hour, 62 minutes wrapped to 2, and 5 seconds, giving
     * "01:02:05".
     */
    public static String updateTime3(long duration) {
        long recLen = duration / 1000;
        long hour = recLen / 3600;
        long minute = recLen / 60;
        minute = minute % 60;
        recLen = recLen % 60;
        return String.format(Locale.CHINA, "%02d:%02d:%02d", hour, minute, recLen);
    }

    /**
     * 获取本地视频时长
     */
    public static long getLocalVideoDuration(String path) {
        long time;
        final MediaMetadataRetriever mmr = new MediaMetadataRetriever();
        mmr.setDataSource(path);
        // The duration metadata is a string of milliseconds, the unit the updateTime helpers
        // expect. A file without it gives 0.
        final String duration = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
        time = duration == null ? 0 : Long.parseLong(duration);
        try {
            // A failed release is only logged, so the duration read above is still returned.
            mmr.release();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return time;
    }

    /**
     * 获取文件格式
     */
    public static String getFileFormat(String name){
        // Without a dot, lastIndexOf gives -1 and the whole name is returned; "a.tar.gz" gives
        // "gz".
        return name.substring(name.lastIndexOf(".") + 1);
    }

    /**
     * 获取apk的相关信息
     * @param path Apk的路径
     * @param context 上下文
     *
     */
    public static ApkModel getApkInfo(String path, Context context) {

        final PackageManager pm = context.getPackageManager();

        // 得到安装包的PackageInfo
        PackageInfo info = pm.getPackageArchiveInfo(path, PackageManager.GET_ACTIVITIES);

        ApkModel apkModel =new ApkModel();

        if (info != null) {
            ApplicationInfo appInfo = info.applicationInfo;
            // Pointing both source paths at the archive lets the label and icon below load from
            // the uninstalled file.
            appInfo.sourceDir = path;
            appInfo.publicSourceDir = path;
            // 得到应用的名称和图标
            String appName = pm.getApplicationLabel(appInfo).toString();
            apkModel.setAppName(appName);
            String versionName=info.versionName;
            Drawable appDrawable=pm.getApplicationIcon(appInfo);
            // Gives text such as "-Name-版本:1.0-"; a missing versionName prints as "null".
            String apkInfo=String.format("-%s-版本:%s-",appName,versionName);
            apkModel.setApkInfo(apkInfo);
            apkModel.setAppDrawable(appDrawable);

        }
        return apkModel;
    }


    public static void test(String path){
        MediaMetadataRetriever media = new MediaMetadataRetriever();
        media.setDataSource(path);

        // The bitrate metadata is a string of bits per second, or null when the file has none.
        String str = media.extractMetadata(MediaMetadataRetriever.METADATA_KEY_BITRATE);
        Log.i("aaa", "str :"+ str);
    }

    /**
     * 格式化码率
     */
    public static String formatBitrate(long bitrate){
        final DecimalFormat decimalFormat = new DecimalFormat("#.00");
        // Steps are powers of 1024: 1536 gives "1.50kbps" and 500 gives "500.00bps"; negative
        // values take the bps branch.
        if(bitrate==0){
            return "0bps";
        }else if(bitrate<1024){
            return decimalFormat.format((double) bitrate) +"bps";
        }else if(bitrate<1024*1024){
            return decimalFormat.format(bitrate/1024.0) +"kbps";
        }else {
            return decimalFormat.format(bitrate/(1024*1024.0)) +"mbps";
        }
    }
}
