/*
 * Drives the documents screen opened from the 首页 word tile under Robolectric, with files written
 * into shared storage before each screen starts. Tab selection, row actions and the SelectActivity
 * folder exchange are wrapped in static helpers so each test reads as a series of taps. tab waits
 * until the page for a tab has a bound list with rows. act checks a row before tapping its action,
 * and chooseFolder answers the folder request that the action made. Setup is borrowed from
 * HomeTabTest, so storage and the event bus are in the same state as for the other home screens.
 */
package com.torteren.replacement.assistant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.qmuiteam.qmui.widget.tab.QMUITabSegment;
import com.torteren.replacement.assistant.activity.SelectActivity;
import com.torteren.replacement.assistant.activity.WjActivity;
import com.torteren.replacement.assistant.adapter.WjAdapter;
import com.torteren.replacement.assistant.fragment.WjFragment;
import com.torteren.replacement.assistant.util.ThisUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.TreeSet;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The 首页 tab's documents screen: its kind tabs and the actions on a chosen document. */
@RunWith(RobolectricTestRunner.class)
public class HomeTabDocsTest {

    @Before
    public void phone() throws Exception {
        // Reuses HomeTabTest's setup, so the storage root these tests write under and the emptied
        // event bus match the other home-tab tests.
        new HomeTabTest().phone();
    }

    /** Taps the tab and returns the list of its page once loaded. */
    static RecyclerView tab(Activity wj, int index) {
        ((QMUITabSegment) wj.findViewById(R.id.tabSegment)).selectTab(index);
        // Tab index and page pos differ past the first tab: index 0 maps to pos 0 and any other
        // index to index + 2, so index 1 looks for pos 3 and index 5 for pos 7.
        int pos = index == 0 ? 0 : index + 2;
        RecyclerView[] list = new RecyclerView[1];
        // The pager may hold several WjFragments and may have dropped this one's view, so every
        // fragment is scanned on each poll and only one with the matching pos and a live view
        // counts.
        Jobs.waitUntil(() -> {
            for (Fragment f : ((FragmentActivity) wj).getSupportFragmentManager().getFragments()) {
                if (f instanceof WjFragment && ((WjFragment) f).getPos() == pos && f.getView() != null) {
                    list[0] = f.getView().findViewById(R.id.rv);
                }
            }
            // Done only once the list has rows, so a tab whose page lists nothing fails with
            // Jobs.waitUntil's timeout after 10 seconds instead of returning an empty list.
            return list[0] != null && list[0].getAdapter().getItemCount() > 0;
        }, 10);
        return list[0];
    }

