package com.torteren.replacement.assistant.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

public class DecompressionUtils {

    /**
     * Packs the files and folders (with their contents) into outFile. Each one sits at the top of
     * the archive under its own name. Returns false on any error.
     */
    public static boolean zipFiles(List<File> files, File outFile) {
        try {
            ZipOutputStream zos = new ZipOutputStream(new FileOutputStream(outFile));
            for (File file : files) {
                zipFile(zos, file, file.getName());
            }
            zos.close();
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    private static void zipFile(ZipOutputStream zos, File file, String entryName) throws IOException {
        if (file.isDirectory()) {
            // A folder gets its own entry, so empty folders survive the round trip.
            zos.putNextEntry(new ZipEntry(entryName + "/"));
            zos.closeEntry();
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    zipFile(zos, child, entryName + "/" + child.getName());
                }
            }
        } else {
            zos.putNextEntry(new ZipEntry(entryName));
            InputStream in = new FileInputStream(file);
            copy(in, zos);
            in.close();
            zos.closeEntry();
        }
    }

    /**
     * Extracts zip into folder, creating it and any subfolders. Returns false on any error, or
     * when an entry would land outside folder.
     */
    public static boolean upZipFile(File zip, String folder) {
        try {
            File dir = new File(folder);
            dir.mkdirs();
            String dirPath = dir.getCanonicalPath() + File.separator;
            ZipFile zipFile = new ZipFile(zip);
            Enumeration<? extends ZipEntry> entries = zipFile.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = entries.nextElement();
                File target = new File(dir, entry.getName());
                if (!target.getCanonicalPath().startsWith(dirPath)) {
                    zipFile.close();
                    return false;
                }
                if (entry.isDirectory()) {
                    target.mkdirs();
                } else {
                    target.getParentFile().mkdirs();
                    InputStream in = zipFile.getInputStream(entry);
                    OutputStream out = new FileOutputStream(target);
                    copy(in, out);
                    out.close();
                    in.close();
                }
            }
            zipFile.close();
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] b = new byte[8192];
        int l;
        while ((l = in.read(b)) != -1) {
            out.write(b, 0, l);
        }
    }
}
