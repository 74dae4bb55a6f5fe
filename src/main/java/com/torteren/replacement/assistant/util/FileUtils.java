package com.torteren.replacement.assistant.util;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * File and folder helpers working on absolute paths.
 */
public class FileUtils {

    /**
     * Deletes a file, or a folder with everything in it.
     */
    public static boolean deleteFile(String path) {
        File file = new File(path);
        if (file.isDirectory()) {
            return deleteDirectory(path);
        }
        return delFile(path);
    }

    /**
     * Deletes a single file. Returns false when it is missing, is a folder, or cannot be deleted.
     */
    public static boolean delFile(String path) {
        File file = new File(path);
        return file.isFile() && file.delete();
    }

    /**
     * Deletes the folder and everything in it. Returns false when it is not a folder or something
     * in it could not be deleted.
     */
    public static boolean deleteDirectory(String path) {
        File dir = new File(path);
        if (!dir.isDirectory()) {
            return false;
        }
        return deleteFolder(path) && dir.delete();
    }

    /**
     * Empties the folder and keeps the folder itself.
     */
    public static boolean deleteFolder(String path) {
        File[] files = new File(path).listFiles();
        boolean result = true;
        if (files != null) {
            for (File file : files) {
                if (file.isDirectory()) {
                    result &= deleteDirectory(file.getAbsolutePath());
                } else {
                    result &= file.delete();
                }
            }
        }
        return result;
    }

    /**
     * Copies one file, creating the target's folder when needed. An existing target is
     * overwritten.
     */
    public static boolean copyFile(String srcPath, String destPath) {
        File dest = new File(destPath);
        if (dest.getParentFile() != null) {
            dest.getParentFile().mkdirs();
        }
        try {
            InputStream in = new FileInputStream(srcPath);
            OutputStream out = new FileOutputStream(dest);
            byte[] b = new byte[8192];
            int l;
            while ((l = in.read(b)) != -1) {
                out.write(b, 0, l);
            }
            out.close();
            in.close();
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Returns the renamed file, or null when the target name is taken or the rename fails.
     */
    public static File renameFile(String oldPath, String newPath) {
        File newFile = new File(newPath);
        if (newFile.exists()) {
            return null;
        }
        return new File(oldPath).renameTo(newFile) ? newFile : null;
    }

    /**
     * Time stamp plus four random digits, e.g. "20240301_153012_4821".
     */
    public static String getRandomFileName() {
        String time = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.CHINA).format(new Date());
        return time + "_" + Util.getRandomInt(1000, 10000);
    }

    public static void shareFile(Context context, String path) {
        Util.shareFile(context, path);
    }

    /**
     * Absolute paths of all files in the folder and its subfolders.
     */
    public static List<String> getAllDataFileNames(String folderPath) {
        List<String> names = new ArrayList<>();
        File[] files = new File(folderPath).listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.isDirectory()) {
                    names.addAll(getAllDataFileNames(file.getAbsolutePath()));
                } else {
                    names.add(file.getAbsolutePath());
                }
            }
        }
        return names;
    }

    /**
     * Last-modified time of the file as "yyyy-MM-dd HH:mm".
     */
    public static String getModifiedTime(String path) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(new File(path).lastModified()));
    }
}
