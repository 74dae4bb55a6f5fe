/*
 * Application subclass that stores itself in a static field so any code can reach it through
 * getContext, runs one-time library and database setup at startup, and hands out storage folder
 * paths. Most path getters build a folder path, ask FileUtils.createFolder to create it, and
 * return the path whether or not creation worked, since the result is only printed or logged.
 * attachBaseContext runs before onCreate, so MultiDex is installed before any setup code runs, and
 * the static field stays null until onCreate assigns it.
 */
package com.torteren.replacement.assistant;

import android.app.Application;
import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.multidex.MultiDex;

import com.doris.media.picker.model.MediaPickerParameter;
import com.torteren.replacement.assistant.ad.AdConfig;
import com.torteren.replacement.assistant.util.CityDbUtil;
import com.torteren.replacement.assistant.util.RxHttpManager;
import com.qmuiteam.qmui.arch.QMUISwipeBackActivityManager;
import com.quexin.pickmedialib.FileUtils;
import com.umeng.commonsdk.UMConfigure;

import java.io.File;

import org.litepal.LitePal;

public class App extends Application {
    //单例
    private static App context;
    private static final String TAG = "App";

    public static App getContext() {
        return context;
    }

    public String getDatabasePath() {
        // Beside the cache folder getCachePath picks, so absent external storage falls back to internal.
        return new File(getCachePath()).getParent() + "/databases";
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned first, so getContext already returns this instance while the library setup
        // calls below run.
        context = this;
        LitePal.initialize(this);
        QMUISwipeBackActivityManager.init(this);
        RxHttpManager.init(this);

        // The helper is only used to open the city database once at startup and is not kept
        // afterwards.
        CityDbUtil cityDbUtil = new CityDbUtil();
        cityDbUtil.openDatabase(context);
        // Pre-initialises analytics with the key from AdConfig and the channel string resource;
        // this call only prepares the SDK and does not start it.
        UMConfigure.preInit(this, AdConfig.UmengId, getString(R.string.channel));
    }

    public String getImgPath() {
        // Result is the public Pictures folder plus "/" plus the app_name string, for example
        // ".../Pictures/<app_name>".
        String path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsolutePath() + "/" + getText(R.string.app_name);
        System.out.println(FileUtils.createFolder(path));
        return path;

    }

    public String getVideoPath() {
        String path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES).getAbsolutePath() + "/" + getText(R.string.app_name);
        System.out.println(FileUtils.createFolder(path));
        return path;
    }

    public String getDownloadPath() {
        String path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath() + "/" + getText(R.string.app_name);
        System.out.println(FileUtils.createFolder(path));
        return path;
    }

    /**
     * A type of 1 gives DCIM/Screenshots; any other value, including 0, gives
     * Pictures/Screenshots.
     */
    public String getSystemScreenshotPath(int type) {//系统默认截屏路径
        String path = Environment.getExternalStoragePublicDirectory(type == 1 ? Environment.DIRECTORY_DCIM : Environment.DIRECTORY_PICTURES).getAbsolutePath() + "/Screenshots";
        System.out.println("getSystemScreenshotPath: " + path);
        FileUtils.createFolder(path);
        return path;
    }

    public String getCacheTempPath() {
        String path = getCachePath() + "/temp";
        FileUtils.createFolder(path);
        return path;
    }

    /**
     * Prefers the app's external cache folder; getExternalCacheDir gives null when external
     * storage is not available, and then the internal cache folder is used instead.
     */
    public String getCachePath() {
        File file = getExternalCacheDir();
        if (file == null || !file.exists()) {
            return getCacheDir().getAbsolutePath();
        }
        return file.getAbsolutePath();
    }

    public String getAudioPath() {
        // The trailing slash lets callers append a bare file name; the ringtones folder lies in
        // app-specific external storage.
        return getExternalFilesDir("ringtones").getPath() + "/";
    }

    public String getPrivatePath() {
        // Builds /data/data/<package>/<app_name>/p and reads the package name from the static
        // instance.
        String path = "/data/data/" + context.getPackageName() + "/" + getText(R.string.app_name) + "/p";
        logD("getPrivatePath(): ", path, FileUtils.createFolder(path));
        return path;
    }

    /**
     * Joins the parts with no separator, so the createFolder result follows the path directly; a
     * null or empty array logs an empty line.
     */
    private void logD(String... msgs) {
        StringBuilder info = new StringBuilder();
        if (msgs != null && msgs.length > 0) {
            for (String s : msgs) {
                info.append(s);
            }
        }
        Log.d(TAG, info.toString());
    }

    public String getPrivateVedioPath() {
        String path = "/data/data/" + context.getPackageName() + "/" + getText(R.string.app_name) + "/pvedio";
        logD("getPrivateVedioPath(): ", path, FileUtils.createFolder(path));
        return path;
    }

    public String getImgParentPath() {
        String path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsolutePath();
        logD("getImgParentPath(): ", path, FileUtils.createFolder(path));
        return path;
    }


    /**
     * Each call returns a fresh picker setup: dark status bar, topBar page colour and a white
     * permission button with a white border.
     */
    public MediaPickerParameter getMediaPickerParameter() {
        return new MediaPickerParameter()
                .statusThemeDark()
                .pageColor(ContextCompat.getColor(context, R.color.topBar))
                .permissionBtnColorRes(R.color.white)
                .permissionBtnBorderColorRes(R.color.white);
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Runs before onCreate, so classes in the secondary dex files can load during startup.
        MultiDex.install(this);

    }

    /**
     * Static, so it depends on onCreate having set the instance; the path ends with a slash, and
     * the result of mkdirs is not checked.
     */
    public static String getAlbumDir() {
        String path = context.getFilesDir() + "/album/";
        File dir = new File(path);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return path;
    }

    public void showToast(final String msg) {
        // A new Handler on the main looper handles the empty message, so the toast is always shown
        // on the UI thread even when showToast is called from a worker thread.
        new Handler(getMainLooper()) {
            @Override
            public void handleMessage(Message message) {
                super.handleMessage(message);
                Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
            }
        }.sendEmptyMessage(0);
    }


}
