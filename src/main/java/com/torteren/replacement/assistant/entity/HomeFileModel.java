/*
 * Holds one file's listing data, namely the File, its folder, name, count and time strings, plus a
 * numeric type flag and an icon resource derived from the name's extension. setFlagAndIcon reads
 * fileName, so it must run after setFileName; it compares the extension case-insensitively against
 * fixed checks in a set order, and the first match decides. The extension lists are static, shared
 * by all instances, and each is filled the first time its lookup method finds it empty.
 */
package com.torteren.replacement.assistant.entity;

import android.text.TextUtils;

import com.torteren.replacement.assistant.R;

import java.io.File;
import java.util.ArrayList;

public class HomeFileModel {
    /**
     * Filled once by the matching is* method when it finds the list empty, then reused by every
     * instance.
     */
    private static final ArrayList<String> ZIP = new ArrayList<>();
    private static final ArrayList<String> VIDEO = new ArrayList<>();
    private static final ArrayList<String> MUSIC = new ArrayList<>();
    private static final ArrayList<String> PICTURE = new ArrayList<>();
    private File file;
    private String folderPath;
    private String fileName;
    private String count;
    private String time;
    /**
     * Type code set by setFlagAndIcon: 1 archive, 2 PDF, 3 Word, 4 PowerPoint, 5 Excel, 6 video, 7
     * music, 8 text, 9 picture, 10 unknown. It stays 0 until setFlag or setFlagAndIcon runs.
     */
    private int flag;
    /**
     * Mipmap id set with the flag; the picture branch sets none, so a picture keeps whatever icon
     * was there before, which is 0 if none was set.
     */
    private int icon;
    public File getFile() {
        return file;
    }

    public void setFile(File file) {
        this.file = file;
    }

    public String getFolderPath() {
        return folderPath;
    }

    public void setFolderPath(String path) {
        this.folderPath = path;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public int getIcon() {
        return icon;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    /**
     * A null or empty name gets flag 10 and the unknown icon without looking for an extension.
     */
    public void setFlagAndIcon() {
        if (TextUtils.isEmpty(fileName)) {
            setFlag(10);
            setIcon(R.mipmap.ic_file_unknown);
            return;
        }
        // index > 0 rejects a name with no dot (-1) and a leading dot (0). For example ".nomedia"
        // gets 10, while "a.MP4" gives index 1, format ".MP4", and flag 6.
        int index = fileName.lastIndexOf(".");
        if (index > 0) {
            // The format keeps the dot and only the last extension, so "x.tar.gz" yields ".gz",
            // which matches no list and falls to 10.
            String format = fileName.substring(index);
            if (isZip(format)) {//compression zip
                setFlag(1);
                setIcon(R.mipmap.ic_iswj);
            } else if (format.equalsIgnoreCase(".PDF")) {//PDF
                setFlag(2);
                setIcon(R.mipmap.ic_file_pdf);
            } else if (format.equalsIgnoreCase(".doc") || format.equalsIgnoreCase(".docx")) {//Microsoft word
                setFlag(3);
                setIcon(R.mipmap.ic_file_word);
            } else if (format.equalsIgnoreCase(".ppt") || format.equalsIgnoreCase(".pptx")) {//Microsoft powerPoint
                setFlag(4);
                setIcon(R.mipmap.ic_file_ppt);
            } else if (format.equalsIgnoreCase(".xls") || format.equalsIgnoreCase(".xlsx")) {//Microsoft Excel
                setFlag(5);
                setIcon(R.mipmap.ic_file_excel);
            } else if (isVideo(format)) {//video
                setFlag(6);
                setIcon(R.mipmap.ic_file_video);
            } else if (isMusic(format)) {//music
                setFlag(7);
                setIcon(R.mipmap.ic_file_music);
            } else if (format.equalsIgnoreCase(".txt")) {//text
                setFlag(8);
                setIcon(R.mipmap.ic_file_text);
            } else if (isPicture(format)) {//picture
                setFlag(9);
            } else {
                setFlag(10);
                setIcon(R.mipmap.ic_file_unknown);
            }
        } else {
            setFlag(10);
            setIcon(R.mipmap.ic_file_unknown);
        }
    }

    /**
     * Filled on first use, then scanned linearly with equalsIgnoreCase, returning true on the
     * first equal entry; the format must include its dot to match the dotted entries.
     */
    private boolean isZip(String format) {
        if (ZIP.isEmpty()) {
            ZIP.add(".7z");
            ZIP.add(".zip");
            ZIP.add(".tar");
            ZIP.add("7z");
            ZIP.add(".xz");
            ZIP.add(".bzip2");
            ZIP.add(".gzip");
            ZIP.add(".rar");
        }
        for (String str : ZIP) {
            if (str.equalsIgnoreCase(format)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Same lazy fill and case-insensitive scan as isZip, over the video extensions.
     */
    private boolean isVideo(String format) {
        if (VIDEO.isEmpty()) {
            VIDEO.add(".avi");
            VIDEO.add(".mov");
            VIDEO.add(".rmvb");
            VIDEO.add(".rm");
            VIDEO.add(".flv");
            VIDEO.add(".mp4");
            VIDEO.add(".3gp");
        }
        for (String str : VIDEO) {
            if (str.equalsIgnoreCase(format)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Same lazy fill and case-insensitive scan as isZip, over the audio extensions.
     */
    private boolean isMusic(String format) {
        if (MUSIC.isEmpty()) {
            MUSIC.add(".mpeg");
            MUSIC.add(".mp3");
            MUSIC.add(".mpeg-4");
            MUSIC.add(".midi");
            MUSIC.add(".wma");
            MUSIC.add(".flac");
            MUSIC.add(".m4a");
            MUSIC.add(".mid");
            MUSIC.add(".xmf");
            MUSIC.add(".ogg");
            MUSIC.add(".wav");
        }
        for (String str : MUSIC) {
            if (str.equalsIgnoreCase(format)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Same lazy fill and scan; a match sets flag 9 only, leaving icon untouched.
     */
    private boolean isPicture(String format) {
        if (PICTURE.isEmpty()) {
            PICTURE.add(".gif");
            PICTURE.add(".png");
            PICTURE.add(".jpg");
            PICTURE.add(".jpeg");
            PICTURE.add(".webp");
            PICTURE.add(".bmp");
        }
        for (String str : PICTURE) {
            if (str.equalsIgnoreCase(format)) {
                return true;
            }
        }
        return false;
    }
}
