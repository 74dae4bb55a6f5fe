/*
 * Checks what each entry of MainActivity's 我的 tab opens. These are the privacy and user-rule web
 * pages, fetched from a local config server or the bundled fallbacks, the personalised-ad switch,
 * feedback with its checks, picture and type icons, the about screen's links, and sharing. serve()
 * points the app's HTTP layer at a ConfigServer started for the test, and tearDown stops it and
 * clears the system property. A WebView shadow records every evaluated script, so the
 * page-finished scripts can be checked in order. Helpers open a screen by tapping a view and
 * following the started intent, wait for a web view to load, and identify images by the resource
 * they came from.
 */
package com.torteren.replacement.assistant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.qmuiteam.qmui.widget.tab.QMUITabSegment;
import com.quexin.pickmedialib.MediaModel;
import com.quexin.pickmedialib.PickerMediaActivity;
import com.torteren.replacement.assistant.activity.FeedbackActivity;
import com.torteren.replacement.assistant.activity.IcpActivity;
import com.torteren.replacement.assistant.activity.PrivacyActivity;
import com.torteren.replacement.assistant.activity.SetPersonalizedActivity;
import com.torteren.replacement.assistant.ad.TTAdManagerHolder;
import com.torteren.replacement.assistant.fragment.SetFragment;
import com.torteren.replacement.assistant.util.RxHttpManager;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import stubs.server.ConfigServer;

/** The jobs of MainActivity's 我的 tab (SetFragment, page 2). */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = MineTabJobsTest.ShadowJsWebView.class)
public class MineTabJobsTest {
    /**
     * Set only by serve(); it stays null in tests that never call it, which tearDown allows for.
     */
    ConfigServer server;

    /** Keeps every script a web view evaluates, not only the last. */
    @Implements(WebView.class)
    public static class ShadowJsWebView extends ShadowWebView {
        /**
         * Static, so it is shared by every WebView and every test in this class; a test clears it
         * right before the calls it checks.
         */
        static final List<String> scripts = new ArrayList<>();

        @Implementation
        protected void evaluateJavascript(String script, ValueCallback<String> callback) {
            scripts.add(script);
            // Calls through so ShadowWebView still handles the script as usual.
            super.evaluateJavascript(script, callback);
        }
    }

    @After
    public void tearDown() {
        // A test may already have stopped the server and set this to null.
        if (server != null) {
            server.stop();
        }
        // Keeps the base URL from carrying over into later tests.
        System.clearProperty("api.baseUrl");
    }

    void serve() throws Exception {
        server = new ConfigServer(0);
        server.start();
        // The property is set before RxHttpManager.init runs, so the base URL is in place when the
        // HTTP layer is set up.
        System.setProperty("api.baseUrl", server.baseUrl());
        RxHttpManager.init((Application) Jobs.app());
    }

    /** MainActivity with the 我的 tab selected. */
    static MainActivity mine() {
        MainActivity main = Jobs.start(MainActivity.class);
        ((QMUITabSegment) main.findViewById(R.id.tabs)).selectTab(2);
        // Tab index 2 is the 我的 tab; idling lets the switch show its page before views are looked
        // up.
        ShadowLooper.idleMainLooper();
        return main;
    }

    /** Taps the view (letting the click debouncer reset) and starts the screen it opens. */
    static Activity open(Activity from, int id) {
        // tap idles the main looper after the click, and Jobs.follow then starts the screen the
        // click asked for, with its intent.
        tap(from, id);
        return Jobs.follow(from);
    }

    static void tap(Activity a, int id) {
        a.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    static String loaded(Activity a) {
        WebView web = a.findViewById(R.id.webView);
        // Waits until any URL has been loaded, since the address may come from the server after
        // the screen starts; the last one loaded is returned.
        Jobs.waitUntil(() -> shadowOf(web).getLastLoadedUrl() != null, 10);
        return shadowOf(web).getLastLoadedUrl();
    }

    static int resId(Drawable d) {
        // Identifies a drawable by the resource id it was made from, so image states can be
        // compared as R.mipmap ids.
        return shadowOf(d).getCreatedFromResId();
    }

    /** The first view of that type under root. */
    static <V extends View> V first(View root, Class<V> type) {
        // Depth-first in child order, checking root itself first, so the first match in layout
        // order wins; null when there is none.
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            V v = first(((ViewGroup) root).getChildAt(i), type);
            if (v != null) {
                return v;
            }
        }
        return null;
    }

