/*
 * Tests the home tab's app grid and its cleaner for installer packages under Robolectric. Setup
 * reuses HomeTabTest's phone() before each test. install() registers fake packages with the shadow
 * package manager, and rowWith() and name() read rows through HomeTabTest's row helper. One test
 * checks which apps the grid shows and which details intent a row click sends. Another exercises
 * ApksAdapter's selection rules without any screen. The last places .apk files across shared
 * storage and checks which are found, how they sort, and which get deleted.
 */
package com.torteren.replacement.assistant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.torteren.replacement.assistant.activity.ClearApksActivity;
import com.torteren.replacement.assistant.activity.ClearAppActivity;
import com.torteren.replacement.assistant.adapter.ApksAdapter;
import com.torteren.replacement.assistant.adapter.AppAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

/** The 首页 tab's app grid and installer package cleaning. */
@RunWith(RobolectricTestRunner.class)
public class HomeTabAppsTest {

    @Before
    public void phone() throws Exception {
        // Reuses HomeTabTest's device setup so both classes start from the same phone state.
        new HomeTabTest().phone();
    }

    /** Installs an app; with a launcher entry when {@code launchable}. */
    static void install(String pkg, String label, Bitmap icon, boolean launchable) throws Exception {
        // Registers the package with its label, one activity named pkg + ".Main" and an icon. Only
        // launchable apps also get a MAIN/LAUNCHER filter on that activity.
        ShadowPackageManager pm = shadowOf(Jobs.app().getPackageManager());
        PackageInfo p = new PackageInfo();
        p.packageName = pkg;
        p.applicationInfo = new ApplicationInfo();
        p.applicationInfo.packageName = pkg;
        p.applicationInfo.nonLocalizedLabel = label;
        pm.installPackage(p);
        ComponentName main = new ComponentName(pkg, pkg + ".Main");
        pm.addActivityIfNotPresent(main);
        pm.setApplicationIcon(pkg, new BitmapDrawable(Jobs.app().getResources(), icon));
        if (launchable) {
            IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
            launcher.addCategory(Intent.CATEGORY_LAUNCHER);
            pm.addIntentFilterForActivity(main, launcher);
        }
    }

