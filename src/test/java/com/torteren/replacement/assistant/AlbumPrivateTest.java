/*
 * Robolectric tests that drive AlbumPrivateActivity's picture and video pages end to end. Files
 * are written to shared folders and chosen through the picker opened by each page's first grid
 * cell, after which the tests check that they arrive in the private folders with a ".p" suffix and
 * that the originals are gone. Helpers find views, fragments and grid cells, tap the 更多 menu and
 * long-press menus, and hand the picker's result back to the album. clean empties both private
 * folders before and after each test. The tests then cover sorting, selection, deletion, moving
 * out (including a failed copy), previews, sharing, dialogs closing, and the storage-access path.
 */
package com.torteren.replacement.assistant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.VideoView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.doris.media.picker.activity.PreviewVideoActivity;
import com.torteren.replacement.assistant.activity.AlbumPrivateActivity;
import com.torteren.replacement.assistant.activity.ImgPreviewActivity;
import com.torteren.replacement.assistant.ad.AdConfig;
import com.torteren.replacement.assistant.ad.TTAdManagerHolder;
import com.torteren.replacement.assistant.adapter.AlbumAdapter;
import com.torteren.replacement.assistant.fragment.PicFragment;
import com.torteren.replacement.assistant.fragment.VedioFragment;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.List;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** The private album: pictures and videos moved in from the picker, listed, sorted, selected, moved out, opened. */
@RunWith(RobolectricTestRunner.class)
public class AlbumPrivateTest {

