/*
 * Drives the app's start-up in Robolectric, following each started intent until a MainActivity
 * instance is reached, then renders the final screen to a PNG. start owns the loop and the output.
 * next waits for the current activity to start its successor, advancing both looper time and real
 * time. click searches the view tree depth first for a TextView whose text matches and clicks it.
 * Native graphics mode is set so that drawing into the bitmap produces real pixels.
 */
package com.torteren.replacement.assistant;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.qmuiteam.qmui.widget.tab.QMUITabSegment;
import com.torteren.replacement.assistant.activity.StartActivity;

import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * The README's start command (not part of the test run): does what the phone's launcher does.
 * Starts StartActivity, agrees to the privacy dialog, follows LauncherActivity to MainActivity,
 * prints each screen reached and the tab titles, and writes target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartExample {

    @Test
    public void start() throws Exception {
        Activity a = Robolectric.buildActivity(StartActivity.class).setup().get();
        System.out.println("reached: " + a.getClass().getSimpleName());
        // The consent dialog is the latest one shown; agreeing to it lets StartActivity move on.
        Dialog privacy = ShadowDialog.getLatestDialog();
        click(privacy.getWindow().getDecorView(), "同意");
        // Each pass builds the class named in the last started intent and hands that intent over
        // so its extras arrive, stopping once the current activity is a MainActivity.
        while (!(a instanceof MainActivity)) {
            Intent next = next(a);
            // The unchecked cast is needed because Class.forName yields a Class of unknown type.
            a = Robolectric.buildActivity((Class<? extends Activity>) Class.forName(next.getComponent().getClassName()), next).setup().get();
            System.out.println("reached: " + a.getClass().getSimpleName());
        }
        // Runs pending main-thread work so the tab segment is filled before its titles are
        // printed.
        ShadowLooper.idleMainLooper();
        QMUITabSegment tabs = a.findViewById(R.id.tabs);
        for (int i = 0; i < tabs.getTabCount(); i++) {
            System.out.println("tab: " + tabs.getTab(i).getText());
        }
        View v = a.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size, so the view must already be measured
        // for this to work.
        Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(b));
        // The path is relative, so the file goes under target in the working directory, and that
        // folder must exist.
        try (FileOutputStream o = new FileOutputStream("target/start.png")) {
            b.compress(Bitmap.CompressFormat.PNG, 100, o);
        }
        System.out.println("screen: target/start.png");
    }

    /** Waits (up to 60 s, as the launcher retries its config request) for the screen a starts next. */
    private static Intent next(Activity a) throws InterruptedException {
        // 600 tries, each with 100 ms of looper time and 100 ms of real sleep, come to about 60 s.
        // The real sleep gives background threads time to post their results to the main looper.
        for (int i = 0; i < 600; i++) {
            Intent next = shadowOf(a).getNextStartedActivity();
            if (next != null) return next;
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(100);
        }
        throw new AssertionError(a.getClass().getSimpleName() + " started no screen");
    }

    private static boolean click(View v, String text) {
        // contentEquals compares with any CharSequence, so styled text also matches. If the
        // match's performClick returns false, the search goes on to later views.
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            return v.performClick();
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (click(((ViewGroup) v).getChildAt(i), text)) return true;
            }
        }
        return false;
    }
}
