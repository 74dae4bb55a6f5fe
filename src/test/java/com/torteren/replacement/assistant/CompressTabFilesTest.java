/*
 * Drives the file manager opened from the compress tab's 全部文件 button through Robolectric, over
 * real folders created under the external storage root. Each test creates files, opens the manager
 * with files(), then acts only through the helpers. row() waits for a named row to be laid out.
 * tap() clicks and drains the main looper so the reaction can be asserted at once. menu()
 * long-presses a row and picks from the newest popup, and typeInDialog() fills the newest dialog's
 * text field and confirms. names() reads the adapter's data, so it reports the full list order
 * whether or not the rows are on screen.
 */
package com.torteren.replacement.assistant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.torteren.replacement.assistant.activity.AllFileActivity;
import com.torteren.replacement.assistant.adapter.HomeFileAdapter;
import com.torteren.replacement.assistant.entity.HomeFileModel;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.zip.ZipFile;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The 压缩 tab's file manager (AllFileActivity) over shared storage. */
@RunWith(RobolectricTestRunner.class)
public class CompressTabFilesTest {
    /**
     * Folder made by every "work/..." path given to Jobs.sharedFile, so results can be checked on
     * disk directly.
     */
    private final File work = new File(Environment.getExternalStorageDirectory(), "work");

    /** Taps the tab's 全部文件 button and starts the file manager it opens. */
    private static Activity files() throws Exception {
        // Borrows the other test class's tab(), so MainActivity is set up and on the compress tab
        // before the button is looked up on that page.
        ActivityController<MainActivity> c = CompressTabJobsTest.tab();
        CompressTabJobsTest.page(c.get()).findViewById(R.id.qib_all).performClick();
        Activity fm = Jobs.follow(c.get());
        assertTrue(fm instanceof AllFileActivity);
        return fm;
    }

    /**
     * Takes names from the adapter's backing list in adapter order, not from child views, so it
     * reflects the current sort even for rows that are not laid out.
     */
    private static List<String> names(Activity fm) {
        RecyclerView list = fm.findViewById(R.id.recycler_home);
        return ((HomeFileAdapter) list.getAdapter()).getData().stream().map(HomeFileModel::getFileName)
                .collect(Collectors.toList());
    }

    /** The row shown for that name, once laid out. */
    private static View row(Activity fm, String name) {
        RecyclerView list = fm.findViewById(R.id.recycler_home);
        // One-element array so the lambda can pass the match out, because captured locals must be
        // effectively final.
        View[] found = new View[1];
        Jobs.waitUntil(() -> {
            // Only children currently laid out are scanned, which is why the search is retried
            // until the row appears.
            for (int i = 0; i < list.getChildCount(); i++) {
                View v = list.getChildAt(i);
                // contentEquals compares against the CharSequence from getText without building a
                // String first.
                if (name.contentEquals(((TextView) v.findViewById(R.id.tv_item_home_file_name)).getText())) {
                    found[0] = v;
                    return true;
                }
            }
            return false;
        }, 10);
        return found[0];
    }

    private static void tap(View v) {
        v.performClick();
        // Running the queued main-thread work lets popups, dialogs and list refreshes caused by
        // the click happen before the caller asserts.
        ShadowLooper.idleMainLooper();
    }

    private static void tapInPopup(String text) {
        // Takes the application's most recent popup, so the popup must have been opened
        // immediately before this call.
        tap(Jobs.find(shadowOf((Application) Jobs.app()).getLatestPopupWindow().getContentView(), text));
    }

    /** Long-presses a row and taps that entry of its menu. */
    private static void menu(Activity fm, String name, String entry) {
        row(fm, name).performLongClick();
        tapInPopup(entry);
    }

