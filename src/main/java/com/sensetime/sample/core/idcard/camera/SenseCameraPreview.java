/*
 * Hosts a single SurfaceView inside a custom ViewGroup and ties a SenseCamera to it once both
 * sides are ready. setCamera marks a layout as pending, the SurfaceView's callback marks the
 * surface as ready, and layoutIfReady requests a layout only when both flags are set, so the two
 * events may arrive in either order. stopCamera, releaseCamera and mapRectToPreview all act on the
 * same camera reference. Exceptions thrown while the surface is being created are reported through
 * StartListener.
 */
package com.sensetime.sample.core.idcard.camera;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;

import java.io.IOException;

public class SenseCameraPreview extends ViewGroup {
    private Context context;
    private SurfaceView surfaceView;
    /**
     * Set true by surfaceCreated and false by surfaceDestroyed; layoutIfReady requires it.
     */
    private boolean surfaceReady;
    /**
     * Set by setCamera when given a non-null camera, and cleared once the layout request has been
     * made.
     */
    private boolean layoutPending;
    private SenseCamera camera;
    private StartListener startListener;


    public SenseCameraPreview(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.context = context;

        layoutPending = false;
        surfaceReady = false;

        surfaceView = new SurfaceView(context);
        surfaceView.getHolder().addCallback(new SurfaceCallback());
        // The SurfaceView is the only child, and its callback is what drives surfaceReady.
        addView(surfaceView);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
    }

    private boolean isPortrait() {
        int orientation = context.getResources().getConfiguration().orientation;
        // Returns true only for ORIENTATION_PORTRAIT; landscape and any other value, such as
        // undefined, give false.
        if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
            if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                return true;
            }
        }
        return false;
    }

    private void layoutIfReady() throws IOException, RuntimeException {
        if (layoutPending && surfaceReady) {
            requestLayout();
            // Clearing the flag makes a later surfaceCreated skip the request until setCamera sets
            // it again.
            layoutPending = false;
        }
    }

    /**
     *  功能：
     *      把裁剪框的绝对坐标映射到预览框的绝对坐标
     * @param rect
     *
     * @return Rect
     */
    public Rect mapRectToPreview(Rect rect) {
        int width = getWidth(),
                height = getHeight();

        // The camera must already be set, since its rotation is read with no null check.
        int cameraRotation = camera.getRotation();
        float scaleX = 0.0F / width;
        float scaleY = 0.0F / height;
        // The smaller of the two factors is used for both axes, and each edge is rounded by adding
        // 0.5 before the int cast.
        float scale = scaleX < scaleY ? scaleX : scaleY;

        Rect result = new Rect((int) ((float) rect.left * scale + 0.5F),
                (int) ((float) rect.top * scale + 0.5F),
                (int) ((float) rect.right * scale + 0.5F),
                (int) ((float) rect.bottom * scale + 0.5F));

        // Rotates the scaled rect about the origin; for 90, a rect (10, 20, 30, 40) becomes (20,
        // -30, 40, -10). Any other rotation value, including 0, keeps the scaled rect as it is.
        switch (cameraRotation) {
            case 90: {
                // rotate 90
                result = new Rect(result.top, 0 - result.right, result.bottom, 0 - result.left);
                break;
            }
            case 180: {
                // rotate 180
                result = new Rect(0 - result.right, 0 - result.bottom, 0 - result.left, 0 - result.top);
                break;
            }
            case 270: {
                // rotate 270
                result = new Rect(0 - result.bottom, result.left, 0 - result.top, result.right);
                break;
            }
        }
        return result;
    }

    public void releaseCamera() {
        if (camera != null) {
            camera.release();
            // Dropping the reference makes repeated calls no-ops and leaves stopCamera nothing to
            // act on.
            camera = null;
        }
    }

    public void setCamera(SenseCamera camera) throws IOException, RuntimeException {
        // Passing null stops the current camera before the field is overwritten; it is only
        // stopped here, not released.
        if (camera == null) {
            stopCamera();
        }

        this.camera = camera;
        if (this.camera != null) {
            layoutPending = true;
            layoutIfReady();
        }
    }

    public void stopCamera() {
        if (camera != null) {
            // Stops but keeps the reference, so releaseCamera can still free the camera
            // afterwards.
            camera.stop();
        }
    }

    public void setStartListener(StartListener listener) {
        startListener = listener;
    }

    private class SurfaceCallback implements SurfaceHolder.Callback {

        @Override
        public void surfaceDestroyed(SurfaceHolder arg0) {
            surfaceReady = false;
        }

        @Override
        public void surfaceCreated(SurfaceHolder arg0) {
            surfaceReady = true;
            try {
                // An exception from the pending layout is reported to the listener; with no
                // listener set it is dropped.
                layoutIfReady();
            } catch (Exception e) {
                if (startListener != null) {
                    startListener.onCameraStartFailed();
                }
            }
        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        }
    }

    public interface StartListener {
        void onCameraStartFailed();
    }
}