    /** A real PNG of the given size. */
    static byte[] png(int w, int h) throws IOException {
        // The PNG is a blank RGB image, so a larger size also gives more bytes; the size sort in
        // the first test relies on 400x300 being larger than 20x10.
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB), "png", out);
        return out.toByteArray();
    }

    /**
     * Depth-first search that returns root itself if it matches, then the first match among the
     * children in order, or null when nothing matches.
     */
    static <T extends View> T first(View root, Class<T> type) {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            T v = first(((ViewGroup) root).getChildAt(i), type);
            if (v != null) {
                return v;
            }
        }
        return null;
    }

    /** Answers the picker {@code from} opened: checks the rows of the named files, taps 确定, hands the result back. */
    @SuppressWarnings("unchecked")
    static void pick(Activity from, String... names) throws Exception {
        // Starts the activity named by the next intent that from launched, using the same intent,
        // so the picker sees exactly what the album asked for.
        Intent asked = Jobs.next(from, 10);
        Activity picker = Jobs.start((Class<Activity>) Class.forName(asked.getComponent().getClassName()), asked);
        ListView list = first(picker.getWindow().getDecorView(), ListView.class);
        Jobs.waitUntil(() -> list.getAdapter() != null, 10);
        for (String name : names) {
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                // Matching on name plus "\n" means "small.png" does not match "notsmall.png";
                // every row that matches is clicked.
                if (((String) list.getAdapter().getItem(i)).startsWith(name + "\n")) {
                    list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
                }
            }
        }
        Jobs.find(picker.getWindow().getDecorView(), "确定").performClick();
        // The picker's result code and data are handed to from by hand, and the looper is idled so
        // the album's result handling runs before this method returns.
        shadowOf(from).receiveResult(asked, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        ShadowLooper.idleMainLooper();
    }

    /**
     * Set in clean from App's private paths, then used by the tests to build the expected ".p"
     * file names.
     */
    private File pics;
    private File videos;

    @Before
    public void clean() {
        // the private folders are plain paths under /data/data, outside Robolectric's sandbox
        pics = new File(App.getContext().getPrivatePath());
        videos = new File(App.getContext().getPrivateVedioPath());
        for (File dir : new File[]{pics, videos}) {
            // Only files directly inside each folder are deleted. Because the folders lie outside
            // the sandbox, leftovers would carry over into later tests.
            for (File f : dir.listFiles()) {
                f.delete();
            }
        }
    }

    @After
    public void cleanAfter() {
        clean();
    }

    /**
     * Returns the first attached fragment of the given class; if there is none, it fails with the
     * class as the message.
     */
    private static <F extends Fragment> F page(AlbumPrivateActivity a, Class<F> type) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        throw new AssertionError(type);
    }

    private static RecyclerView grid(Fragment f) {
        return f.requireView().findViewById(R.id.recycler_album);
    }

    /**
     * Returns the adapter's list itself; resorted and the reload loop rely on that list being a
     * new object after each refill.
     */
    private static List<String> shown(Fragment f) {
        return ((AlbumAdapter) grid(f).getAdapter()).getData();
    }

    /**
     * The one-element array lets the lambda store the holder; the wait is needed because a cell
     * exists only once the grid has laid it out.
     */
    private static View cell(Fragment f, int position) {
        RecyclerView.ViewHolder[] h = new RecyclerView.ViewHolder[1];
        Jobs.waitUntil(() -> (h[0] = grid(f).findViewHolderForAdapterPosition(position)) != null, 5);
        return h[0].itemView;
    }

    /** Taps a row of the album's 更多 menu (it runs 200 ms after the menu closes). */
    private static void menu(AlbumPrivateActivity a, String row) {
        Jobs.find(a.getWindow().getDecorView(), "更多").performClick();
        View menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        Jobs.find(menu, row).performClick();
        // Idling 300 ms covers the 200 ms delay, so the chosen action has run when this method
        // returns.
        ShadowLooper.idleMainLooper(300, java.util.concurrent.TimeUnit.MILLISECONDS);
    }

    private static void longPressMenu(Fragment f, int position, String item) {
        cell(f, position).performLongClick();
        ((View) Jobs.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), item).getParent()).performClick();
        ShadowLooper.idleMainLooper();
    }

    /**
     * An empty page shows one cell, at position 0, that opens the picker; after picking, the grid
     * holds that cell plus one per picture.
     */
    private AlbumPrivateActivity albumWith(String... pictures) throws Exception {
        AlbumPrivateActivity a = Jobs.start(AlbumPrivateActivity.class);
        PicFragment p = page(a, PicFragment.class);
        Jobs.waitUntil(() -> shown(p).size() == 1, 10);
        cell(p, 0).performClick();
        pick(a, pictures);
        Jobs.waitUntil(() -> shown(p).size() == 1 + pictures.length, 10);
        return a;
    }

    @Test
    public void picturesMoveInAreSortedSelectedDeletedAndMovedOut() throws Exception {
        Jobs.allFilesAccess(true);
        File big = Jobs.sharedFile("DCIM/big.png", png(400, 300));
        long bigSize = big.length();
        File small = Jobs.sharedFile("Pictures/small.png", png(20, 10));
        File other = new File(App.getContext().getImgPath(), "notsmall.png");
        other.createNewFile();
        AlbumPrivateActivity a = albumWith("big.png", "small.png");
        PicFragment p = page(a, PicFragment.class);
        File bigIn = new File(pics, "big.png.p");
        File smallIn = new File(pics, "small.png.p");
        // Moving pictures in removes the originals. The file named notsmall.png under the image
        // path must survive, which shows the picker matched rows by exact name.
        assertFalse(big.exists() || small.exists());
        // bigIn keeps the original's length, so its contents were moved whole.
        assertTrue(bigIn.length() == bigSize && smallIn.exists() && other.exists());

        // With these timestamps, oldest-first puts big at position 1 (position 0 is the add cell),
        // and smallest-first then puts small there.
        bigIn.setLastModified(1_000_000L);
        smallIn.setLastModified(2_000_000L);
        menu(a, "时间从旧到新");
        Jobs.waitUntil(() -> shown(p).get(1).equals(bigIn.getPath()), 5);
        menu(a, "大小从小到大");
        Jobs.waitUntil(() -> shown(p).get(1).equals(smallIn.getPath()), 5);

        menu(a, "选择");
        // After the size sort, position 1 is small.png.p, so only that file is selected and
        // deleted; the dialog names a count of 1.
        cell(p, 1).performClick();
        p.requireView().findViewById(R.id.qib_delete).performClick();
        assertTrue(Jobs.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定删除选中的1张图片吗？") != null);
        Jobs.tapInDialog("确定");
        assertFalse(smallIn.exists());
        assertEquals(2, shown(p).size());

        File out = new File(App.getContext().getImgParentPath(), "big.png");
        out.mkdir(); // a folder in the way: the copy fails and the picture stays
        longPressMenu(p, 1, "移出私密相册");
        assertTrue(bigIn.exists());
        out.delete();
        longPressMenu(p, 1, "移出私密相册");
        // The same move succeeds once the folder is removed; out then exists as a file and the
        // private copy is gone.
        Jobs.waitUntil(() -> out.exists() && !bigIn.exists(), 5);
        assertEquals(1, shown(p).size());
        // 取消 leaves selection mode; after a resort, only the add cell is left.
        Jobs.find(a.getWindow().getDecorView(), "取消").performClick();
        resorted(a, p, "时间从新到旧");
        assertEquals(1, shown(p).size());
    }

    /** Picks a sort order from the menu and waits for the grid to be refilled. */
    private static void resorted(AlbumPrivateActivity a, Fragment f, String order) {
        // before holds the current list object, so the wait ends as soon as the adapter holds a
        // new list.
        List<String> before = shown(f);
        menu(a, order);
        Jobs.waitUntil(() -> shown(f) != before, 5);
    }

    @Test
    public void selectAllPicksThePicturesButNotTheAddTile() throws Exception {
        Jobs.allFilesAccess(true);
        for (String name : new String[]{"a.png", "b.png", "c.png"}) {
            Jobs.sharedFile("Pictures/" + name, png(10, 10));
        }
        AlbumPrivateActivity a = albumWith("a.png", "b.png", "c.png");
        PicFragment p = page(a, PicFragment.class);
        menu(a, "选择");
        Jobs.find(a.getWindow().getDecorView(), "全选").performClick();
        p.requireView().findViewById(R.id.qib_delete).performClick();
        assertTrue(Jobs.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定删除选中的3张图片吗？") != null);
        Jobs.tapInDialog("确定");
        Jobs.waitUntil(() -> pics.listFiles().length == 0, 5);
        assertEquals(1, shown(p).size());
    }

    @Test
    public void picturePreviewSwipesSharesAndDeletesAfterConfirm() throws Exception {
        Jobs.allFilesAccess(true);
        Jobs.sharedFile("Pictures/one.png", png(30, 30));
        Jobs.sharedFile("Pictures/two.png", png(30, 30));
        AlbumPrivateActivity a = albumWith("one.png", "two.png");
        PicFragment p = page(a, PicFragment.class);
        // Position 2 holds the second picture; the preview opens at position 1 and the swipe
        // brings that second picture into view.
        String second = shown(p).get(2);
        cell(p, 1).performClick();
        Intent open = Jobs.next(a, 5);
        ImgPreviewActivity preview = Jobs.start(ImgPreviewActivity.class, open);
        RecyclerView pages = preview.findViewById(R.id.recycler_img_preview);
        swipeLeft(pages);
        Jobs.waitUntil(() -> ((LinearLayoutManager) pages.getLayoutManager()).findFirstCompletelyVisibleItemPosition() == 1, 5);

        // 分享 with ads off, then with ads on and the ad stand-in failing its load
        TTAdManagerHolder.init(new TTAdSdk.Callback() {
            public void success() {
            }

            public void fail(int code, String message) {
            }
        });
        // Shares once with adDisable true and once with it false. Each time, the chooser's wrapped
        // intent must stream the file shown after the swipe.
        for (boolean adDisable : new boolean[]{true, false}) {
            AdConfig.adDisable = adDisable;
            ShadowLooper.idleMainLooper();
            Jobs.find(preview.getWindow().getDecorView(), "分享").performClick();
            Intent share = Jobs.next(preview, 5).getParcelableExtra(Intent.EXTRA_INTENT);
            assertTrue(((Uri) share.getParcelableExtra(Intent.EXTRA_STREAM)).getPath().endsWith(second));
        }

        Jobs.find(preview.getWindow().getDecorView(), "删除").performClick();
        // 取消 keeps the file; 确定 deletes it and sets RESULT_OK for the album.
        Jobs.tapInDialog("取消");
        assertTrue(new File(second).exists());
        Jobs.find(preview.getWindow().getDecorView(), "删除").performClick();
        Jobs.tapInDialog("确定");
        assertFalse(new File(second).exists());
        assertEquals(Activity.RESULT_OK, shadowOf(preview).getResultCode());

        shadowOf(a).receiveResult(open, Activity.RESULT_OK, null);
        // Once the result is delivered, the grid shows the add cell plus the remaining picture.
        Jobs.waitUntil(() -> shown(p).size() == 2, 5);
        for (int i = 0; i < 3; i++) { // the result and onResume both reload
            List<String> before = shown(p);
            p.loadData();
            // Two loadData calls in a row check that overlapping reloads still settle on the same
            // two entries; the sleep and idle let any late reload finish before the assert.
            p.loadData();
            Jobs.waitUntil(() -> shown(p) != before, 5);
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
            assertEquals(2, shown(p).size());
        }
    }

    private static void swipeLeft(RecyclerView v) {
        long t = SystemClock.uptimeMillis();
        float y = v.getHeight() / 2f;
        // Example with a width of 1200: down at x 1190, ten moves of 100 px down to x 190, and up
        // at x 200, all within 110 ms.
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, v.getWidth() - 10, y, 0));
        for (int i = 1; i <= 10; i++) {
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, v.getWidth() - 10 - i * v.getWidth() / 12f, y, 0));
        }
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 110, MotionEvent.ACTION_UP, v.getWidth() / 6f, y, 0));
    }

    @Test
    public void videosMoveInPlayAndLeave() throws Exception {
        Jobs.allFilesAccess(true);
        File clip = Jobs.sharedFile("Movies/clip.mp4", new byte[4096]);
        Jobs.sharedFile("Movies/gone.mp4", new byte[2048]);
        File other = new File(App.getContext().getImgPath(), "clip.mp4.png");
        other.createNewFile();
        AlbumPrivateActivity a = Jobs.start(AlbumPrivateActivity.class);
        // qib2 switches the album to the video page; the videos are plain zero bytes of distinct
        // sizes.
        a.findViewById(R.id.qib2).performClick();
        VedioFragment v = page(a, VedioFragment.class);
        Jobs.waitUntil(() -> shown(v).size() == 1, 10);
        cell(v, 0).performClick();
        pick(a, "clip.mp4", "gone.mp4");
        Jobs.waitUntil(() -> shown(v).size() == 3, 10);
        File clipIn = new File(videos, "clip.mp4.p");
        assertFalse(clip.exists());
        // The file clip.mp4.png under the image path must survive the move-in.
        assertTrue(clipIn.length() == 4096 && new File(videos, "gone.mp4.p").exists() && other.exists());

        int at = shown(v).indexOf(clipIn.getPath());
        cell(v, at).performClick();
        PreviewVideoActivity player = Jobs.start(PreviewVideoActivity.class, Jobs.next(a, 5));
        assertTrue(Jobs.find(player.getWindow().getDecorView(), "clip.mp4.p") != null);
        assertEquals(clipIn.getPath(), shadowOf(first(player.getWindow().getDecorView(), VideoView.class)).getVideoPath());

        // The grid holds the add cell plus two videos at positions 1 and 2, so gone.mp4 sits at 3
        // - at; for example, at = 1 gives 2.
        longPressMenu(v, 3 - at, "彻底删除视频");
        Jobs.tapInDialog("确定");
        assertFalse(new File(videos, "gone.mp4.p").exists());
        resorted(a, v, "时间从旧到新");
        assertEquals(2, shown(v).size());
        File out = new File(App.getContext().getVideoPath(), "clip.mp4");
        out.mkdir(); // a folder in the way: the copy fails and the video stays
        longPressMenu(v, 1, "移出私密相册");
        assertTrue(clipIn.exists());
        out.delete();
        longPressMenu(v, 1, "移出私密相册");
        // A length of 4096 shows that the whole video was copied out before the private copy was
        // removed.
        Jobs.waitUntil(() -> out.length() == 4096 && !clipIn.exists(), 5);
        assertEquals(1, shown(v).size());
    }

    @Test
    public void tipsAndLoadingShownTwiceAllClose() throws Exception {
        Jobs.allFilesAccess(true);
        AlbumPrivateActivity a = Jobs.start(AlbumPrivateActivity.class);
        PicFragment p = page(a, PicFragment.class);
        Jobs.waitUntil(() -> shown(p).size() == 1, 10);
        // 暂无可选择图片 twice within a second, and two loadings one over the other
        menu(a, "选择");
        menu(a, "选择");
        a.showLoading("");
        a.showLoading("");
        a.hideLoading();
        p.showLoadingC("");
        p.showLoadingC("");
        p.hideLoading();
        ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.SECONDS);
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            assertFalse(d.isShowing());
        }
    }

    @Test
    public void withoutStorageAccessTheLoadingViewAsksForIt() throws Exception {
        Jobs.allFilesAccess(false);
        new File(pics, "kept.png.p").createNewFile();
        AlbumPrivateActivity a = Jobs.start(AlbumPrivateActivity.class);
        PicFragment p = page(a, PicFragment.class);
        assertEquals(0, shown(p).size());
        Jobs.find(p.requireView(), "去授权").performClick();
        Jobs.tapInDialog("确定");
        Intent settings = Jobs.next(a, 5);
        assertEquals(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION, settings.getAction());
        Jobs.allFilesAccess(true);
        // Access is granted before the settings screen returns. Even a RESULT_CANCELED return
        // reloads the page, showing the add cell plus kept.png.p and hiding the loading view.
        shadowOf(a).receiveResult(settings, Activity.RESULT_CANCELED, null);
        Jobs.waitUntil(() -> shown(p).size() == 2, 10);
        assertEquals(View.GONE, p.requireView().findViewById(R.id.loading_view).getVisibility());
    }
}