    private static void typeInDialog(String text) {
        // Writes into the first EditText found in the newest dialog, then confirms with 确定.
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView()).setText(text);
        Jobs.tapInDialog("确定");
    }

    /**
     * Depth-first in child order: returns the first EditText met, or null when the tree has none.
     */
    private static EditText find(View v) {
        if (v instanceof EditText) return (EditText) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                EditText e = find(((ViewGroup) v).getChildAt(i));
                if (e != null) return e;
            }
        }
        return null;
    }

    private static void waitForToast(String text) {
        // Polls for up to the given limit instead of reading the toast once, for results that
        // appear later rather than right after the tap.
        Jobs.waitUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()), 10);
    }

    /**
     * 24 * 3600 is computed as an int (86400), and the 1000L turns the product into a long, so
     * multiples such as 3000 * DAY = 259,200,000,000 do not overflow.
     */
    private static final long DAY = 24 * 3600 * 1000L;

    @Test
    public void sortsOpensFoldersAndGoesBackUp() throws Exception {
        Jobs.allFilesAccess(true);
        File a = Jobs.sharedFile("work/a.txt", "alpha".getBytes());
        File b = Jobs.sharedFile("work/b.pdf", "%PDF-1.4".getBytes());
        Jobs.sharedFile("work/z/inner.txt", "in".getBytes());
        // Modification times are a at day 1000, folder z at day 2000 and b at day 3000, so
        // ordering by time has exactly one answer.
        a.setLastModified(1000 * DAY);
        new File(work, "z").setLastModified(2000 * DAY);
        b.setLastModified(3000 * DAY);
        Activity fm = files();
        TextView header = fm.findViewById(R.id.tv_home_folder);
        String root = Environment.getExternalStorageDirectory().getAbsolutePath();
        assertEquals(root, header.getText().toString());

        tap(row(fm, "work"));
        assertEquals(List.of("a.txt", "b.pdf", "z"), names(fm));
        // Each entry holds the popup label followed by the expected order. By time is oldest first
        // (a, z, b), and 按名称 last brings the list back to the alphabetical order seen on entry.
        String[][] sorts = {{"按类型", "z", "b.pdf", "a.txt"}, {"按时间", "a.txt", "z", "b.pdf"}, {"按名称", "a.txt", "b.pdf", "z"}};
        for (String[] sort : sorts) {
            // The title area opens the sort popup that tapInPopup answers.
            tap(fm.findViewById(R.id.rl_home_title_));
            tapInPopup(sort[0]);
            assertEquals(List.of(sort[1], sort[2], sort[3]), names(fm));
        }

        tap(row(fm, "z"));
        assertEquals(List.of("inner.txt"), names(fm));
        // Inside a subfolder the header shows the 返回上一级 label above the current path, and tapping
        // the header goes up one level.
        assertEquals("返回上一级\n" + work.getPath() + "/z", header.getText().toString());
        tap(header);
        assertEquals(List.of("a.txt", "b.pdf", "z"), names(fm));
        assertEquals("返回上一级\n" + work.getPath(), header.getText().toString());
        tap(header);
        // At the storage root the header shows only the path.
        assertEquals(root, header.getText().toString());
        assertTrue(names(fm).contains("work"));
    }

    @Test
    public void compressesSelectionIntoZipAndUnpacksIt() throws Exception {
        Jobs.allFilesAccess(true);
        Jobs.sharedFile("work/a.txt", "alpha".getBytes());
        Jobs.sharedFile("work/b.pdf", "%PDF-1.4".getBytes());
        Jobs.sharedFile("work/c.txt", "left out".getBytes());
        Activity fm = files();
        tap(row(fm, "work"));
        // tv_home_check switches selection mode on: its label becomes 取消 and the operation bar
        // appears.
        TextView check = fm.findViewById(R.id.tv_home_check);
        tap(check);
        assertEquals("取消", check.getText().toString());
        assertEquals(View.VISIBLE, fm.findViewById(R.id.ll_home_file_op).getVisibility());
        tap(fm.findViewById(R.id.iv_home_file_compress));
        // Compressing with nothing checked only shows a toast, which the single-zip count below
        // confirms.
        assertEquals("您还未选择文件或文件夹！", ShadowToast.getTextOfLatestToast());
        // c.txt stays unchecked, so the archive must hold exactly a.txt and b.pdf, stored under
        // their bare names.
        tap(row(fm, "a.txt").findViewById(R.id.iv_item_home_file_check));
        tap(row(fm, "b.pdf").findViewById(R.id.iv_item_home_file_check));
        tap(fm.findViewById(R.id.iv_home_file_compress));
        waitForToast("压缩成功！");
        // After a successful compress, selection mode ends and the label returns to 选择.
        assertEquals("选择", check.getText().toString());

        File[] zips = work.listFiles((d, n) -> n.endsWith(".zip"));
        assertEquals(1, zips.length);
        try (ZipFile zip = new ZipFile(zips[0])) {
            assertEquals(Set.of("a.txt", "b.pdf"), zip.stream().map(e -> e.getName()).collect(Collectors.toSet()));
        }
        assertTrue(names(fm).contains(zips[0].getName()));

        // Tapping a zip row asks whether to unpack it. Answering 是 extracts it into a sibling
        // folder named after the zip without ".zip".
        tap(row(fm, zips[0].getName()));
        Jobs.tapInDialog("是");
        waitForToast("解压成功！");
        File out = new File(work, zips[0].getName().replace(".zip", ""));
        assertEquals("alpha", new String(Files.readAllBytes(new File(out, "a.txt").toPath())));
        assertTrue(new File(out, "b.pdf").isFile());
        assertTrue(names(fm).contains(out.getName()));
    }

    @Test
    public void renamesNameOrSuffixAndRefusesWhatItMust() throws Exception {
        Jobs.allFilesAccess(true);
        Jobs.sharedFile("work/a.txt", "alpha".getBytes());
        Jobs.sharedFile("work/z/inner.txt", "in".getBytes());
        Activity fm = files();
        tap(row(fm, "work"));

        // The rename dialog edits only the base name and keeps the suffix. Empty input is refused,
        // "a" changes nothing, and "c" yields c.txt.
        menu(fm, "a.txt", "重命名");
        typeInDialog("");
        assertEquals("请输入文件名", ShadowToast.getTextOfLatestToast());
        typeInDialog("a");
        assertEquals("没任何做修改！", ShadowToast.getTextOfLatestToast());
        typeInDialog("c");
        assertEquals("修改成功！", ShadowToast.getTextOfLatestToast());
        assertTrue(new File(work, "c.txt").isFile());
        assertFalse(new File(work, "a.txt").exists());

        // The suffix dialog edits only the part after the dot. "txt" changes nothing, while "md"
        // renames the file and keeps its content.
        menu(fm, "c.txt", "改后缀");
        typeInDialog("txt");
        assertEquals("没任何做修改！", ShadowToast.getTextOfLatestToast());
        typeInDialog("md");
        assertEquals("alpha", new String(Files.readAllBytes(new File(work, "c.md").toPath())));
        assertEquals(List.of("c.md", "z"), names(fm));

        // A folder has no suffix, so choosing 改后缀 on it only shows a toast and leaves the folder
        // untouched.
        menu(fm, "z", "改后缀");
        assertEquals("文件夹无后缀可修改！", ShadowToast.getTextOfLatestToast());
        assertTrue(new File(work, "z").isDirectory());
    }

    @Test
    public void sharesAndDeletesFilesAndFoldersAfterConfirm() throws Exception {
        Jobs.allFilesAccess(true);
        File a = Jobs.sharedFile("work/a.txt", "alpha".getBytes());
        File inner = Jobs.sharedFile("work/z/inner.txt", "in".getBytes());
        Activity fm = files();
        tap(row(fm, "work"));

        menu(fm, "a.txt", "分享");
        // Sharing starts a chooser that wraps an ACTION_SEND, whose stream is a content Uri under
        // the authority checked below.
        Intent chooser = Jobs.next(fm, 5);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("yfhecv.com.uzloxkjmtw.fileprovider", stream.getAuthority());

        menu(fm, "a.txt", "删除");
        // Deletion waits for confirmation, so the file still exists until 确定 is tapped.
        assertTrue(a.exists());
        Jobs.tapInDialog("确定");
        assertFalse(a.exists());
        assertEquals("删除成功！", ShadowToast.getTextOfLatestToast());

        // Deleting a checked folder through the operation bar removes the folder and everything in
        // it.
        tap(fm.findViewById(R.id.tv_home_check));
        tap(row(fm, "z").findViewById(R.id.iv_item_home_file_check));
        tap(fm.findViewById(R.id.iv_home_file_delete));
        Jobs.tapInDialog("确定");
        assertFalse(inner.exists() || inner.getParentFile().exists());
        assertEquals(List.of(), names(fm));
        // Once work is empty, the empty view shows the 空文件夹！ message.
        TextView empty = fm.findViewById(R.id.tv_home_empty);
        assertEquals(View.VISIBLE, empty.getVisibility());
        assertEquals("空文件夹！", empty.getText().toString());
    }

    @Test
    public void withoutAllFilesAccessAsksFirstThenLists() throws Exception {
        // Without all-files access the list gets no adapter, and the empty view becomes a
        // tap-to-grant prompt.
        Jobs.allFilesAccess(false);
        Jobs.sharedFile("work/a.txt", "alpha".getBytes());
        Activity fm = files();
        TextView empty = fm.findViewById(R.id.tv_home_empty);
        assertEquals("未授予存储权限，点击授权", empty.getText().toString());
        assertNull(((RecyclerView) fm.findViewById(R.id.recycler_home)).getAdapter());

        tap(empty);
        // The prompt first explains why access is needed. Its 确定 starts the all-files-access
        // settings page for a result.
        assertNotNull(Jobs.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "读取手机文件"));
        Jobs.tapInDialog("确定");
        IntentForResult asked = shadowOf(fm).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION, asked.intent.getAction());
        // Access is granted before the result is delivered, so the result handler finds permission
        // and lists the root.
        Jobs.allFilesAccess(true);
        shadowOf(fm).receiveResult(asked.intent, Activity.RESULT_OK, null);
        ShadowLooper.idleMainLooper();
        assertTrue(names(fm).contains("work"));
        assertEquals(View.GONE, empty.getVisibility());
    }
}