    @Test
    public void privacyPolicyShowsTheServersPage() throws Exception {
        serve();
        // The answer carries code 200 and an obj whose pageUrl is a relative page name, which the
        // screen turns into the full address checked below.
        Map<String, Object> answer = new HashMap<>(), obj = new HashMap<>();
        obj.put("pageUrl", "policy-13.html");
        answer.put("code", 200);
        answer.put("obj", obj);
        // Registered under the key the app sends, so this is the answer the privacy screen gets.
        server.putPolicy("yfhecv.com.uzloxkjmtw", answer);
        Activity privacy = open(mine(), R.id.qib_private);

        assertEquals("http://pages.example/m/policy-13.html", loaded(privacy));
                // The server kept the request; its channelId is 13, the same number as in the page
                // name.
                assertEquals("13", server.requests(ConfigServer.POLICY_INFO).get(0).get("channelId"));
        // Loading may already have run scripts, so the list is emptied before the page is finished
        // by hand.
        ShadowJsWebView.scripts.clear();
        WebView web = privacy.findViewById(R.id.webView);
        // onPageFinished is called directly on the client the screen installed, as the WebView
        // would when the page loads.
        shadowOf(web).getWebViewClient().onPageFinished(web, shadowOf(web).getLastLoadedUrl());
        // Exactly these two scripts, in this order, run once the page finishes.
        assertEquals(Arrays.asList("setCompany('手机助手开发团队')", "textModify('手机助手')"), ShadowJsWebView.scripts);
    }

    @Test
    public void privacyPagesFallBackToTheBundledOnes() throws Exception {
        serve();
        // no page for the user rules: the server answers another code
        Activity rules = Jobs.start(PrivacyActivity.class, new Intent(Jobs.app(), PrivacyActivity.class).putExtra("type", 1));
        // type 1 selects the user rules; the server has no page for them, so the bundled user
        // agreement asset loads instead.
        assertEquals("file:///android_asset/user_agreement.html", loaded(rules));
        // The request's umengid is the policy key with .UserRule appended.
        assertEquals("yfhecv.com.uzloxkjmtw.UserRule", server.requests(ConfigServer.POLICY_INFO).get(0).get("umengid"));
                // server unreachable
        server.stop();
        // Nulled so tearDown skips it; with no server answering, the default screen, without a
        // type extra, falls back to the bundled privacy policy.
        server = null;
        assertEquals("file:///android_asset/privacy_policy.html", loaded(Jobs.start(PrivacyActivity.class)));
    }

    @Test
    public void personalizedSwitchFlipsAndIsKept() {
        Activity set = open(mine(), R.id.qib_ad_set);
        ImageView toggle = set.findViewById(R.id.qib_personalized_ad);
        // Starts on the open image; one tap shows the closed image and turns TTAdManagerHolder's
        // notice state off.
        assertEquals(R.mipmap.icon_set_notice_open, resId(toggle.getDrawable()));
        tap(set, R.id.qib_personalized_ad);
        assertEquals(R.mipmap.icon_set_notice_close, resId(toggle.getDrawable()));
        assertFalse(TTAdManagerHolder.getNoticeState());

        // A fresh SetPersonalizedActivity reads the kept state back and shows it closed, and one
        // tap restores both image and state to open, as the test found them.
        Activity again = Jobs.start(SetPersonalizedActivity.class);
        ImageView shown = again.findViewById(R.id.qib_personalized_ad);
        assertEquals(R.mipmap.icon_set_notice_close, resId(shown.getDrawable()));
        tap(again, R.id.qib_personalized_ad);
        assertEquals(R.mipmap.icon_set_notice_open, resId(shown.getDrawable()));
        assertTrue(TTAdManagerHolder.getNoticeState());
    }

    @Test
    public void feedbackNeedsTextThenThanksAndCloses() {
        Activity feedback = open(mine(), R.id.qib_feedback);
        // An empty description is refused with a toast, and the screen stays open.
        tap(feedback, R.id.btnSubmit);
        assertEquals("请输入您的意见或建议", ShadowToast.getTextOfLatestToast());
        assertFalse(feedback.isFinishing());

        ((EditText) feedback.findViewById(R.id.edit_des)).setText("希望增加夜间模式");
        // With text, the thank-you toast shows and the screen finishes.
        tap(feedback, R.id.btnSubmit);
        assertEquals("反馈成功，根据您提出的问题，我们会尽快给您解决，感谢您的支持！", ShadowToast.getTextOfLatestToast());
        assertTrue(feedback.isFinishing());
    }

    @Test
    public void feedbackBlankTextIsRefusedAndAPhoneAloneIsEnough() {
        // A description and phone made only of spaces count as empty, so the screen stays open.
        Activity blank = Jobs.start(FeedbackActivity.class);
        ((EditText) blank.findViewById(R.id.edit_des)).setText("   ");
        ((EditText) blank.findViewById(R.id.edit_phone)).setText(" ");
        tap(blank, R.id.btnSubmit);
        assertFalse(blank.isFinishing());

        // A phone number alone, with no description, is enough to submit.
        Activity phone = Jobs.start(FeedbackActivity.class);
        ((EditText) phone.findViewById(R.id.edit_phone)).setText("13800000000");
        tap(phone, R.id.btnSubmit);
        assertTrue(phone.isFinishing());
    }

    @Test
    public void feedbackPictureIsShownInTheImageSlot() throws Exception {
        Activity feedback = open(mine(), R.id.qib_feedback);
        // The image slot starts the picker for a result; that same intent starts the picker twice
        // below and is answered once.
        tap(feedback, R.id.qiv_choice);
        Intent pick = Jobs.next(feedback, 2);
        assertEquals(PickerMediaActivity.class.getName(), pick.getComponent().getClassName());

        // without all-files access the picker first asks for it
        Jobs.allFilesAccess(false);
        Jobs.start(PickerMediaActivity.class, pick);
        // The first picker start, without access, shows a dialog asking for storage access.
        assertNotNull(Jobs.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "选择本地文件需要访问储存权限"));

