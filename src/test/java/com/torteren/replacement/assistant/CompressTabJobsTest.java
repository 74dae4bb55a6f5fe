/*
 * Runs the compress tab's picture and video jobs end to end under Robolectric with native
 * graphics, and checks the grid of saved works. Its static helpers are shared with the file
 * manager test. tab() sets up MainActivity on tab index 1, and page() finds that tab's ToolFrament
 * view. pick() answers the media picker with one file and follows to the screen it opens. video()
 * and picture() create the input media, and grid() resumes MainActivity again and waits for the
 * grid to show a given count. Results are checked through LitePal WorkModel rows, type 0 for a
 * picture and 1 for a video, and through the files those rows point to.
 */
package com.torteren.replacement.assistant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cc.shinichi.library.view.ImagePreviewActivity;

import com.qmuiteam.qmui.widget.tab.QMUITabSegment;
import com.quexin.pickmedialib.MediaModel;
import com.quexin.pickmedialib.PickerMediaActivity;
import com.torteren.replacement.assistant.activity.CompressActivity;
import com.torteren.replacement.assistant.activity.PicCompressionActivity;
import com.torteren.replacement.assistant.activity.SimplePlayer;
import com.torteren.replacement.assistant.entity.WorkModel;
import com.torteren.replacement.assistant.fragment.ToolFrament;
import com.video.playerlug.NiceVideoPlayer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