    /** Index of the row showing that text, or -1. */
    static int rowWith(RecyclerView list, String text) {
        // Scans by adapter position and returns the first match.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            if (HomeTabTest.showsText(HomeTabTest.row(list, i), text)) {
                return i;
            }
        }
        return -1;
    }

    static String name(RecyclerView list, int position) {
        return ((TextView) HomeTabTest.row(list, position).findViewById(R.id.item_tv_name)).getText().toString();
    }

    @Test
    public void appGridListsLaunchableAppsAndOpensDetails() throws Exception {
        Jobs.allFilesAccess(true);
        Bitmap icon = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        install("org.example.notes", "Notes", icon, true);
        install("org.example.service", "Service", icon, false);
        install("com.android.calculator2", "Calc", icon, true);
        Activity grid = HomeTabTest.tapTile(R.id.qib_app);
        assertTrue(grid instanceof ClearAppActivity);
        RecyclerView rv = grid.findViewById(yfhecv.com.uzloxkjmtw.R.id.rv);
        Jobs.waitUntil(() -> rv.getAdapter().getItemCount() > 0, 10);
        int notes = rowWith(rv, "Notes");
        assertTrue(notes >= 0);
        // Service has no launcher entry. Calc is launchable yet must also be absent, so the grid
        // leaves out more than just non-launchable apps.
        assertEquals(-1, rowWith(rv, "Service"));
        assertEquals(-1, rowWith(rv, "Calc"));
        // assertSame requires the adapter item to hold the very Bitmap given to install().
        assertSame(icon, ((AppAdapter) rv.getAdapter()).getItem(notes).getIcon());
        ImageView img = HomeTabTest.row(rv, notes).findViewById(R.id.img);
        assertNotNull(img.getDrawable());

        // a Settings app without the stock details class still opens its details page
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        ComponentName page = new ComponentName("com.android.settings", "com.android.settings.SubSettings");
        shadowOf(Jobs.app().getPackageManager()).addActivityIfNotPresent(page);
        IntentFilter filter = new IntentFilter(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("package");
        shadowOf(Jobs.app().getPackageManager()).addIntentFilterForActivity(page, filter);
        HomeTabTest.row(rv, notes).performClick();
        Intent details = Jobs.next(grid, 5);
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, details.getAction());
        // The details intent names the app as a package: Uri.
        assertEquals("package:org.example.notes", details.getDataString());
    }

    @Test
    public void apkListKeepsSingleChoiceAndMaximum() {
        ApksAdapter apks = new ApksAdapter();
        apks.setNewInstance(new ArrayList<>(Arrays.asList("/a.apk", "/b.apk", "/c.apk")));
        // By default only one item can be chosen, so clicking /b.apk replaces /a.apk.
        apks.onItemClicked(0);
        apks.onItemClicked(1);
        assertEquals(Arrays.asList("/b.apk"), apks.getCheckModels());
        // With multiple choice and a maximum of 2, /b.apk and then /a.apk fill the limit, so
        // /c.apk is refused. The list keeps the order of choosing.
        apks.setCanSelectMoreItem(true);
        apks.setMaxSize(2);
        apks.onItemClicked(0);
        apks.onItemClicked(2);
        assertEquals(Arrays.asList("/b.apk", "/a.apk"), apks.getCheckModels());
    }

    @Test
    public void apksFoundSortedAndChosenOnesDeleted() throws Exception {
        Jobs.allFilesAccess(true);
        File a = HomeTabTest.media("Download/a.apk", 1_000_000L);
        File c = HomeTabTest.media("x/y/c.Apk", 2_000_000L);
        File b = Jobs.sharedFile("Documents/B.APK", new byte[2048]);
        b.setLastModified(3_000_000L);
        File hidden = HomeTabTest.media(".cache/d.apk", 1_000_000L);
        File inAndroid = HomeTabTest.media("Android/obb/e.apk", 1_000_000L);
        // Expected finds are a.apk, c.Apk and B.APK, matched without regard to case. Files under
        // .cache or Android, and f.apk.txt, must be skipped, which gives the count of 3 awaited
        // below.
        HomeTabTest.media("Download/f.apk.txt", 1_000_000L);
        Activity apks = HomeTabTest.tapTile(R.id.qib_yas);
        assertTrue(apks instanceof ClearApksActivity);
        RecyclerView list = apks.findViewById(R.id.recycler_list_file);
        Jobs.waitUntil(() -> list.getAdapter().getItemCount() == 3, 10);
        int big = rowWith(list, "B.APK");
        // B.APK's 2048 bytes show as 2.0 KB.
        assertTrue(((TextView) HomeTabTest.row(list, big).findViewById(R.id.item_tv_info)).getText().toString().endsWith("2.0 KB"));

        View next = apks.findViewById(R.id.ib_next);
        next.performClick();
        assertEquals("请选择需删除的安装包~", ShadowToast.getTextOfLatestToast());

        View sort = apks.findViewById(R.id.ll_sort);
        // Each tap on sort flips the order. The second tap gives exactly the reverse of the first.
        sort.performClick();
        assertEquals("a.apk c.Apk B.APK", name(list, 0) + " " + name(list, 1) + " " + name(list, 2));
        sort.performClick();
        assertEquals("B.APK c.Apk a.apk", name(list, 0) + " " + name(list, 1) + " " + name(list, 2));

        // In the current order, rows 0 and 2 are B.APK and a.apk, which makes the selection count
        // 2.
        HomeTabTest.row(list, 0).performClick();
        HomeTabTest.row(list, 2).performClick();
        TextView count = apks.findViewById(R.id.iv_text_select_num);
        assertEquals("2", count.getText().toString());
        next.performClick();
        // After deletion the list reloads to the one remaining package, and the count resets to 0.
        Jobs.waitUntil(() -> list.getAdapter().getItemCount() == 1, 10);
        assertEquals("清理成功~", ShadowToast.getTextOfLatestToast());
        assertFalse(a.exists() || b.exists());
        assertTrue(c.exists() && hidden.exists() && inAndroid.exists());
        assertEquals("c.Apk", name(list, 0));
        assertEquals("0", count.getText().toString());

        // what was deleted is no longer chosen
        next.performClick();
        assertEquals("请选择需删除的安装包~", ShadowToast.getTextOfLatestToast());
    }
}
