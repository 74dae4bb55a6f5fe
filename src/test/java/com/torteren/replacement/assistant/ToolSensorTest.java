/*
 * Drives the compass and level screens by registering shadow sensors with the system SensorManager
 * and pushing sensor events to whatever listeners the screens have registered, then reading their
 * TextViews and canvas draw calls. Sensors must be added before a screen starts. A screen started
 * with no sensors shows a cannot-work dialog and registers no listener, as the second test checks.
 * send delivers one event to every listener on the manager at once.
 */
package com.torteren.replacement.assistant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.view.View;
import android.widget.TextView;

import com.torteren.replacement.assistant.activity.CompassActivity;
import com.torteren.replacement.assistant.activity.GradienterActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowCanvas;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;

/** Compass and level, fed by the device's sensors. */
@RunWith(RobolectricTestRunner.class)
public class ToolSensorTest {
    /**
     * Both helpers act through this manager's shadow, adding sensors to it and sending events
     * through it.
     */
    private final SensorManager sensors = (SensorManager) Jobs.app().getSystemService(Context.SENSOR_SERVICE);

    /**
     * Creates a shadow sensor of the given type and registers it so a screen started afterwards
     * can find it; it is returned so events can name it as their source.
     */
    private Sensor sensor(int type) {
        Sensor s = ShadowSensor.newInstance(type);
        shadowOf(sensors).addSensor(s);
        return s;
    }

    /**
     * Builds one event with the values in order (for orientation, azimuth first) and hands it to
     * the registered listeners.
     */
    private void send(Sensor s, float... values) {
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(s).setValues(values).build());
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void compassShowsDegreesAndDirection() {
        // Only orientation events are sent, but the other two sensors are registered so every
        // sensor the screen looks for is present.
        Sensor orientation = sensor(Sensor.TYPE_ORIENTATION);
        sensor(Sensor.TYPE_MAGNETIC_FIELD);
        sensor(Sensor.TYPE_ACCELEROMETER);
        Activity a = Jobs.start(CompassActivity.class);
        // Each azimuth is paired with the label expected after it: degrees are truncated (45.5 →
        // 45, 359.9 → 359), and the samples sit either side of direction boundaries, e.g. 30 is
        // still 北 while 45 is 东北 and 60 is 东.
        float[] degrees = {0, 30, 45.5f, 60, 135, 180, 225, 270, 315, 330, 359.9f};
        String[] shown = {"0°北", "30°北", "45°东北", "60°东", "135°东南", "180°南", "225°西南", "270°西", "315°西北", "330°北", "359°北"};
        for (int i = 0; i < degrees.length; i++) {
            // Pitch and roll are zero; the text is read straight after the event with no looper
            // idling, so the screen must update on delivery.
            send(orientation, degrees[i], 0, 0);
            assertEquals(shown[i], text(a, R.id.tv_compass));
        }
    }

    @Test
    public void withoutSensorsBothSayTheyCannotWork() {
        // No sensors were added here, so each screen shows its own dialog, and the final check
        // proves neither registered a listener.
        Jobs.start(CompassActivity.class);
        assertNotNull(Jobs.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "未检测到相关的传感器，指南针无法运作！"));
        Jobs.start(GradienterActivity.class);
        assertNotNull(Jobs.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "未检测到相关的传感器，水平仪无法运作！"));
        assertTrue(shadowOf(sensors).getListeners().isEmpty());
    }

    /** Where the level view draws its bubble (its third circle). */
    private static ShadowCanvas.CirclePaintHistoryEvent bubble(View level) {
        // ShadowCanvas records the circle calls made on this canvas in order, so drawing the view
        // onto a bare Canvas makes index 2 the third circle.
        Canvas c = new Canvas();
        level.draw(c);
        return shadowOf(c).getDrawnCircle(2);
    }

    @Test
    public void levelShowsBothAnglesAndMovesTheBubble() {
        // Registered before the screen starts, since its start looks for the sensors.
        Sensor accelerometer = sensor(Sensor.TYPE_ACCELEROMETER);
        Sensor magnetic = sensor(Sensor.TYPE_MAGNETIC_FIELD);
        Activity a = Jobs.start(GradienterActivity.class);
        View level = a.findViewById(R.id.gradienter_view);
        // Before any event the bubble sits at the horizontal centre of the view.
        assertEquals(level.getWidth() / 2f, bubble(level).centerX, 0.01);
        // Gravity (3, 4, 12): tilted by asin(4/13) = 17.9° one way and atan(3/12) = 14.0° the other.
        send(accelerometer, 3, 4, 12);
        // A magnetic reading follows the gravity one; the angles are checked only after both have
        // arrived.
        send(magnetic, 0, 20, -40);
        // Shown angles are truncated: 17.9 → 17 and 14.0 → 14.
        assertEquals("17°", text(a, R.id.tv_gradienter1));
        assertEquals("14°", text(a, R.id.tv_gradienter2));
        ShadowCanvas.CirclePaintHistoryEvent bubble = bubble(level);
        // The tilt moves the bubble right of centre and above it, in view coordinates where y
        // grows downward.
        assertTrue(bubble.centerX > level.getWidth() / 2f);
        assertTrue(bubble.centerY < level.getHeight() / 2f);
    }
}