/** The 压缩 tab's picture and video jobs and its grid of saved works. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CompressTabJobsTest {

    /** MainActivity on its 压缩 tab. Screens left over from earlier tests are dropped from the event bus first. */
    static ActivityController<MainActivity> tab() throws Exception {
        Jobs.freshEventBus();
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        ((QMUITabSegment) c.get().findViewById(R.id.tabs)).selectTab(1);
        // Lets the tab switch and its fragment work finish before page() searches the fragments.
        ShadowLooper.idleMainLooper();
        return c;
    }

    /** The 压缩 page (the first page holds buttons with the same ids). */
    static View page(MainActivity main) {
        for (androidx.fragment.app.Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof ToolFrament) return f.getView();
        }
        // Reached only when no ToolFrament is attached, for example if tab() was not used first.
        throw new AssertionError("no 压缩 page");
    }

    /** Taps a button of the tab, answers its picker with the file, and starts the screen that follows. */
    static Activity pick(MainActivity main, int button, File file) {
        page(main).findViewById(button).performClick();
        // Each getNextStartedActivityForResult call consumes one started entry. Entries not aimed
        // at PickerMediaActivity are read and dropped until the picker's request shows up.
        IntentForResult[] asked = new IntentForResult[1];
        Jobs.waitUntil(() -> {
            IntentForResult r = shadowOf(main).getNextStartedActivityForResult();
            if (r != null && PickerMediaActivity.class.getName().equals(r.intent.getComponent().getClassName())) asked[0] = r;
            return asked[0] != null;
        }, 10);
        // One picked entry built from the file's path and its length.
        ArrayList<MediaModel> picked = new ArrayList<>(List.of(new MediaModel(file.getPath(), file.length(), 0, 1)));
        // Delivers RESULT_OK with the picker's RESULT extra, as the picker itself would return it.
        shadowOf(main).receiveResult(asked[0].intent, Activity.RESULT_OK,
                new Intent().putParcelableArrayListExtra(PickerMediaActivity.RESULT, picked));
        return Jobs.follow(main);
    }

    static File video(String name) throws Exception {
        File out = new File(Environment.getExternalStorageDirectory(), "DCIM/" + name);
        out.getParentFile().mkdirs();
        // Requires an ffmpeg binary on the host PATH. It writes a 1-second 64x64 test pattern at
        // 10 fps (10 frames) in yuv420p, and -y overwrites any earlier output.
        Process p = new ProcessBuilder("ffmpeg", "-y", "-v", "error", "-f", "lavfi", "-i",
                "testsrc=duration=1:size=64x64:rate=10", "-pix_fmt", "yuv420p", out.getPath()).inheritIO().start();
        // A nonzero exit code fails the test here rather than later with a missing input.
        assertEquals(0, p.waitFor());
        return out;
    }

    static File picture() throws Exception {
        Bitmap b = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
        // Fixed seed 7 makes the pixels repeatable. Random noise compresses poorly, so the JPEG is
        // large and a compressed copy is reliably smaller.
        int[] noise = new Random(7).ints(300 * 200).toArray();
        b.setPixels(noise, 0, 300, 0, 0, 300, 200);
        ByteArrayOutputStream o = new ByteArrayOutputStream();
        b.compress(Bitmap.CompressFormat.JPEG, 95, o);
        return Jobs.sharedFile("DCIM/photo.jpg", o.toByteArray());
    }

    static RecyclerView grid(ActivityController<MainActivity> c, int rows) {
        // A pause and resume cycle gives the page a resume pass, which is when the grid is
        // expected to reload saved works.
        c.pause().resume();
        RecyclerView grid = page(c.get()).findViewById(R.id.recyclerMyVideo);
        // Waits for both the adapter count and the laid-out children, so callers can use
        // getChildAt for any row.
        Jobs.waitUntil(() -> grid.getAdapter().getItemCount() == rows && grid.getChildCount() == rows, 10);
        return grid;
    }

    @Test
    public void pictureIsCompressedSavedAndListed() throws Exception {
        Jobs.allFilesAccess(true);
        File photo = picture();
        ActivityController<MainActivity> c = tab();
        Activity screen = pick(c.get(), R.id.qib_photo, photo);
        assertTrue(screen instanceof PicCompressionActivity);
        TextView before = screen.findViewById(R.id.tv1);
        TextView after = screen.findViewById(R.id.tv2);
        assertTrue(before.getText().toString().startsWith("原图大小："));
        // Selects one option in each of two groups. With these choices the saved copy must be 150
        // px wide, half the 300 px source.
        screen.findViewById(R.id.rb_main3).performClick();
        screen.findViewById(R.id.type4).performClick();
        Jobs.waitUntil(() -> after.getText().toString().startsWith("压缩后大小："), 10);

        List<WorkModel> works = LitePal.findAll(WorkModel.class);
        assertEquals(1, works.size());
        assertEquals(0, works.get(0).getType());
        File copy = new File(works.get(0).getPath());
        // The compressed copy is saved under the public Pictures directory, not next to the
        // original.
        assertTrue(copy.getParent().startsWith(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getPath()));
        assertTrue(copy.length() > 0 && copy.length() < photo.length());
        assertEquals(150, android.graphics.BitmapFactory.decodeFile(copy.getPath()).getWidth());
        assertEquals(1, grid(c, 1).getAdapter().getItemCount());
    }

    @Test
    public void videoIsReencodedAtTheChosenLevelSavedAndListed() throws Exception {
        Jobs.allFilesAccess(true);
        File input = video("in.mp4");
        ActivityController<MainActivity> c = tab();
        Activity screen = pick(c.get(), R.id.qib_video, input);
        assertTrue(screen instanceof CompressActivity);
        RecyclerView rate = screen.findViewById(R.id.recycler_rate);
        // The rate list is populated asynchronously, so it is polled until all three levels are
        // laid out.
        Jobs.waitUntil(() -> rate.getChildCount() == 3, 10);
        rate.getChildAt(2).performClick();
        screen.findViewById(R.id.save).performClick();
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        // Allows up to 60 s for the re-encode. The screen finishing marks success, and the
        // progress dialog must be gone by then.
        Jobs.waitUntil(screen::isFinishing, 60);
        assertFalse(progress.isShowing());

        List<WorkModel> works = LitePal.findAll(WorkModel.class);
        assertEquals(1, works.size());
        assertEquals(1, works.get(0).getType());
        File out = new File(works.get(0).getPath());
        assertEquals(App.getContext().getVideoPath(), out.getParent());
        // ISO_8859_1 maps each byte to one char, so string offsets equal byte offsets. Bytes 4 to
        // 8 of an MP4 are the ftyp box type, and the crf text comes from the encoder settings
        // stored in the output.
        String data = new String(Files.readAllBytes(out.toPath()), StandardCharsets.ISO_8859_1);
        assertEquals("ftyp", data.substring(4, 8));
        assertTrue(data.contains("crf=25.0"));
        assertEquals("导出成功~", ShadowToast.getTextOfLatestToast());
        assertEquals(1, grid(c, 1).getAdapter().getItemCount());
    }

    @Test
    public void unreadableVideoEndsInFailureDialogAndMissingOneClosesTheScreen() throws Exception {
        Jobs.allFilesAccess(true);
        File bad = Jobs.sharedFile("DCIM/bad.mp4", "not a video".getBytes());
        ActivityController<MainActivity> c = tab();
        Activity screen = pick(c.get(), R.id.qib_video, bad);
        screen.findViewById(R.id.save).performClick();
        Dialog progress = ShadowDialog.getLatestDialog();
        // Failure replaces the progress dialog with one that has a 确定 button. The screen stays
        // open and no work is saved.
        Jobs.waitUntil(() -> ShadowDialog.getLatestDialog() != progress, 30);
        assertFalse(progress.isShowing());
        assertNotNull(Jobs.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定"));
        assertFalse(screen.isFinishing());
        assertTrue(LitePal.findAll(WorkModel.class).isEmpty());

        // A path to a file that was never written makes the screen finish at once with an error
        // toast.
        Activity missing = pick(c.get(), R.id.qib_video, new File(bad.getParent(), "gone.mp4"));
        assertTrue(missing instanceof CompressActivity && missing.isFinishing());
        assertEquals("视频有误或不存在！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void gridOpensPictureInPreviewAndPlaysVideo() throws Exception {
        Jobs.allFilesAccess(true);
        File photo = picture();
        File clip = video("clip.mp4");
        // Works are saved straight to LitePal, skipping the jobs, with the picture as type 0 and
        // the clip as type 1.
        for (File f : new File[] {photo, clip}) {
            WorkModel w = new WorkModel();
            w.setPath(f.getPath());
            w.setType(f == photo ? 0 : 1);
            w.save();
        }
        ActivityController<MainActivity> c = tab();
        RecyclerView grid = grid(c, 2);
        // The video saved second is shown first with its play icon visible. The picture's play
        // icon is invisible, not gone.
        assertEquals(View.VISIBLE, grid.getChildAt(0).findViewById(R.id.iv_play).getVisibility());
        assertEquals(View.INVISIBLE, grid.getChildAt(1).findViewById(R.id.iv_play).getVisibility());

        grid.getChildAt(1).performClick();
        Intent preview = Jobs.next(c.get(), 10);
        assertEquals(ImagePreviewActivity.class.getName(), preview.getComponent().getClassName());
        assertEquals(photo.getPath(), preview.getStringExtra(ImagePreviewActivity.IMAGE));

        // Registers the clip's data source with Robolectric's MediaPlayer shadow (1000 ms
        // duration, no preparation delay), so the player can prepare it and report that duration.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(Jobs.app(), Uri.parse(clip.getPath()), null),
                new ShadowMediaPlayer.MediaInfo(1000, 0));
        grid.getChildAt(0).performClick();
        Activity player = Jobs.follow(c.get());
        assertTrue(player instanceof SimplePlayer);
        NiceVideoPlayer view = player.findViewById(R.id.video_player);
        Jobs.waitUntil(view::isPlaying, 10);
        assertEquals(1000, view.getDuration());
    }
}
