/*
 * Opens a file in another app through a chooser: the extension picks a MIME type, and from Android
 * N on the file is wrapped in a FileProvider content URI with read permission granted, since plain
 * file URIs cannot be handed to other apps there.
 */
package com.torteren.replacement.assistant.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.webkit.MimeTypeMap;

import androidx.core.content.FileProvider;

import java.io.File;
import java.util.Locale;

public class OpenFileUtil {

    /**
     * Offers the file to the apps that can view its type, chosen by extension; an unknown type is
     * offered as any type.
     */
    public static void openAllFile(Activity activity, File file) {
        String name = file.getName();
        // Without a dot lastIndexOf gives -1, so the whole name becomes the extension; e.g.
        // "Notes.TXT" gives "txt".
        String ext = name.substring(name.lastIndexOf(".") + 1).toLowerCase(Locale.ROOT);
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
        if (type == null) {
            type = "*/*";
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(activity, "yfhecv.com.uzloxkjmtw.fileprovider", file);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(file);
        }
        intent.setDataAndType(uri, type);
        activity.startActivity(Intent.createChooser(intent, "打开文件"));
    }
}
