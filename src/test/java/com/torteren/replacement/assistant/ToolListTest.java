/*
 * Opens each tool through ToolWeatherTest.openTool and drives it with clicks, date-dialog picks
 * and controlled main-looper time. The network check runs against a typed loopback address and is
 * polled until its log ends. The date calculator is checked for exact day counts, for equal dates
 * and for a start after the end. The screen test is stepped through in fixed time slices, which
 * pins how long each colour lasts and shows that leaving the screen stops the sequence.
 */
package com.torteren.replacement.assistant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.torteren.replacement.assistant.activity.NetUtilActivity;
import com.torteren.replacement.assistant.activity.PmjcActivity;
import com.torteren.replacement.assistant.activity.RiQiActivity;

import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The tools Tab2Frament opens besides the weather: network check, date calculator, screen test. */
@RunWith(RobolectricTestRunner.class)
public class ToolListTest {

    @Test
    public void networkCheckOfTypedAddress() {
        Activity a = ToolWeatherTest.openTool(1, 0);
        assertEquals(NetUtilActivity.class, a.getClass());
        TextView result = a.findViewById(R.id.result);
        // An empty address only shows a toast and leaves the result empty.
        a.findViewById(R.id.start).performClick();
        assertEquals("请输入IP地址或域名", ShadowToast.getTextOfLatestToast());
        assertEquals("", result.getText().toString());

        ShadowLooper.idleMainLooper();
        ((EditText) a.findViewById(R.id.ip)).setText(" 127.0.0.1 ");
        a.findViewById(R.id.start).performClick();
        // The log fills in over time, so it is polled until the final completion line appears.
        Jobs.waitUntil(() -> result.getText().toString().endsWith("检测完成\n"), 20);
        String lines = result.getText().toString();
        assertTrue(lines, lines.startsWith("开始检测：127.0.0.1\n解析地址：127.0.0.1\nPing："));
        assertTrue(lines, lines.contains("\n端口80："));
    }

    /**
     * Opens the date dialog from the view with id, sets the date and confirms it. month is zero
     * based, so (2024, 0, 5) means 5 January 2024, shown as 2024年1月5日.
     */
    private static void pickDate(Activity a, int id, int year, int month, int day) {
        a.findViewById(id).performClick();
        DatePickerDialog d = (DatePickerDialog) ShadowDialog.getLatestDialog();
        d.updateDate(year, month, day);
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void dateCalculator() {
        Activity a = ToolWeatherTest.openTool(-1, R.id.qib3);
        assertEquals(RiQiActivity.class, a.getClass());
        RecyclerView list = a.findViewById(R.id.list);
        // The list holds 12 rows, one of which shows 水瓶座.
        assertEquals(12, list.getAdapter().getItemCount());
        assertNotNull(Jobs.find(list, "水瓶座"));

        TextView days = a.findViewById(R.id.tv_tianshu);
        pickDate(a, R.id.tv_kaishiriqi, 2024, 0, 5);
        pickDate(a, R.id.tv_jieshuriqi, 2024, 1, 29);
        assertEquals("2024年1月5日", ((TextView) a.findViewById(R.id.tv_kaishiriqi)).getText().toString());
        a.findViewById(R.id.start).performClick();
        // 5 January to 29 February 2024 is 26 days left in January plus 29 days of the leap-year
        // February, 55 in all.
        assertEquals("55", days.getText().toString());

        pickDate(a, R.id.tv_jieshuriqi, 2024, 0, 5);
        a.findViewById(R.id.start).performClick();
        // Equal start and end dates count 0 days.
        assertEquals("0", days.getText().toString());

        pickDate(a, R.id.tv_kaishiriqi, 2024, 0, 6);
        a.findViewById(R.id.start).performClick();
        // A start after the end shows an error dialog and leaves the shown count at its last value
        // of 0.
        assertNotNull(Jobs.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "开始日期不能大于结束日期"));
        assertEquals("0", days.getText().toString());

        // March has 31 days also where the clocks go forward in it
        TimeZone zone = TimeZone.getDefault();
        // 1 March to 1 April 2024 in this zone spans 31 days minus one hour, so dividing
        // milliseconds by a day's length and rounding down would give 30, not 31. The default zone
        // is restored in finally so later tests keep their own.
        TimeZone.setDefault(TimeZone.getTimeZone("Europe/Berlin"));
        try {
            pickDate(a, R.id.tv_kaishiriqi, 2024, 2, 1);
            pickDate(a, R.id.tv_jieshuriqi, 2024, 3, 1);
            a.findViewById(R.id.start).performClick();
            assertEquals("31", days.getText().toString());
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void screenTestStepsThroughColoursThenCloses() {
        Activity a = ToolWeatherTest.openTool(-1, R.id.qib4);
        assertEquals(PmjcActivity.class, a.getClass());
        TextView screen = a.findViewById(R.id.myTextView);
        // At 2900 ms the welcome text is still shown; the first colour arrives by 3000 ms.
        ShadowLooper.idleMainLooper(2900, TimeUnit.MILLISECONDS);
        assertEquals("欢迎使用屏幕测试程序！！3秒后屏幕开始测试！！", screen.getText().toString());
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        // Each colour is still shown after 1400 ms and replaced 100 ms later, so each lasts 1500
        // ms; after the tenth, at 3000 + 10 * 1500 = 18000 ms, the activity finishes.
        for (int colour : new int[]{Color.RED, Color.GREEN, Color.BLUE, Color.BLACK, Color.DKGRAY, Color.GRAY,
                Color.LTGRAY, Color.YELLOW, Color.CYAN, Color.MAGENTA}) {
            assertEquals(colour, ((ColorDrawable) screen.getBackground()).getColor());
            ShadowLooper.idleMainLooper(1400, TimeUnit.MILLISECONDS);
            assertEquals(colour, ((ColorDrawable) screen.getBackground()).getColor());
            assertFalse(a.isFinishing());
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
        assertTrue(a.isFinishing());
    }

    @Test
    public void screenTestLeftEarlyStopsChangingColours() {
        ActivityController<PmjcActivity> screen = Robolectric.buildActivity(PmjcActivity.class).setup();
        // The screen is torn down at 3000 ms, as the colours begin. The 3000 ms run after that
        // would cover two 1500 ms steps, yet getFlag must still read 2.
        ShadowLooper.idleMainLooper(3000, TimeUnit.MILLISECONDS);
        screen.pause().stop().destroy();
        ShadowLooper.idleMainLooper(3000, TimeUnit.MILLISECONDS);
        assertEquals(2, screen.get().getFlag());
    }
}
