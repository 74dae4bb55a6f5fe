/*
 * Covers the home page's phone-info, document and media screens, working on real files in one
 * temporary storage root. storage() empties and recreates that root before each test, points the
 * shadow external storage at it and hosts the home page. Each test writes its files, opens a
 * screen with a click on a home button and waits for the list to load. The package-visible helpers
 * rows, act, name and choose drive file lists and the folder picker, using TransferTest.back to
 * return picker results; after each test TransferTest.quiet stops the screens listening on the
 * event bus.
 */
package com.torteren.replacement.assistant;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Intent;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.text.format.Formatter;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.qmuiteam.qmui.widget.tab.QMUITabSegment;
import com.torteren.replacement.assistant.fragment.HomeFrament;
import com.torteren.replacement.assistant.util.ThisUtils;
import com.torteren.replacement.assistant.util.ThissUtils;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Stream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

/** Phone info, documents and the videos / pictures / audio screens, opened from the home page. */
@RunWith(RobolectricTestRunner.class)
public class TransferMediaTest {
    /**
     * Rebuilt for every test in storage(); open clicks its buttons.
     */
    private HomeFrament home;

    /** The folder picker lists ThisUtils.absolutePath, read once per process: that is this test's shared storage. */
    @Before
    public void storage() throws Exception {
        // The root path is fixed per process, so it cannot change between tests; its contents are
        // removed instead.
        File root = new File(ThisUtils.absolutePath);
        assertTrue(root.getPath().startsWith(System.getProperty("java.io.tmpdir"))); // Robolectric's, emptied here
        if (root.exists()) {
            try (Stream<java.nio.file.Path> all = Files.walk(root.toPath())) {
                // Reverse order puts children before their parents, so each directory is already
                // empty when it is deleted.
                all.sorted(Comparator.reverseOrder()).map(java.nio.file.Path::toFile).forEach(File::delete);
            }
        }
        // Recreated empty so files the test writes have a parent folder.
        root.mkdirs();
        // Environment.getExternalStorageDirectory now returns the same root, so screens that read
        // shared storage see the test's files.
        ShadowEnvironment.setExternalStorageDirectory(root.toPath());
        home = Jobs.host(new HomeFrament());
    }

    @After
    public void quiet() {
        TransferTest.quiet();
    }

    Activity open(int button) {
        // Clicks a home button and returns the activity the click started from the hosting
        // activity.
        home.getView().findViewById(button).performClick();
        return Jobs.follow(home.requireActivity());
    }

    @Test
    public void phoneInfo() {
        // Sizes are counted in 4096-byte blocks, as the expected values below show: the data
        // directory's 300 available blocks give 300 × 4096 bytes.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 1000, 400, 300);
        // Shared storage used is total minus free: 2000 − 500 = 1500 blocks.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 2000, 500, 500);
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        // 4 GiB total and 1 GiB available; only the available figure is asserted.
        memory.totalMem = 4L << 30;
        memory.availMem = 1L << 30;
        shadowOf(Jobs.app().getSystemService(ActivityManager.class)).setMemoryInfo(memory);

        Activity storage = open(R.id.qib_btn01);
        String text = ((TextView) storage.findViewById(R.id.title)).getText().toString();
        assertTrue(text, text.contains("运行内存可用：" + Formatter.formatFileSize(storage, 1L << 30)));
        assertTrue(text, text.contains("系统存储可用：" + Formatter.formatFileSize(storage, 300 * 4096L)));
        assertTrue(text, text.contains("共享存储已用：" + Formatter.formatFileSize(storage, 1500 * 4096L)));

        Activity phone = open(R.id.qib_btn02);
        text = ((TextView) phone.findViewById(R.id.title)).getText().toString();
        // Brand and model open the text; the API level may appear anywhere in it.
        assertTrue(text, text.startsWith("品牌：" + Build.BRAND + "\n型号：" + Build.MODEL));
        assertTrue(text, text.contains("API级别：" + Build.VERSION.SDK_INT));
    }