        Jobs.allFilesAccess(true);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // ImageIO writes a real 48 × 32 PNG, so the picker and Glide get an image they can decode.
        ImageIO.write(new BufferedImage(48, 32, BufferedImage.TYPE_INT_RGB), "png", bytes);
        File png = Jobs.sharedFile("Pictures/screen.png", bytes.toByteArray());
        Activity picker = Jobs.start(PickerMediaActivity.class, pick);
        ListView list = first(picker.getWindow().getDecorView(), ListView.class);
        // The picker's list fills after a scan, so this polls until the one picture is its only
        // entry.
        Jobs.waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1, 10);
        // performItemClick with a fresh item view selects entry 0 as a tap would; 确定 then sets the
        // picker's result.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        Jobs.find(picker.getWindow().getDecorView(), "确定").performClick();
        ArrayList<MediaModel> picked = shadowOf(picker).getResultIntent().getParcelableArrayListExtra(PickerMediaActivity.RESULT);
        assertEquals(png.getPath(), picked.get(0).getPath());
        // The picker's result goes back to the feedback screen as Android would deliver it on
        // return.
        shadowOf(feedback).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        ImageView slot = feedback.findViewById(R.id.qiv_choice);
        // Glide fits the picture to the slot in place of the placeholder's 96 x 96 bitmap
        Jobs.waitUntil(() -> slot.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) slot.getDrawable()).getBitmap().getWidth() == slot.getWidth(), 10);
    }

    @Test
    public void adviceIconsActAsOneChoice() {
        Activity feedback = open(mine(), R.id.qib_feedback);
        // The three views keep their uncheck ids whatever their state; only their backgrounds
        // change.
        ImageView advice = feedback.findViewById(R.id.advice_advice_uncheck);
        ImageView question = feedback.findViewById(R.id.advice_question_uncheck);
        ImageView bad = feedback.findViewById(R.id.advice_bad_uncheck);
        tap(feedback, R.id.advice_question_uncheck);
        // Each tap checks that icon and unchecks the other two, so exactly one is checked after
        // every step.
        assertEquals(Arrays.asList(R.mipmap.advice_advice_uncheck, R.mipmap.advice_question_check, R.mipmap.advice_bad_uncheck),
                Arrays.asList(resId(advice.getBackground()), resId(question.getBackground()), resId(bad.getBackground())));
        tap(feedback, R.id.advice_bad_uncheck);
        assertEquals(Arrays.asList(R.mipmap.advice_advice_uncheck, R.mipmap.advice_question_uncheck, R.mipmap.advice_bad_check),
                Arrays.asList(resId(advice.getBackground()), resId(question.getBackground()), resId(bad.getBackground())));
        tap(feedback, R.id.advice_advice_uncheck);
        assertEquals(Arrays.asList(R.mipmap.advice_advice_check, R.mipmap.advice_question_uncheck, R.mipmap.advice_bad_uncheck),
                Arrays.asList(resId(advice.getBackground()), resId(question.getBackground()), resId(bad.getBackground())));
    }

    @Test
    public void aboutShowsTheVersionAndOpensRulesAndIcp() {
        Activity about = open(mine(), R.id.qib_about);
        assertNotNull(Jobs.find(about.getWindow().getDecorView(), "V2.1.3"));
        tap(about, R.id.qib_user);
        // The user-rules and privacy entries both open PrivacyActivity, told apart by the type
        // extra: 1 for the rules, 0 for the privacy policy.
        Intent rules = Jobs.next(about, 1);
        assertEquals(PrivacyActivity.class.getName(), rules.getComponent().getClassName());
        assertEquals(1, rules.getIntExtra("type", -1));
        tap(about, R.id.qib_private);
        assertEquals(0, Jobs.next(about, 1).getIntExtra("type", -1));
        // tv starts IcpActivity, and the screen opened from tv_icp loads the icp_url string
        // resource.
        tap(about, R.id.tv);
        assertEquals(IcpActivity.class.getName(), Jobs.next(about, 1).getComponent().getClassName());
        Activity icp = open(about, R.id.tv_icp);
        assertEquals(Jobs.app().getString(R.string.icp_url), loaded(icp));
    }

    @Test
    public void shareStartsAChooserNamingTheApp() {
        MainActivity main = mine();
        tap(main, R.id.qib_share);
        Intent chooser = Jobs.next(main, 1);
        // Sharing wraps a plain-text ACTION_SEND in a chooser titled with the app's name.
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("手机助手", chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        assertEquals("这么有趣的APP,赶快搜索手机助手来下载体验下吧!", send.getStringExtra(Intent.EXTRA_TEXT));
        // the helper also serves contexts that are not screens
        SetFragment.shareString(Jobs.app(), "x");
        // The chooser is started from the Application itself, with no Activity involved.
        assertEquals(Intent.ACTION_CHOOSER, shadowOf((Application) Jobs.app()).getNextStartedActivity().getAction());
    }
}
