/** Stand-in for the doris media picker library (not served by any registry here): only the members this app calls. */
package com.doris.media.picker.utils;

import android.content.Context;

/** Same work as the quexin stand-in's MediaUtils. */
public class MediaUtils {

    /** Deletes the file and drops it from the media store. */
    public static void deleteImage(Context context, String path) {
        com.quexin.pickmedialib.MediaUtils.deletePicture(context, path);
    }

    public static void refreshSystemMedia(Context context, String path) {
        com.quexin.pickmedialib.MediaUtils.refreshSystemMedia(context, path);
    }
}
