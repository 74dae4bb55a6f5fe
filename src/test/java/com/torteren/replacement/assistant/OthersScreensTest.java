/*
 * Robolectric tests that host fragments through Jobs.host, click views found by their visible
 * text, and then check what happened. The checks cover which activity was started next and with
 * which extras, what dialogs and toasts say, and which files remain on disk. The private tap
 * helper bundles the click, a main-looper drain and the read of the next started intent, so the
 * settings test can check its links one after another. The picker and picture-details tests call
 * Jobs.allFilesAccess(true) and write sample files with Jobs.sharedFile before hosting any screen,
 * so those screens have real shared files to show and delete.
 */
package com.torteren.replacement.assistant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.torteren.replacement.assistant.activity.ClearActivity;
import com.torteren.replacement.assistant.activity.ClearAppActivity;
import com.torteren.replacement.assistant.activity.FeedbackActivity;
import com.torteren.replacement.assistant.activity.PictureDetailsActivity;
import com.torteren.replacement.assistant.activity.PrivacyActivity;
import com.torteren.replacement.assistant.activity.WjActivity;
import com.torteren.replacement.assistant.ad.TTAdManagerHolder;
import com.torteren.replacement.assistant.fragment.ClearFrament;
import com.torteren.replacement.assistant.fragment.SettingFragment;
import com.torteren.replacement.assistant.fragment.Tab4Fragment;
import com.torteren.replacement.assistant.fragment.TestFragment;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The fragments no screen hosts (file management, settings, quotes, picker test), hosted in a plain activity. */
@RunWith(RobolectricTestRunner.class)
public class OthersScreensTest {

    /**
     * Clicks the view whose text equals label, runs pending main-thread work, and returns the next
     * intent the hosting activity started, or null if none was started. The cast holds only while
     * the view's context is the Activity itself, as it is for fragments hosted here.
     */
    private static Intent tap(View root, String label) {
        Jobs.find(root, label).performClick();
        ShadowLooper.idleMainLooper();
        return shadowOf((Activity) root.getContext()).getNextStartedActivity();
    }

    @Test
    public void clearFragmentButtonsOpenTheHomeTabScreens() {
        ClearFrament f = Jobs.host(new ClearFrament());
        View v = f.requireView();
        String[] labels = {"图片", "视频", "音频"};
        // type runs from 1 to 3, so labels[type - 1] pairs each media button with the type extra
        // ClearActivity must receive: the first label goes with 1 and the third with 3.
        for (int type = 1; type <= 3; type++) {
            Jobs.find(v, labels[type - 1]).performClick();
            Intent i = Jobs.next(f.requireActivity(), 5);
            assertEquals(ClearActivity.class.getName(), i.getComponent().getClassName());
            assertEquals(type, i.getIntExtra("type", 0));
        }
        // The last two buttons carry no type check; only the class of the screen they open is
        // asserted.
        Jobs.find(v, "文档").performClick();
        assertEquals(WjActivity.class.getName(), Jobs.next(f.requireActivity(), 5).getComponent().getClassName());
        Jobs.find(v, "应用").performClick();
        assertEquals(ClearAppActivity.class.getName(), Jobs.next(f.requireActivity(), 5).getComponent().getClassName());
    }

    @Test
    public void settingsSwitchProviderAndLinks() {
        SettingFragment f = Jobs.host(new SettingFragment());
        View v = f.requireView();
        TextView provider = v.findViewById(R.id.tv_provider);
        assertEquals(View.VISIBLE, provider.getVisibility());
        // The provider line is compared character for character with the escaped literal, so any
        // change to its text fails here.
        assertEquals("\u7ca4ICP\u59070000000000\u53f7-1A", provider.getText().toString());
        ImageView notice = v.findViewById(R.id.qib_user_notice);
        // getCreatedFromResId tells which mipmap the icon was loaded from; the switch starts out
        // in the open state.
        assertEquals(R.mipmap.icon_set_notice_open, shadowOf(notice.getDrawable()).getCreatedFromResId());

        // The click flips the notice state held by TTAdManagerHolder; idling the looper first lets
        // the toast be posted before it is read.
        notice.performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("个性化推荐已关闭", ShadowToast.getTextOfLatestToast());
        assertFalse(TTAdManagerHolder.getNoticeState());
        // A newly created SettingFragment already shows the closed icon, so the off state outlives
        // the view that changed it.
        ImageView again = Jobs.host(new SettingFragment()).requireView().findViewById(R.id.qib_user_notice);
        assertEquals(R.mipmap.icon_set_notice_close, shadowOf(again.getDrawable()).getCreatedFromResId());
        // A second click on the original view turns the state back on and swaps the icon on that
        // same view.
        notice.performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("个性化推荐已开启", ShadowToast.getTextOfLatestToast());
        assertTrue(TTAdManagerHolder.getNoticeState());
        assertEquals(R.mipmap.icon_set_notice_open, shadowOf(notice.getDrawable()).getCreatedFromResId());

        // The two legal links both open PrivacyActivity and differ only in the type extra, 0
        // versus 1; the default of -1 makes a missing extra fail the check.
        Intent privacy = tap(v, "隐私政策");
        assertEquals(PrivacyActivity.class.getName(), privacy.getComponent().getClassName());
        assertEquals(0, privacy.getIntExtra("type", -1));
        assertEquals(1, tap(v, "用户协议").getIntExtra("type", -1));
        assertEquals(FeedbackActivity.class.getName(), tap(v, "意见反馈").getComponent().getClassName());
    }

