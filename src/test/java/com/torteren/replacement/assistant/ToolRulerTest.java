/*
 * Tests the ruler screen's unit label and its camera switch. The unit is read back as the text the
 * ruler view last draws onto a recording shadow canvas. The preview test registers one back-facing
 * camera with a single 1280 by 720 output size and installs the CameraDevice shadow so a session
 * created without a handler still gets a looper. It then walks through the confirm dialog, the
 * permission grant, the surface becoming available and switching off, in that order. The last test
 * holds the permission and registers no camera.
 */
package com.torteren.replacement.assistant;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Canvas;
import android.graphics.ImageFormat;
import android.graphics.SurfaceTexture;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.impl.CameraDeviceImpl;
import android.hardware.camera2.CameraManager;
import android.os.Handler;
import android.os.Looper;
import android.util.Size;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;

import com.torteren.replacement.assistant.activity.RulerActivity;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCameraDeviceImpl;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.ShadowCanvas;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.StreamConfigurationMapBuilder;

@RunWith(RobolectricTestRunner.class)
public class ToolRulerTest {

    /** The unit the ruler view writes on itself (its last text). */
    private static String unit(Activity a) {
        // Robolectric's shadow canvas records each drawText, so index getTextHistoryCount() - 1 is
        // the last text drawn.
        Canvas c = new Canvas();
        a.findViewById(R.id.ruler_view).draw(c);
        ShadowCanvas canvas = shadowOf(c);
        return canvas.getDrawnTextEvent(canvas.getTextHistoryCount() - 1).text;
    }

    @Test
    public void rulerSwitchesUnits() {
        Activity a = Jobs.start(RulerActivity.class);
        assertEquals("cm", unit(a));
        // The 英寸 button switches the label to inch, and 厘米 switches it back to cm.
        Jobs.find(a.getWindow().getDecorView(), "英寸").performClick();
        assertEquals("inch", unit(a));
        Jobs.find(a.getWindow().getDecorView(), "厘米").performClick();
        assertEquals("cm", unit(a));
    }

    /** The camera device as a phone runs it: a null handler means the calling thread's looper. */
    @Implements(value = CameraDeviceImpl.class, isInAndroidSdk = false)
    public static class CameraDevice extends ShadowCameraDeviceImpl {
        @Implementation
        @Override
        protected void createCaptureSession(List<Surface> outputs, CameraCaptureSession.StateCallback callback, Handler handler)
                throws CameraAccessException {
            // In these tests the caller is the main thread, so the substituted handler lets
            // ShadowLooper.idleMainLooper deliver the session callbacks.
            super.createCaptureSession(outputs, callback, handler != null ? handler : new Handler(Looper.myLooper()));
        }
    }

    /** A back camera: asked for permission, the switch shows its preview on the texture view; off hides it. */
    @Test
    @Config(shadows = CameraDevice.class)
    public void cameraSwitchShowsPreviewAfterPermission() {
        CameraCharacteristics back = ShadowCameraCharacteristics.newCameraCharacteristics();
        // The back lens facing and a stream map with only a 1280×720 PRIVATE output give the
        // preview exactly one size to choose.
        shadowOf(back).set(CameraCharacteristics.LENS_FACING, CameraCharacteristics.LENS_FACING_BACK);
        shadowOf(back).set(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP,
                StreamConfigurationMapBuilder.newBuilder().addOutputSize(ImageFormat.PRIVATE, new Size(1280, 720)).build());
        // The camera is registered under id 0 with the camera manager before the screen starts.
        shadowOf((CameraManager) Jobs.app().getSystemService(Context.CAMERA_SERVICE)).addCamera("0", back);
        Activity a = Jobs.start(RulerActivity.class);
        TextureView preview = a.findViewById(R.id.texture_view);
        View cameraSwitch = a.findViewById(R.id.switch_camera);

        cameraSwitch.performClick();
        // The switch first shows a dialog, and confirming it leads to the permission request read
        // below.
        Jobs.tapInDialog("确定");
        ShadowActivity.PermissionsRequest asked = shadowOf(a).getLastRequestedPermission();
        assertEquals(Manifest.permission.CAMERA, asked.requestedPermissions[0]);
        // The grant goes to the shadow application and is then reported to the activity's callback
        // by hand, as the system would report an accepted request.
        shadowOf(a.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        a.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(View.VISIBLE, preview.getVisibility());

        // The device hands the view its surface once it is shown; the preview then fills it at the camera's size.
        int[] buffer = new int[2];
        // This SurfaceTexture only records the buffer size the app sets; 0 is its texture name.
        SurfaceTexture surface = new SurfaceTexture(0) {
            @Override
            public void setDefaultBufferSize(int width, int height) {
                buffer[0] = width;
                buffer[1] = height;
            }
        };
        preview.setSurfaceTexture(surface);
        // Calling the listener directly plays the moment the view's surface becomes available;
        // idling the looper lets the camera session start and set the buffer size.
        preview.getSurfaceTextureListener().onSurfaceTextureAvailable(surface, 1280, 720);
        ShadowLooper.idleMainLooper();
        assertArrayEquals(new int[]{1280, 720}, buffer);

        cameraSwitch.performClick();
        // A second click turns the camera off and hides the preview as INVISIBLE rather than GONE.
        assertEquals(View.INVISIBLE, preview.getVisibility());
    }

    /** No camera on this machine: with the permission held the switch asks nothing and the app's code runs through. */
    @Test
    public void cameraSwitchWithoutCamera() {
        // Holding the permission beforehand means no dialog is shown; with no camera registered
        // the preview still becomes visible, but no surface listener is set.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        Activity a = Jobs.start(RulerActivity.class);
        a.findViewById(R.id.switch_camera).performClick();
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(View.VISIBLE, a.findViewById(R.id.texture_view).getVisibility());
        assertNull(((TextureView) a.findViewById(R.id.texture_view)).getSurfaceTextureListener());
    }
}
