/*
 * Each test runs against a local ConfigServer, whose base URL is set as the api.baseUrl system
 * property before RxHttpManager.init, so the launcher's config request gets canned answers. setUp
 * saves the static AdConfig ids and flags and AdActivity.AdDelay, and tearDown writes them back,
 * because launches change these statics and later tests would otherwise inherit them. config
 * builds one answer map from key and value pairs. opensMain checks that a launcher moved on to
 * MainActivity and finished itself.
 */
package com.torteren.replacement.assistant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;

import com.torteren.replacement.assistant.activity.ClearAppActivity;
import com.torteren.replacement.assistant.activity.LauncherActivity;
import com.torteren.replacement.assistant.activity.StartActivity;
import com.torteren.replacement.assistant.ad.AdActivity;
import com.torteren.replacement.assistant.ad.AdConfig;
import com.torteren.replacement.assistant.ad.TTAdManagerHolder;
import com.torteren.replacement.assistant.util.RxHttpManager;
import com.bytedance.sdk.openadsdk.TTAdSdk;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubs.server.ConfigServer;

/** The start: privacy consent, the launcher's ad config, and a button that waits for a reward video. */
@RunWith(RobolectricTestRunner.class)
public class StartJobsTest {
    /**
     * The key the launcher sends with its config request when the stored app id is 1, as
     * launcherAppliesTheServersConfig checks.
     */
    static final String KEY = "yfhecv.com.uzloxkjmtw";
    ConfigServer server;
    /**
     * Values captured in setUp so that tearDown can put the shared statics back.
     */
    String[] ids;
    boolean adDisable, splash;
    int vacation;
    long adDelay;

    @Before
    public void setUp() throws Exception {
        server = new ConfigServer(0);
        server.start();
        // The server's address is published before the HTTP client is initialised on the test
        // application.
        System.setProperty("api.baseUrl", server.baseUrl());
        RxHttpManager.init((Application) Jobs.app());
        // The six ids are saved in the order tearDown restores them: app, splash, video, dialog,
        // banner, feed.
        ids = new String[]{AdConfig.getAdAppId(), AdConfig.getSplashCodeId(), AdConfig.getVideoCodeId(),
                AdConfig.getDialogCodeId(), AdConfig.getBannerCodeId(), AdConfig.getFeedCodeId()};
        adDisable = AdConfig.adDisable;
        splash = AdConfig.isShowSplashAd;
        vacation = AdConfig.vacation;
        adDelay = AdActivity.AdDelay;
        // screens of earlier tests stay registered on the bus; a fresh bus keeps their close events apart
        Jobs.freshEventBus();
    }

    @After
    public void tearDown() {
        server.stop();
        System.clearProperty("api.baseUrl");
        AdConfig.setAdAppId(ids[0]);
        AdConfig.setSplashCodeId(ids[1]);
        AdConfig.setVideoCodeId(ids[2]);
        AdConfig.setDialogCodeId(ids[3]);
        AdConfig.setBannerCodeId(ids[4]);
        AdConfig.setFeedCodeId(ids[5]);
        AdConfig.adDisable = adDisable;
        AdConfig.isShowSplashAd = splash;
        AdConfig.vacation = vacation;
        AdActivity.AdDelay = adDelay;
        // curVideoClass is cleared rather than restored, so a test stopped partway through a
        // reward video cannot leave it set for the next test.
        AdActivity.curVideoClass = null;
    }

    /**
     * obj alternates keys and values: config(200, 1, 0, "adMode", "4") yields code 200, closeAd 1,
     * vacation 0 and obj {adMode=4}. Pairs must be complete, or obj[i + 1] runs past the end of
     * the array.
     */
    static Map<String, Object> config(int code, int closeAd, int vacation, Object... obj) {
        Map<String, Object> answer = new HashMap<>(), o = new HashMap<>();
        for (int i = 0; i < obj.length; i += 2) {
            o.put((String) obj[i], obj[i + 1]);
        }
        answer.put("code", code);
        answer.put("closeAd", closeAd);
        answer.put("vacation", vacation);
        answer.put("obj", o);
        return answer;
    }

    /**
     * Asserts both that the next screen is MainActivity, waiting with a limit of 20, and that the
     * launcher finished itself.
     */
    static void opensMain(Activity launcher) {
        assertEquals(MainActivity.class.getName(), Jobs.next(launcher, 20).getComponent().getClassName());
        assertTrue(launcher.isFinishing());
    }

    @Test
    public void privacyConsentOnFirstLaunchOnly() {
        // Declining finishes the screen and starts nothing; the second start shows the dialog
        // again, so a refusal is not remembered.
        StartActivity first = Jobs.start(StartActivity.class);
        Jobs.tapInDialog("不同意");
        assertTrue(first.isFinishing());
        assertNull(shadowOf(first).getNextStartedActivity());

        StartActivity second = Jobs.start(StartActivity.class);
        Jobs.tapInDialog("同意");
        assertEquals(LauncherActivity.class.getName(), Jobs.next(second, 1).getComponent().getClassName());

        // After consent, a third start adds no dialog to the shown count and opens the launcher
        // directly.
        int dialogs = ShadowDialog.getShownDialogs().size();
        StartActivity third = Jobs.start(StartActivity.class);
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
        assertEquals(LauncherActivity.class.getName(), Jobs.next(third, 1).getComponent().getClassName());
        assertTrue(third.isFinishing());
    }

