/** Stand-in for the quexin media picker library (not served by any registry here): only the members this app calls. */
package com.quexin.pickmedialib;

import android.app.Activity;
import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.media.MediaScannerConnection;
import android.os.Environment;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * Finds pictures, videos and audio in shared storage by walking it, and keeps the system media
 * store in step with files written or deleted.
 */
public class MediaUtils {
    private static final List<String> PICTURES = Arrays.asList("jpg", "jpeg", "png", "gif", "webp", "bmp");
    private static final List<String> VIDEOS = Arrays.asList("mp4", "3gp", "mkv", "avi", "mov", "webm");
    private static final List<String> AUDIOS = Arrays.asList("mp3", "wav", "aac", "m4a", "flac", "ogg", "amr");

    public interface LoadMediaCallback {
        void callback(ArrayList<MediaModel> mediaModels);
    }

    public static void loadPictures(Activity activity, LoadMediaCallback callback) {
        load(activity, 1, callback);
    }

    public static void loadVideos(Activity activity, LoadMediaCallback callback) {
        load(activity, 2, callback);
    }

    public static void loadAudios(Activity activity, LoadMediaCallback callback) {
        load(activity, 3, callback);
    }

    /**
     * Walks storage off the main thread; the list, newest first, is handed back on the main thread.
     */
    private static void load(Activity activity, int flag, LoadMediaCallback callback) {
        new Thread(() -> {
            ArrayList<MediaModel> list = new ArrayList<>();
            walk(Environment.getExternalStorageDirectory(), flag, list);
            Collections.sort(list, (a, b) -> Long.compare(new File(b.getPath()).lastModified(), new File(a.getPath()).lastModified()));
            activity.runOnUiThread(() -> callback.callback(list));
        }).start();
    }

    private static void walk(File dir, int flag, ArrayList<MediaModel> list) {
        File[] files = dir.listFiles();
        if (files == null) return;
        for (File file : files) {
            if (file.getName().startsWith(".")) continue;
            if (file.isDirectory()) {
                if (!file.getName().equals("Android")) walk(file, flag, list);
                continue;
            }
            String name = file.getName();
            String ext = name.substring(name.lastIndexOf('.') + 1).toLowerCase(Locale.ROOT);
            List<String> kind = flag == 1 ? PICTURES : flag == 2 ? VIDEOS : AUDIOS;
            if (kind.contains(ext)) {
                list.add(new MediaModel(file.getAbsolutePath(), file.length(), flag == 1 ? 0 : duration(file), flag));
            }
        }
    }

    /** Duration in ms from the file's metadata, 0 when it has none. */
    private static long duration(File file) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(file.getAbsolutePath());
            String d = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            return d == null ? 0 : Long.parseLong(d);
        } catch (RuntimeException e) {
            // a file the decoder cannot read has no duration
            return 0;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }

    /** Tells the media store to (re)scan the path: a new file is added, a missing one removed. */
    public static void refreshSystemMedia(Context context, String path) {
        MediaScannerConnection.scanFile(context, new String[]{path}, null, null);
    }

    public static void deletePicture(Context context, String path) {
        delete(context, path);
    }

    public static void deleteVideo(Context context, String path) {
        delete(context, path);
    }

    private static void delete(Context context, String path) {
        new File(path).delete();
        refreshSystemMedia(context, path);
    }
}
