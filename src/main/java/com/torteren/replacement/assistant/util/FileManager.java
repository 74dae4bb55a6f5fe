package com.torteren.replacement.assistant.util;

import android.content.Context;
import android.os.Environment;
import android.text.format.Formatter;

import com.torteren.replacement.assistant.R;
import com.torteren.replacement.assistant.entity.FileBean;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Finds documents on shared storage by walking it. Hidden folders and the top-level Android
 * folder are skipped.
 */
public class FileManager {
    private static FileManager instance;
    private final Context context;

    private FileManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized FileManager getInstance(Context context) {
        if (instance == null) {
            instance = new FileManager(context);
        }
        return instance;
    }

    /**
     * type 0 gives every kind of document; other values work as in getFilesByTypejt.
     */
    public List<FileBean> getFilesByType(int type) {
        ArrayList<FileBean> list = new ArrayList<>();
        File root = Environment.getExternalStorageDirectory();
        scan(root, root, type, list);
        return list;
    }

    /**
     * pos is the kind, as the file screen's tabs pass it: 3 Word, 4 Excel, 5 PPT, 6 PDF, 7 TXT.
     */
    public List<FileBean> getFilesByTypejt(int pos) {
        return getFilesByType(pos);
    }

    private void scan(File root, File dir, int type, ArrayList<FileBean> list) {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                if (!file.getName().startsWith(".") && !(dir.equals(root) && file.getName().equals("Android"))) {
                    scan(root, file, type, list);
                }
            } else {
                int kind = getKind(file.getName());
                if (kind != 0 && (type == 0 || type == kind)) {
                    list.add(new FileBean(file.getName(), file.getAbsolutePath(),
                            Formatter.formatFileSize(context, file.length()), getIconId(kind)));
                }
            }
        }
    }

    /**
     * Kind of a document by its extension, ignoring case: 3 Word, 4 Excel, 5 PPT, 6 PDF, 7 TXT,
     * and 0 for anything else.
     */
    private static int getKind(String name) {
        int index = name.lastIndexOf(".");
        if (index < 0) {
            return 0;
        }
        String ext = name.substring(index + 1).toLowerCase(Locale.ROOT);
        switch (ext) {
            case "doc":
            case "docx":
                return 3;
            case "xls":
            case "xlsx":
                return 4;
            case "ppt":
            case "pptx":
                return 5;
            case "pdf":
                return 6;
            case "txt":
                return 7;
            default:
                return 0;
        }
    }

    private static int getIconId(int kind) {
        switch (kind) {
            case 3:
                return R.mipmap.ic_file_word;
            case 4:
                return R.mipmap.ic_file_excel;
            case 5:
                return R.mipmap.ic_file_ppt;
            case 6:
                return R.mipmap.ic_file_pdf;
            default:
                return R.mipmap.ic_file_text;
        }
    }
}
