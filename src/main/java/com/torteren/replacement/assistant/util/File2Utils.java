package com.torteren.replacement.assistant.util;

import java.io.File;
import java.util.Locale;

public class File2Utils {

    /**
     * Deletes a single file. Returns false when the path is missing, is a folder, or cannot be
     * deleted.
     */
    public static boolean deleteFile(String path) {
        File file = new File(path);
        return file.isFile() && file.delete();
    }

    /**
     * Size in bytes; 0 when the file does not exist.
     */
    public static long getFileSize(File file) {
        return file.exists() ? file.length() : 0;
    }

    /**
     * For example, 512 gives "512 B", 1536 gives "1.5 KB" and 3145728 gives "3.0 MB".
     */
    public static String convertFileSize(long size) {
        long kb = 1024;
        long mb = kb * 1024;
        long gb = mb * 1024;
        if (size >= gb) {
            return String.format(Locale.CHINA, "%.1f GB", (float) size / gb);
        } else if (size >= mb) {
            return String.format(Locale.CHINA, "%.1f MB", (float) size / mb);
        } else if (size >= kb) {
            return String.format(Locale.CHINA, "%.1f KB", (float) size / kb);
        } else {
            return size + " B";
        }
    }
}
