/*
 * Runs the current-temperature tool against a local WeatherServer stub: serve starts the stub and
 * puts its URL in the weather.baseUrl system property before any screen opens, and stop clears it.
 * openTool reaches the tool the way the tools tab does, by a click, and pick drives the province
 * and city dialog. Replies are registered per city code with server.put, and each test then polls
 * until the asynchronous reply reaches the temperature view. The second test registers nothing, so
 * only the error path is exercised.
 */
package com.torteren.replacement.assistant;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.torteren.replacement.assistant.activity.CurrengtTemActivity;
import com.torteren.replacement.assistant.fragment.Tab2Frament;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.server.WeatherServer;

@RunWith(RobolectricTestRunner.class)
public class ToolWeatherTest {
    /**
     * A new stub for each test, stopped in stop so it does not outlive the test.
     */
    private WeatherServer server;

    @Before
    public void serve() throws Exception {
        // On a phone Retrofit answers on the main thread; it tells the phone by the VM name, read once.
        String vm = System.setProperty("java.vm.name", "Dalvik");
        // Forces retrofit2.Platform to initialize while the property still says Dalvik; later
        // tests in the same JVM keep that choice.
        Class.forName("retrofit2.Platform");
        System.setProperty("java.vm.name", vm);
        // Port 0 asks for any free port, so baseUrl, not a constant, gives the address.
        server = new WeatherServer(0);
        server.start();
        System.setProperty("weather.baseUrl", server.baseUrl());
    }

    @After
    public void stop() {
        // Cleared so nothing run later sends requests to this stopped stub.
        System.clearProperty("weather.baseUrl");
        server.stop();
    }

    /** Opens a tool as Tab2Frament does: a tap on its list item {@code position}, or on button {@code id}. */
    static Activity openTool(int position, int id) {
        // Hosts the tools tab in its own activity; rv is its list of tools.
        Tab2Frament tools = Jobs.host(new Tab2Frament());
        RecyclerView rv = tools.getView().findViewById(yfhecv.com.uzloxkjmtw.R.id.rv);
        (position < 0 ? tools.getView().findViewById(id) : rv.findViewHolderForAdapterPosition(position).itemView).performClick();
        // Follows the click to the tool screen it launched from the hosting activity.
        Activity tool = Jobs.follow(tools.requireActivity());
        // Closed, so its bus subscription does not take a later test's ad-close event.
        tools.getParentFragmentManager().beginTransaction().remove(tools).commitNow();
        return tool;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Taps the title and picks province and city in the address picker. */
    private static void pick(Activity a, int province, int city) {
        a.findViewById(R.id.tv_main1_title).performClick();
        // The first ListView in the dialog is found depth-first; its parent holds the province
        // list at child 0 and the city list at child 1.
        ViewGroup lists = (ViewGroup) listIn(ShadowDialog.getLatestDialog().getWindow().getDecorView()).getParent();
        ((ListView) lists.getChildAt(0)).performItemClick(null, province, province);
        ((ListView) lists.getChildAt(1)).performItemClick(null, city, city);
        // Confirming saves the choice and brings a new request for the picked city, as the
        // assertions after pick show.
        Jobs.tapInDialog("确定");
    }

    private static View listIn(View v) {
        // Depth-first search that stops descending at the first ListView; a leaf or a group with
        // none inside yields null.
        for (int i = 0; v instanceof ViewGroup && !(v instanceof ListView) && i < ((ViewGroup) v).getChildCount(); i++) {
            View f = listIn(((ViewGroup) v).getChildAt(i));
            if (f != null) {
                return f;
            }
        }
        return v instanceof ListView ? v : null;
    }

    @Test
    public void showsSavedCityThenPickedCity() {
        // Replies keyed by city code: the saved default city and the city picked later; the first
        // number is the temperature shown, 23 → "23℃".
        server.put("101010100", 23, "℃", 25, "0.6");
        server.put("101280101", 31, "℃", 35, "0.4");
        // Position 0 is the first tool in the list, and the id is ignored because position is
        // non-negative.
        Activity a = openTool(0, 0);
        assertEquals(CurrengtTemActivity.class, a.getClass());
        assertEquals("北京", text(a, R.id.tv_main1_title));
        // The reply arrives asynchronously, so the text is polled until it matches or the limit
        // passed to waitUntil runs out.
        Jobs.waitUntil(() -> text(a, R.id.shishiTher).equals("23℃"), 10);
        // The seek bar's progress follows the temperature: 23 for 23℃.
        assertEquals(23, ((SeekBar) a.findViewById(R.id.seelbar)).getProgress());

        pick(a, 4, 0); // 广东 → 广州
        Jobs.waitUntil(() -> text(a, R.id.shishiTher).equals("31℃"), 10);
        assertEquals("广州", text(a, R.id.tv_main1_title));
        assertEquals(31, ((SeekBar) a.findViewById(R.id.seelbar)).getProgress());
        // The pick is stored under these keys, together with the city code the stub answered for.
        SharedPreferences sp = a.getSharedPreferences("weather_radar", Context.MODE_PRIVATE);
        assertEquals("广东", sp.getString("weather_province", null));
        assertEquals("广州", sp.getString("weather_city", null));
        assertEquals("101280101", sp.getString("weather_city_num", null));
    }

    /** The service knows no city here. */
    @Test
    public void serviceErrorIsShown() {
        Activity a = openTool(0, 0);
        Jobs.waitUntil(() -> "天气查询错误！".equals(ShadowToast.getTextOfLatestToast()), 10);
        // When the request fails, the temperature view keeps its placeholder.
        assertEquals("--℃", text(a, R.id.shishiTher));
    }
}
