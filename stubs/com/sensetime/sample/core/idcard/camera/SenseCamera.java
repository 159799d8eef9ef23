/*
 * Stand-in for the SenseTime ID-card sample's SenseCamera (com.sensetime.sample.core.idcard.camera,
 * part of the SenseTime sample module that no registry serves), with the members its callers use.
 * The camera is the device's: it goes through the framework's android.hardware.Camera, so under
 * Robolectric the host's camera shadow serves it. The back camera is opened when the screen hands
 * over its frame callback, with the supported preview size closest to the one asked for and the
 * display orientation that makes the picture upright; stop ends the preview, release frees the
 * camera.
 */
package com.sensetime.sample.core.idcard.camera;

import android.app.Activity;
import android.hardware.Camera;
import android.view.Surface;

import java.util.List;

public class SenseCamera {

    private final Activity activity;
    private final int requestedPreviewWidth;
    private final int requestedPreviewHeight;

    private Camera camera;
    private int rotation;

    private SenseCamera(Activity activity, int previewWidth, int previewHeight) {
        this.activity = activity;
        this.requestedPreviewWidth = previewWidth;
        this.requestedPreviewHeight = previewHeight;
    }

    public static class Builder {
        private final Activity activity;
        private int previewWidth = 1280;
        private int previewHeight = 960;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder setPreviewSize(int width, int height) {
            this.previewWidth = width;
            this.previewHeight = height;
            return this;
        }

        public SenseCamera build() {
            return new SenseCamera(activity, previewWidth, previewHeight);
        }
    }

    /**
     * Opens the camera if it is not open yet and delivers its preview frames to the callback.
     * Throws RuntimeException when the device's camera cannot be opened.
     */
    public synchronized void setPreviewCallback(Camera.PreviewCallback callback) {
        if (camera == null) {
            camera = open();
        }
        camera.setPreviewCallback(callback);
        camera.startPreview();
    }

    /**
     * Degrees the preview is turned clockwise to appear upright (0, 90, 180 or 270).
     */
    public int getRotation() {
        return rotation;
    }

    public synchronized void stop() {
        if (camera != null) {
            camera.setPreviewCallback(null);
            camera.stopPreview();
        }
    }

    public synchronized void release() {
        if (camera != null) {
            stop();
            camera.release();
            camera = null;
        }
    }

    private Camera open() {
        int cameraId = -1;
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                cameraId = i;
                break;
            }
        }
        Camera opened = cameraId >= 0 ? Camera.open(cameraId) : Camera.open();
        if (opened == null) {
            throw new RuntimeException("no back camera on this device");
        }
        Camera.Parameters parameters = opened.getParameters();
        Camera.Size size = closestSize(parameters.getSupportedPreviewSizes());
        if (size != null) {
            parameters.setPreviewSize(size.width, size.height);
        } else {
            parameters.setPreviewSize(requestedPreviewWidth, requestedPreviewHeight);
        }
        opened.setParameters(parameters);
        int sensorOrientation = cameraId >= 0 ? info.orientation : 0;
        boolean front = cameraId >= 0 && info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT;
        rotation = displayOrientation(sensorOrientation, front);
        opened.setDisplayOrientation(rotation);
        return opened;
    }

    private Camera.Size closestSize(List<Camera.Size> sizes) {
        if (sizes == null) {
            return null;
        }
        Camera.Size best = null;
        long bestDiff = Long.MAX_VALUE;
        for (Camera.Size size : sizes) {
            long diff = Math.abs((long) size.width - requestedPreviewWidth)
                    + Math.abs((long) size.height - requestedPreviewHeight);
            if (diff < bestDiff) {
                best = size;
                bestDiff = diff;
            }
        }
        return best;
    }

    private int displayOrientation(int sensorOrientation, boolean front) {
        int degrees;
        switch (activity.getWindowManager().getDefaultDisplay().getRotation()) {
            case Surface.ROTATION_90:
                degrees = 90;
                break;
            case Surface.ROTATION_180:
                degrees = 180;
                break;
            case Surface.ROTATION_270:
                degrees = 270;
                break;
            default:
                degrees = 0;
                break;
        }
        if (front) {
            return (360 - (sensorOrientation + degrees) % 360) % 360;
        }
        return (sensorOrientation - degrees + 360) % 360;
    }
}