    @Test
    public void documents() throws Exception {
        // Turns on all-files access for this test; videosAskForStorageFirst shows a screen without
        // it.
        Jobs.allFilesAccess(true);
        Jobs.sharedFile("Documents/report.pdf", new byte[10]);
        Activity a = open(R.id.qib3);
        // The list loads asynchronously, so the test waits until the file name appears anywhere in
        // the window.
        Jobs.waitUntil(() -> Jobs.find(a.getWindow().getDecorView(), "report.pdf") != null, 10);
        QMUITabSegment tabs = a.findViewById(R.id.tabSegment);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < tabs.getTabCount(); i++) titles.add(tabs.getTab(i).getText().toString());
        // Tab titles are compared in display order.
        assertEquals("[全部, Word, Excel, PPT, PDF, TXT]", titles.toString());
    }

    /** The rows of a list screen, once loaded. */
    static RecyclerView rows(Activity a, int id, int count) {
        RecyclerView rv = a.findViewById(id);
        // Both counts must match: the adapter shows the items are loaded, and the child count
        // shows they are laid out, which act and name need for getChildAt.
        Jobs.waitUntil(() -> rv.getAdapter().getItemCount() == count && rv.getChildCount() == count, 10);
        return rv;
    }

    /** Selects the row, then taps one of the actions it shows. */
    static void act(RecyclerView rv, int row, int action) {
        // The row's check box is tapped first, since the actions are expected to be visible only
        // once a row is selected, as the isShown assertion checks.
        rv.getChildAt(row).findViewById(R.id.iv_item_home_file_check).performClick();
        // Idles so the selection's UI update runs before the action view is looked up.
        ShadowLooper.idleMainLooper();
        View v = rv.getChildAt(row).findViewById(action);
        assertTrue(v.isShown());
        v.performClick();
        // Runs what the action posted, such as starting the folder picker or showing a dialog.
        ShadowLooper.idleMainLooper();
    }

    static String name(RecyclerView rv, int row, int id) {
        return ((TextView) rv.getChildAt(row).findViewById(id)).getText().toString();
    }

    /** Chooses the folder in the folder picker the screen opened, and returns there. */
    static void choose(Activity from, String folder) {
        // The action started a folder picker from the list screen, and follow returns it.
        Activity select = Jobs.follow(from);
        RecyclerView folders = rows(select, R.id.recycler_home, 2);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < 2; i++) names.add(name(folders, i, R.id.tv_item_home_file_name));
        assertEquals("[Backup, Music]", names.toString()); // folders only; no hidden one, no Android/
        // Ticks the wanted folder's box by its index among the two names, then confirms with
        // qib_sys.
        folders.getChildAt(names.indexOf(folder)).findViewById(R.id.iv_item_home_file_check).performClick();
        select.findViewById(R.id.qib_sys).performClick();
        // The picker must have finished; back hands its result to the list screen as Android
        // would.
        TransferTest.back(from, select);
    }

    @Test
    public void audioCopiedAndMoved() throws Exception {
        Jobs.allFilesAccess(true);
        byte[] song = "song".getBytes();
        // The newer file sorts first, giving song.mp3 at row 0 and tune.mp3 at row 1; the
        // assertion on row 0 relies on that order.
        Jobs.sharedFile("Music/song.mp3", song).setLastModified(2_000_000_000_000L);
        File tune = Jobs.sharedFile("Music/tune.mp3", new byte[7]);
        tune.setLastModified(1_000_000_000_000L);
        // Backup is the copy and move target; the hidden folder and Android/data are what choose
        // expects the picker to leave out.
        new File(ThisUtils.absolutePath, "Backup").mkdirs();
        new File(ThisUtils.absolutePath, ".hidden").mkdirs();
        new File(ThisUtils.absolutePath, "Android/data").mkdirs();
        // A non-audio file, so the audio list must still hold just two rows.
        Jobs.sharedFile("note.txt", new byte[1]);

        Activity a = open(R.id.qib6);
        RecyclerView list = rows(a, R.id.recycler_mine, 2);
        assertEquals("song.mp3", name(list, 0, R.id.tv_name));
        // qtv1 on row 0 copies: the toast reports a copy and the source file remains.
        act(list, 0, R.id.qtv1);
        choose(a, "Backup");
        assertEquals("copy成功！", ShadowToast.getTextOfLatestToast());
        assertArrayEquals(song, Files.readAllBytes(new File(ThisUtils.absolutePath, "Backup/song.mp3").toPath()));
        assertTrue(new File(ThisUtils.absolutePath, "Music/song.mp3").exists());

        // qtv3 on row 1 moves: the source file disappears and the list drops to one row.
        act(list, 1, R.id.qtv3);
        choose(a, "Backup");
        assertEquals("移动成功！", ShadowToast.getTextOfLatestToast());
        assertFalse(tune.exists());
        assertTrue(new File(ThisUtils.absolutePath, "Backup/tune.mp3").exists());
        assertEquals(1, list.getAdapter().getItemCount());
    }

    @Test
    public void pictureDetailsAndDelete() throws Exception {
        Jobs.allFilesAccess(true);
        // 2048 bytes, so the details dialog shows whatever size Formatter gives for 2048.
        File pic = Jobs.sharedFile("DCIM/a.jpg", new byte[2048]);
        Activity a = open(R.id.qib5);
        RecyclerView list = rows(a, R.id.recycler_mine, 1);

        // qtv5 opens the details dialog, whose text is matched whole, with the time formatted from
        // the file's own modification time so no clock value is assumed.
        act(list, 0, R.id.qtv5);
        assertNotNull(Jobs.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "名称：a.jpg\n路径：" + pic.getPath()
                + "\n大小：" + Formatter.formatFileSize(a, 2048) + "\n时间：" + new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
                .format(new java.util.Date(pic.lastModified()))));
        Jobs.tapInDialog("确定");

        // qtv4 asks for confirmation; cancelling must leave the file, and only the second,
        // confirmed request deletes it.
        act(list, 0, R.id.qtv4);
        Jobs.tapInDialog("取消");
        assertTrue(pic.exists());
        act(list, 0, R.id.qtv4);
        assertNotNull(Jobs.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定删除选中文件或文件夹（包含文件夹里的内容）吗？"));
        Jobs.tapInDialog("确定");
        assertFalse(pic.exists());
        assertEquals("删除成功！", ShadowToast.getTextOfLatestToast());
        assertEquals(0, list.getAdapter().getItemCount());
    }

    @Test
    public void videosAskForStorageFirst() throws Exception {
        // Without access the screen shows a prompt instead of the list, even though a video
        // exists.
        Jobs.allFilesAccess(false);
        Jobs.sharedFile("Movies/v.mp4", new byte[10]);
        Activity a = open(R.id.qib4);
        assertNotNull(Jobs.find(a.getWindow().getDecorView(), "未授予访问存储权限，无法访问本地视频！"));
        // The prompt's button leads to a confirm dialog, and confirming it opens the system
        // settings page.
        Jobs.find(a.getWindow().getDecorView(), "去授权").performClick();
        ShadowLooper.idleMainLooper();
        Jobs.tapInDialog("确定");
        Intent settings = Jobs.next(a, 1);
        assertEquals(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION, settings.getAction());
        Jobs.allFilesAccess(true); // granted there; back from the settings page the videos load
        // The result code is cancelled, yet the list loads, so the screen decides from the access
        // state and not from the code.
        shadowOf(a).receiveResult(settings, Activity.RESULT_CANCELED, null);
        assertEquals("v.mp4", name(rows(a, R.id.recycler_mine, 1), 0, R.id.tv_name));
        // a video whose file carries no duration metadata has none, not a crash
        assertEquals(0, ThissUtils.getLocalVideoDuration(new File(ThisUtils.absolutePath, "Movies/v.mp4").getPath()));
    }
}
