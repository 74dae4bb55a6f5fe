/*
 * Shows a live preview from the first back-facing camera in a TextureView. initCamera finds that
 * camera and opens it once the view's surface exists, either at once or from the surface listener.
 * When the camera opens, openCamera hands it to startPreview, which sends a repeating preview
 * request into a capture session with a single surface. cameraDevice and captureSession are shared
 * by these callbacks. destroy closes both and sets a flag, so a camera that finishes opening after
 * destroy is closed instead of kept.
 */
package com.torteren.replacement.assistant.view.ruler;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.SurfaceTexture;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.params.StreamConfigurationMap;
import android.util.Size;
import android.view.Surface;
import android.view.TextureView;

import java.util.Collections;

/**
 * Shows the back camera's preview on a TextureView with camera2. Without a back camera it does
 * nothing. Callers must hold the camera permission before initCamera.
 */
public class Camera2Utils {

    /**
     * activity supplies the CameraManager system service, and textureView's SurfaceTexture
     * receives the preview frames.
     */
    private final Activity activity;
    private final TextureView textureView;
    /**
     * Set in onOpened and cleared by onDisconnected, onError and destroy; startPreview and
     * onConfigured read it.
     */
    private CameraDevice cameraDevice;
    /**
     * Set only when a session is configured while cameraDevice is still non-null; destroy closes
     * it.
     */
    private CameraCaptureSession captureSession;
    /**
     * Set by destroy and not cleared anywhere here; onOpened checks it so a camera that opens late
     * is closed instead of stored.
     */
    private boolean destroyed = false;

    public Camera2Utils(Activity activity, TextureView textureView) {
        this.activity = activity;
        this.textureView = textureView;
    }

    public void initCamera() {
        CameraManager manager = (CameraManager) activity.getSystemService(Context.CAMERA_SERVICE);
        try {
            String backId = null;
            // Takes the first back-facing id in the order getCameraIdList returns them; ids whose
            // LENS_FACING is null are skipped.
            for (String id : manager.getCameraIdList()) {
                Integer facing = manager.getCameraCharacteristics(id).get(CameraCharacteristics.LENS_FACING);
                if (facing != null && facing == CameraCharacteristics.LENS_FACING_BACK) {
                    backId = id;
                    break;
                }
            }
            if (backId == null) {
                return; // 没有后置摄像头
            }
            final String cameraId = backId;
            // If the surface already exists, the listener below would never report it as
            // available, so the camera is opened straight away.
            if (textureView.isAvailable()) {
                openCamera(manager, cameraId);
                return;
            }
            // The surface exists only after the view is first drawn.
            textureView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
                @Override
                public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
                    openCamera(manager, cameraId);
                }

                @Override
                public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
                    // 预览尺寸在打开相机时已确定
                }

                @Override
                public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
                    // Closes the session and device that feed this surface; returning true lets
                    // the TextureView release the SurfaceTexture itself.
                    destroy();
                    return true;
                }

                @Override
                public void onSurfaceTextureUpdated(SurfaceTexture surface) {
                    // 每帧回调，不需要处理
                }
            });
        } catch (CameraAccessException e) {
            e.printStackTrace();
        }
    }

    /**
     * Closes the session before the device, and nulls both so a second call does nothing more than
     * set the flag again.
     */
    public void destroy() {
        destroyed = true;
        if (captureSession != null) {
            captureSession.close();
            captureSession = null;
        }
        if (cameraDevice != null) {
            cameraDevice.close();
            cameraDevice = null;
        }
    }

    @SuppressLint("MissingPermission")
    private void openCamera(CameraManager manager, String cameraId) {
        try {
            StreamConfigurationMap map = manager.getCameraCharacteristics(cameraId)
                    .get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP);
            // Uses the first size the camera lists for SurfaceTexture output, whatever the view's
            // own size is; the TextureView scales the frames to fit its bounds.
            final Size size = map.getOutputSizes(SurfaceTexture.class)[0];
            // With a null handler, camera2 delivers these callbacks on the calling thread's
            // looper.
            manager.openCamera(cameraId, new CameraDevice.StateCallback() {
                @Override
                public void onOpened(CameraDevice camera) {
                    // destroy() may have run while the camera was opening.
                    if (destroyed) {
                        camera.close();
                        return;
                    }
                    cameraDevice = camera;
                    startPreview(size);
                }

                @Override
                public void onDisconnected(CameraDevice camera) {
                    // Closing and nulling here stops onConfigured from storing a session for a
                    // device that is gone.
                    camera.close();
                    cameraDevice = null;
                }

                @Override
                public void onError(CameraDevice camera, int error) {
                    camera.close();
                    cameraDevice = null;
                }
            }, null);
        } catch (CameraAccessException e) {
            e.printStackTrace();
        }
    }

    private void startPreview(Size size) {
        try {
            SurfaceTexture texture = textureView.getSurfaceTexture();
            // The buffer size must match the chosen output size, or the camera's frames and the
            // texture would differ in size.
            texture.setDefaultBufferSize(size.getWidth(), size.getHeight());
            Surface surface = new Surface(texture);
            final CaptureRequest.Builder builder = cameraDevice.createCaptureRequest(CameraDevice.TEMPLATE_PREVIEW);
            builder.addTarget(surface);
            cameraDevice.createCaptureSession(Collections.singletonList(surface), new CameraCaptureSession.StateCallback() {
                @Override
                public void onConfigured(CameraCaptureSession session) {
                    // The device may be closed between createCaptureSession and this callback, for
                    // example by destroy or a disconnect; in that case the new session is closed
                    // instead of kept.
                    if (cameraDevice == null) {
                        session.close();
                        return;
                    }
                    captureSession = session;
                    try {
                        // Without a repeating request the session would carry no frames; this one
                        // keeps the preview running until the session is closed.
                        session.setRepeatingRequest(builder.build(), null, null);
                    } catch (CameraAccessException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onConfigureFailed(CameraCaptureSession session) {
                    session.close();
                }
            }, null);
        } catch (CameraAccessException e) {
            e.printStackTrace();
        }
    }
}