    @Test
    public void launcherAppliesTheServersConfig() {
        // A stored id of 1 makes the launcher ask with KEY; each channel entry in obj fills one
        // AdConfig id, and the extra zol entry shows that an unknown key does not stop the launch.
        AdConfig.setAdAppId("1");
        server.putConfig(KEY, config(200, 1, 0, "appName", "5001", "huawei", "801", "vivo", "802",
                "xiaomi", "803", "oppo", "804", "three", "805", "adMode", "4", "adDelay", "3", "zol", "x"));
        opensMain(Jobs.start(LauncherActivity.class));

        List<Map<String, String>> asked = server.requests(ConfigServer.QUERY_CONFIG);
        assertEquals(KEY, asked.get(asked.size() - 1).get("key"));
        assertEquals("5001", AdConfig.getAdAppId());
        assertEquals("801", AdConfig.getSplashCodeId());
        assertEquals("802", AdConfig.getVideoCodeId());
        assertEquals("803", AdConfig.getDialogCodeId());
        assertEquals("804", AdConfig.getBannerCodeId());
        assertEquals("805", AdConfig.getFeedCodeId());
        // closeAd 1 sets adDisable, adMode 4 ends up in vacation even though the top-level
        // vacation is 0, and adDelay 3 is read as minutes: 3 * 60 * 1000 = 180000 ms.
        assertTrue(AdConfig.adDisable);
        assertEquals(4, AdConfig.vacation);
        assertEquals(3 * 60 * 1000, AdActivity.AdDelay);
        // only the huawei channel hides the splash; this build's channel is another
        assertTrue(AdConfig.isShowSplashAd);
    }

    @Test
    public void launcherRulesOfALaterLaunchAndOfOtherAnswers() {
        // a stored app id: the config comes by that id, and status 0 with this version on the channel turns ads off
        AdConfig.setAdAppId("5001");
        AdConfig.setSplashCodeId("801");
        // AdDelay is preset to 7, so keeping it shows that the non-numeric adDelay in this answer
        // is ignored.
        AdActivity.AdDelay = 7;
        server.putConfig("5001", config(200, 0, 2, "status", "0", "tecent", "2.1.3", "adMode", "9", "adDelay", "soon",
                "huawei", "999"));
        opensMain(Jobs.start(LauncherActivity.class));
        List<Map<String, String>> asked = server.requests(ConfigServer.QUERY_CONFIG);
        assertEquals("5001", asked.get(asked.size() - 1).get("key"));
        // With adMode 9, vacation keeps the answer's top-level value 2, and the 999 splash entry
        // is not applied, so the splash id stays 801.
        assertTrue(AdConfig.adDisable);
        assertEquals(2, AdConfig.vacation);
        assertEquals(7, AdActivity.AdDelay);
        assertEquals("801", AdConfig.getSplashCodeId());

        // an answer other than 200 only applies closeAd, which here turns ads back on
        AdConfig.setAdAppId("5002");
        // No config is stored under 5002; vacation and the splash id keep the values from the
        // launch before.
        opensMain(Jobs.start(LauncherActivity.class));
        assertFalse(AdConfig.adDisable);
        assertEquals(2, AdConfig.vacation);
        assertEquals("801", AdConfig.getSplashCodeId());
    }

    @Test
    public void unreachableServerRetriesAndTheSplashPathEndsInMain() {
        // With the server stopped, every config request fails; opensMain still has to see
        // MainActivity within its limit after the retries.
        server.stop();
        AdConfig.adDisable = false;
        LauncherActivity launcher = Jobs.start(LauncherActivity.class);
        opensMain(launcher);
        // ads stayed on: the ad SDK was started and its splash (which has no ad) led on to MainActivity
        assertFalse(AdConfig.adDisable);
        assertTrue(TTAdSdk.isSdkReady());
    }

    @Test
    public void rewardVideoButtonOpensItsScreen() {
        // With ads off, the button opens ClearAppActivity at once.
        AdConfig.adDisable = true;
        MainActivity main = Jobs.start(MainActivity.class);
        main.findViewById(R.id.qib_app).performClick();
        assertEquals(ClearAppActivity.class.getName(), Jobs.next(main, 2).getComponent().getClassName());

        AdConfig.adDisable = false;
        // The ad SDK is started with callbacks that ignore the result, so the click below runs
        // against an initialised SDK.
        TTAdManagerHolder.init(new TTAdSdk.Callback() {
            public void success() {
            }

            public void fail(int code, String message) {
            }
        });
        main.findViewById(R.id.qib_app).performClick();
        // With ads on, the click records the requesting fragment's class in curVideoClass and
        // starts no screen yet.
        assertTrue(AdActivity.curVideoClass.startsWith("com.torteren.replacement.assistant.fragment.Tab3Frament"));
        assertNull(shadowOf(main).getNextStartedActivity());
        // the stand-in SDK has no video: its error makes AdManager post ADCloseEvent
        assertEquals(ClearAppActivity.class.getName(), Jobs.next(main, 2).getComponent().getClassName());
        // Once the close event has opened the screen, curVideoClass is back to null.
        assertNull(AdActivity.curVideoClass);
    }
}
