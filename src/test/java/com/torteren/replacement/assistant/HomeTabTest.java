/*
 * Checks the 首页 tab's battery and storage lines and the photo, video and audio cleaning screens
 * its tiles open, using files with set modification times in shared storage. The static helpers
 * here open a tile's screen, wait for a row, make a timed file and find text; HomeTabDocsTest uses
 * them too. phone() must run before any file is written, because it moves the storage root that
 * Jobs.sharedFile writes under. The clean tests then check which files are listed, their
 * newest-first order, what clearing deletes and which screen a row's picture opens.
 */
package com.torteren.replacement.assistant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Environment;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.torteren.replacement.assistant.activity.ClearActivity;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowStatFs;

/** The 首页 tab of MainActivity: its status lines and the media cleaning screens it opens. */
@RunWith(RobolectricTestRunner.class)
public class HomeTabTest {

    /**
     * The device as a phone has it. The public folders (Movies, Download...) lie in shared storage,
     * which Robolectric keeps apart. Screens of earlier tests are never destroyed under Robolectric
     * and stay on the event bus, where they would take this test's ad-close events: take them off,
     * as their onDestroy would.
     */
    @Before
    public void phone() throws Exception {
        // The storage root becomes the parent of the public Movies folder, so
        // Environment.getExternalStorageDirectory and the public folders point into one tree.
        ShadowEnvironment.setExternalStorageDirectory(
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES).getParentFile().toPath());
        // typesBySubscriber is EventBus's private map keyed by subscriber, reached by reflection
        // to find every registered screen.
        Field subscribers = EventBus.class.getDeclaredField("typesBySubscriber");
        subscribers.setAccessible(true);
        // The keys are copied first because unregister removes entries from that same map while
        // the loop would be walking it.
        for (Object s : new ArrayList<>(((Map<?, ?>) subscribers.get(EventBus.getDefault())).keySet())) {
            EventBus.getDefault().unregister(s);
        }
    }

    /** Starts MainActivity, taps the 首页 tile with that id and starts the screen it opens. */
    static Activity tapTile(int id) {
        // A fresh MainActivity each time; Jobs.follow then starts whatever screen the tile click
        // asked for, with that intent.
        MainActivity main = Jobs.start(MainActivity.class);
        main.findViewById(id).performClick();
        return Jobs.follow(main);
    }

    /** Waits for the row at that position of the list and returns its view. */
    static View row(RecyclerView list, int position) {
        // Scrolling makes the RecyclerView lay out the row, and the 100 ms idle runs that layout
        // pass before polling for its view holder.
        list.scrollToPosition(position);
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        // The holder can appear late when the list is filled after a background load, so this
        // polls for up to 10 seconds.
        Jobs.waitUntil(() -> list.findViewHolderForAdapterPosition(position) != null, 10);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static File media(String path, long time) throws Exception {
        // Three bytes each; the time set next decides where the file sits in the newest-first
        // lists.
        File f = Jobs.sharedFile(path, new byte[]{1, 2, 3});
        f.setLastModified(time);
        return f;
    }

    static boolean showsText(View root, String text) {
        return Jobs.find(root, text) != null;
    }

    @Test
    public void tabShowsBatteryAndStorage() {
        Jobs.allFilesAccess(true);
        shadowOf((BatteryManager) Jobs.app().getSystemService(Context.BATTERY_SERVICE))
                .setIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY, 57);
        // 1000 blocks of 4096 bytes, 250 of them free
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1000, 250, 250);
        MainActivity a = Jobs.start(MainActivity.class);
        assertEquals("电量 57%", ((TextView) a.findViewById(R.id.qib1)).getText().toString());
        // Shows used over total, in units of 1000 × 1000 bytes with two decimals: total 1000 ×
        // 4096 = 4096000 B gives 4.10 MB, and used (1000 − 250) × 4096 = 3072000 B gives 3.07 MB.
        assertEquals("3.07 MB/4.10 MB", ((TextView) a.findViewById(R.id.device_storage)).getText().toString());
    }

    @Test
    public void photosListedOneClearedAndPreviewed() throws Exception {
        Jobs.allFilesAccess(true);
        File older = media("DCIM/Camera/a.jpg", 1_000_000L);
        File newer = media("Pictures/b.PNG", 2_000_000L);
        File song = media("Music/c.mp3", 3_000_000L);
        Activity clear = tapTile(R.id.qib_photo);
        assertTrue(clear instanceof ClearActivity);
        RecyclerView list = clear.findViewById(R.id.list);
        View first = row(list, 0);
        // Only the two images count, the jpg and the upper-case PNG; the mp3 stays out.
        assertEquals(2, list.getAdapter().getItemCount());
        // Rows come newest first: b.PNG, modified at 2000000 ms, is row 0 and a.jpg at 1000000 ms
        // is row 1.
        assertTrue(showsText(first, newer.getPath()));
        assertTrue(showsText(row(list, 1), older.getPath()));

        // A row tap checks it, so only the older photo is marked for clearing.
        row(list, 1).performClick();
        clear.findViewById(R.id.btn_clear).performClick();
        Jobs.tapInDialog("确定");
        // The list drops to one row only after the deletion completes, so this polls rather than
        // asserting at once.
        Jobs.waitUntil(() -> list.getAdapter().getItemCount() == 1, 10);
        assertFalse(older.exists());
        assertTrue(newer.exists() && song.exists());

        // Tapping the picture, not the row, opens the preview with the file's path in the "image"
        // extra.
        row(list, 0).findViewById(R.id.img).performClick();
        Intent preview = Jobs.next(clear, 5);
        assertEquals("cc.shinichi.library.view.ImagePreviewActivity", preview.getComponent().getClassName());
        assertEquals(newer.getPath(), preview.getStringExtra("image"));
    }

    @Test
    public void videosPlayedThenAllClearedLeaveEmptyState() throws Exception {
        Jobs.allFilesAccess(true);
        File a = media("Movies/a.mp4", 1_000_000L);
        File b = media("DCIM/b.MKV", 2_000_000L);
        File photo = media("DCIM/c.jpg", 3_000_000L);
        Activity clear = tapTile(R.id.qib_video);
        RecyclerView list = clear.findViewById(R.id.list);
        // Newest first again, so row 1 is a.mp4 and the player gets its path in "rawId"; the jpg
        // under DCIM is not a video and is never listed.
        row(list, 1).findViewById(R.id.img).performClick();
        Intent play = Jobs.next(clear, 5);
        assertEquals("com.torteren.replacement.assistant.activity.SimplePlayer", play.getComponent().getClassName());
        assertEquals(a.getPath(), play.getStringExtra("rawId"));

        // Checking all and clearing empties the list; with nothing left, the empty view shows and
        // both buttons are disabled.
        clear.findViewById(R.id.qib_all_check).performClick();
        clear.findViewById(R.id.btn_clear).performClick();
        Jobs.tapInDialog("确定");
        Jobs.waitUntil(() -> list.getAdapter().getItemCount() == 0, 10);
        assertFalse(a.exists() || b.exists());
        assertTrue(photo.exists());
        View empty = clear.findViewById(R.id.empty_large_file);
        assertEquals(View.VISIBLE, empty.getVisibility());
        assertTrue(showsText(empty, "暂无可清理的文件"));
        assertFalse(clear.findViewById(R.id.qib_all_check).isEnabled());
        assertFalse(clear.findViewById(R.id.btn_clear).isEnabled());
    }

    @Test
    public void audioClearWithNothingCheckedSaysSo() throws Exception {
        Jobs.allFilesAccess(true);
        File song = media("Music/a.mp3", 1_000_000L);
        // A text file under Download is not audio, so the list holds only the mp3.
        media("Download/b.txt", 1_000_000L);
        Activity clear = tapTile(R.id.qib_audio);
        RecyclerView list = clear.findViewById(R.id.list);
        assertTrue(showsText(row(list, 0), song.getPath()));
        assertEquals(1, list.getAdapter().getItemCount());
        assertTrue(clear.findViewById(R.id.btn_clear).isEnabled());
        // a tap checks the row, a second one unchecks it
        row(list, 0).performClick();
        row(list, 0).performClick();
        // Clearing with no row checked shows a dialog and deletes nothing.
        clear.findViewById(R.id.btn_clear).performClick();
        assertTrue(showsText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "未选择文件！"));
        assertTrue(song.exists());
    }

    @Test
    public void withoutAllFilesAccessThePromptAsksForIt() throws Exception {
        // With all-files access refused, the screen shows a prompt in its empty view instead of a
        // list.
        Jobs.allFilesAccess(false);
        File photo = media("DCIM/a.jpg", 1_000_000L);
        Activity clear = tapTile(R.id.qib_photo);
        View empty = clear.findViewById(R.id.empty_large_file);
        assertTrue(showsText(empty, "未授予储存权限，无法获取本地数据"));
        Jobs.find(empty, "去授权").performClick();
        assertTrue(showsText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), clear.getString(R.string.permission_storage)));
        Jobs.tapInDialog("确定");
        // After the confirm, the screen opens the system's all-files access page for a result.
        Intent settings = shadowOf(clear).getNextStartedActivityForResult().intent;
        assertEquals(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION, settings.getAction());

        // Access is granted before the result comes back, so on RESULT_OK the photo gets listed
        // and the prompt is hidden.
        Jobs.allFilesAccess(true);
        shadowOf(clear).receiveResult(settings, Activity.RESULT_OK, null);
        RecyclerView list = clear.findViewById(R.id.list);
        assertTrue(showsText(row(list, 0), photo.getPath()));
        assertEquals(View.GONE, empty.getVisibility());
    }
}
