/** Stand-in for the quexin media picker library (not served by any registry here): only the members this app calls. */
package com.quexin.pickmedialib;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Random;

public class FileUtils {

    /** Makes the folder (and its parents) when missing; returns "true" when it exists afterwards. */
    public static String createFolder(String path) {
        File dir = new File(path);
        return String.valueOf(dir.exists() || dir.mkdirs());
    }

    /** Bytes as text: B below 1KB, else one decimal in KB, MB or GB. */
    public static String convertFileSize(long size) {
        long kb = 1024, mb = kb * 1024, gb = mb * 1024;
        if (size >= gb) return String.format(Locale.CHINA, "%.1fGB", (float) size / gb);
        if (size >= mb) return String.format(Locale.CHINA, "%.1fMB", (float) size / mb);
        if (size >= kb) return String.format(Locale.CHINA, "%.1fKB", (float) size / kb);
        return size + "B";
    }

    /** Time stamp plus four random digits, e.g. 20240101120000_0421. */
    public static String getRandomFileName() {
        return new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA).format(new Date())
                + "_" + String.format(Locale.CHINA, "%04d", new Random().nextInt(10000));
    }

    public static String getModifiedTime(String path) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(new File(path).lastModified()));
    }

    public static boolean copyFile(String oldPath, String newPath) {
        try (InputStream in = new FileInputStream(oldPath); OutputStream out = new FileOutputStream(newPath)) {
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /** Copies the folder with everything in it to newPath. */
    public static boolean copyFolder(String oldPath, String newPath) {
        File[] files = new File(oldPath).listFiles();
        if (files == null || !(new File(newPath).exists() || new File(newPath).mkdirs())) return false;
        for (File file : files) {
            String target = newPath + "/" + file.getName();
            if (!(file.isDirectory() ? copyFolder(file.getPath(), target) : copyFile(file.getPath(), target))) {
                return false;
            }
        }
        return true;
    }

    /** Renames the file; across storage volumes, where a rename fails, copies it and deletes the source. */
    public static boolean moveFile(File file, String newPath) {
        return file.renameTo(new File(newPath)) || (copyFile(file.getPath(), newPath) && file.delete());
    }

    public static boolean delFile(String path) {
        return new File(path).delete();
    }

    public static boolean delFile1(String path) {
        return delFile(path);
    }

    /** Deletes the folder with everything in it. */
    public static boolean deleteDirectory(String path) {
        File[] files = new File(path).listFiles();
        if (files != null) {
            for (File file : files) {
                if (!(file.isDirectory() ? deleteDirectory(file.getPath()) : file.delete())) return false;
            }
        }
        return new File(path).delete();
    }
}