    static String names(RecyclerView list) {
        // A TreeSet sorts and drops duplicate names, so the result does not depend on the screen's
        // row order; rows f.doc then a.docx give "a.docx f.doc".
        TreeSet<String> names = new TreeSet<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            names.add(((TextView) HomeTabTest.row(list, i).findViewById(R.id.tv_name)).getText().toString());
        }
        return String.join(" ", names);
    }

    /** Checks the row with that name and taps the action with that text in its edit bar. */
    static void act(RecyclerView list, String name, String action) {
        int i = HomeTabAppsTest.rowWith(list, name);
        // Checking the row brings up its edit bar, and the action is then found by its text inside
        // that same row view.
        HomeTabTest.row(list, i).findViewById(R.id.iv_item_home_file_check).performClick();
        Jobs.find(HomeTabTest.row(list, i), action).performClick();
        // Runs what the tap left queued on the main looper before the caller looks for dialogs,
        // toasts or started screens.
        ShadowLooper.idleMainLooper();
    }

    /** Answers the folder choice that {@code wj} asked SelectActivity for, choosing {@code folder}, or cancels. */
    static void chooseFolder(Activity wj, String folder) {
        // getNextStartedActivityForResult takes the pending request off the queue, so each call
        // answers exactly one request that an earlier act made.
        Intent ask = shadowOf(wj).getNextStartedActivityForResult().intent;
        assertEquals(SelectActivity.class.getName(), ask.getComponent().getClassName());
        if (folder == null) {
            // A null folder answers as backing out would, with RESULT_CANCELED and no data.
            shadowOf(wj).receiveResult(ask, Activity.RESULT_CANCELED, null);
            return;
        }
        // The real SelectActivity is started with the same intent, so it gets whatever extras wj
        // sent, and its result code and intent are handed back to wj unchanged.
        Activity select = Jobs.start(SelectActivity.class, ask);
        RecyclerView dirs = select.findViewById(R.id.recycler_home);
        HomeTabTest.row(dirs, HomeTabAppsTest.rowWith(dirs, folder)).findViewById(R.id.iv_item_home_file_check).performClick();
        select.findViewById(R.id.qib_sys).performClick();
        shadowOf(wj).receiveResult(ask, shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());
    }

    @Test
    public void kindTabsListTheirDocuments() throws Exception {
        Jobs.allFilesAccess(true);
        // Only the six files under Documents and Download should be listed: the hidden folder,
        // Android/data and the jpg under DCIM stay out, and the upper-case XLS extension still
        // matches.
        for (String path : new String[]{"Documents/a.docx", "Documents/b.XLS", "Documents/c.pptx", "Documents/d.pdf",
                "Documents/e.txt", "Download/f.doc", ".hidden/g.txt", "Android/data/h.pdf", "DCIM/i.jpg"}) {
            Jobs.sharedFile(path, new byte[]{1});
        }
        Activity wj = HomeTabTest.tapTile(R.id.qib_word);
        assertTrue(wj instanceof WjActivity);
        assertEquals("a.docx b.XLS c.pptx d.pdf e.txt f.doc", names(tab(wj, 0)));
        // Tab 1 groups doc and docx together; tabs 2 to 5 each hold one kind.
        assertEquals("a.docx f.doc", names(tab(wj, 1)));
        assertEquals("b.XLS", names(tab(wj, 2)));
        assertEquals("c.pptx", names(tab(wj, 3)));
        assertEquals("d.pdf", names(tab(wj, 4)));
        assertEquals("e.txt", names(tab(wj, 5)));
        // coming back to a tab whose view the pager dropped lists its documents again
        assertEquals("a.docx b.XLS c.pptx d.pdf e.txt f.doc", names(tab(wj, 0)));
    }

    @Test
    public void kindTabsComeBackWhenTheScreenIsRebuilt() throws Exception {
        Jobs.allFilesAccess(true);
        Jobs.sharedFile("Documents/a.docx", new byte[]{1});
        Jobs.sharedFile("Documents/b.XLS", new byte[]{1});
        // Built directly rather than from the tile because recreate needs the controller; after
        // recreate, get() returns the new instance, which is the one tab is called on.
        ActivityController<WjActivity> wj = Robolectric.buildActivity(WjActivity.class).setup();
        tab(wj.get(), 2);
        wj.recreate();
        assertEquals("b.XLS", names(tab(wj.get(), 2)));
    }

    @Test
    public void documentActionsWorkOnTheChosenFile() throws Exception {
        Jobs.allFilesAccess(true);
        File a = Jobs.sharedFile("Documents/a.docx", new byte[]{1, 2});
        File f = Jobs.sharedFile("Download/f.doc", new byte[]{3});
        // Backup is made under ThisUtils.absolutePath before the screen opens, so chooseFolder can
        // find it by name.
        File backup = new File(ThisUtils.absolutePath, "Backup");
        backup.mkdirs();
        Activity wj = HomeTabTest.tapTile(R.id.qib_word);
        RecyclerView list = tab(wj, 1);

        act(list, "a.docx", "详情");
        View details = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // The size reads "2 B" for the two bytes written, and the time uses the pattern yyyy-MM-dd
        // HH:mm:ss applied to the file's own lastModified.
        assertTrue(HomeTabTest.showsText(details, "名称：a.docx\n路径：" + a.getPath() + "\n大小：2 B\n时间："
                + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(a.lastModified())));
        Jobs.tapInDialog("确定");

        act(list, "a.docx", "复制");
        chooseFolder(wj, "Backup");
        assertEquals("copy成功！", ShadowToast.getTextOfLatestToast());
        // A copy leaves the source in place, and the copy has both bytes.
        assertTrue(a.exists() && new File(backup, "a.docx").length() == 2);

        // The first move is cancelled and only toasts, so f.doc stays listed for the second move
        // to find its row.
        act(list, "f.doc", "移动");
        chooseFolder(wj, null);
        assertEquals("您取消了操作！", ShadowToast.getTextOfLatestToast());
        act(list, "f.doc", "移动");
        chooseFolder(wj, "Backup");
        assertEquals("移动成功！", ShadowToast.getTextOfLatestToast());
        assertFalse(f.exists());
        assertTrue(new File(backup, "f.doc").exists());
        // The same RecyclerView drops f.doc after the move, without the tab being reopened.
        assertEquals("a.docx", names(list));

        act(list, "a.docx", "删除");
        // Delete asks for confirmation in a dialog; the file goes only after 确定.
        Jobs.tapInDialog("确定");
        assertEquals("删除成功！", ShadowToast.getTextOfLatestToast());
        assertFalse(a.exists());
        // The adapter's backing data is checked as well as the rows, so the entry must be removed,
        // not only hidden.
        assertEquals(0, ((WjAdapter) list.getAdapter()).getData().size());
    }

    @Test
    public void folderChoiceBeforeStorageAccessSaysChooseFirst() {
        // With access refused, confirming in SelectActivity straight away gets the prompt to
        // choose first.
        Jobs.allFilesAccess(false);
        Activity select = Jobs.start(SelectActivity.class);
        select.findViewById(R.id.qib_sys).performClick();
        assertEquals("请先选择", ShadowToast.getTextOfLatestToast());
    }
}