    @Test
    public void tab4ShowsItsTitle() {
        Tab4Fragment f = Jobs.host(new Tab4Fragment());
        QMUITopBarLayout bar = f.requireView().findViewById(R.id.topbar);
        assertEquals("语录", bar.getTitleView().getText().toString());
    }

    /**
     * Searches the latest dialog's decor view for text. Passing text as the assertion message
     * makes a failure name the tip that was missing.
     */
    private static void assertTip(String text) {
        assertNotNull(text, Jobs.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text));
    }

    @Test
    public void testFragmentPickersShowTheChoice() throws Exception {
        Jobs.allFilesAccess(true);
        // Only the first file's path is kept, because the single-image tip is checked against its
        // full path while the other picks are chosen by file name alone.
        File one = Jobs.sharedFile("Pictures/t1.png", AlbumPrivateTest.png(8, 8));
        Jobs.sharedFile("DCIM/t2.png", AlbumPrivateTest.png(8, 8));
        Jobs.sharedFile("Movies/m.mp4", new byte[64]);
        Jobs.sharedFile("Music/s.mp3", new byte[64]);
        TestFragment f = Jobs.host(new TestFragment());
        View v = f.requireView();
        Activity host = f.requireActivity();

        // Each button is followed by a pick in the album screen and a check of the tip dialog. A
        // single image reports its path; multiple picks report a count, for example two images
        // give 选择了2张图片.
        Jobs.find(v, "选择一张图片").performClick();
        AlbumPrivateTest.pick(host, "t1.png");
        assertTip(one.getPath());
        Jobs.find(v, "选择多张图片").performClick();
        AlbumPrivateTest.pick(host, "t1.png", "t2.png");
        assertTip("选择了2张图片");
        Jobs.find(v, "选择视频").performClick();
        AlbumPrivateTest.pick(host, "m.mp4");
        assertTip("选择了1个视频");
        Jobs.find(v, "选择音频").performClick();
        AlbumPrivateTest.pick(host, "s.mp3");
        assertTip("选择了1个音频");
    }

    @Test
    public void pictureDetailsShowsTogglesAndDeletesAfterConfirm() throws Exception {
        Jobs.allFilesAccess(true);
        // A 40 by 30 image lets the details panel's size line be matched exactly as 40×30; the
        // bytes are kept so the same file can be written again later.
        byte[] png = AlbumPrivateTest.png(40, 30);
        File pic = Jobs.sharedFile("Pictures/cat.png", png);
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        // The details screen is opened through its static show method, and Jobs.follow returns the
        // activity that was started from from.
        PictureDetailsActivity.show(from, pic.getPath());
        PictureDetailsActivity a = (PictureDetailsActivity) Jobs.follow(from);
        View root = a.getWindow().getDecorView();
        // This top bar id comes from the R class of the yfhecv.com.uzloxkjmtw package, not from
        // this package's R.
        QMUITopBarLayout bar = a.findViewById(yfhecv.com.uzloxkjmtw.R.id.topBar);
        assertEquals("cat.png", bar.getTitleView().getText().toString());
        // The picture appears after a delay, so the test polls until the PhotoView holds a
        // drawable before it goes on.
        Jobs.waitUntil(() -> ((cc.shinichi.library.view.photoview.PhotoView) a.findViewById(R.id.photo_view)).getDrawable() != null, 10);

        View details = a.findViewById(R.id.ll_details);
        assertEquals(View.GONE, details.getVisibility());
        // qib_open toggles the details panel; the panel's lines fill in later, hence the wait for
        // the size text.
        a.findViewById(R.id.qib_open).performClick();
        assertEquals(View.VISIBLE, details.getVisibility());
        Jobs.waitUntil(() -> Jobs.find(details, "40×30") != null, 5);
        assertNotNull(Jobs.find(details, pic.getAbsolutePath()));
        // Pending main-thread tasks run here so they cannot land after the next click.
        ShadowLooper.idleMainLooper();
        a.findViewById(R.id.qib_open).performClick();
        assertEquals(View.GONE, details.getVisibility());

        ShadowLooper.idleMainLooper();
        // The first delete is cancelled in the dialog, so the file must still exist.
        Jobs.find(root, "删除").performClick();
        Jobs.tapInDialog("取消");
        assertTrue(pic.exists());
        // With the file removed behind the screen, the confirmed delete fails: an error toast
        // shows and the activity stays open.
        pic.delete();
        Jobs.find(root, "删除").performClick();
        Jobs.tapInDialog("确定");
        assertEquals("删除失败！", ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());

        // The file is written again at the same path, so this confirmed delete succeeds, removes
        // it and finishes the screen.
        Jobs.sharedFile("Pictures/cat.png", png);
        Jobs.find(root, "删除").performClick();
        Jobs.tapInDialog("确定");
        assertFalse(pic.exists());
        assertEquals("删除成功！", ShadowToast.getTextOfLatestToast());
        assertTrue(a.isFinishing());
    }
}
