/*
 * A GLSurfaceView that drives a CameraRenderer. setGLRender builds the renderer around a frame
 * listener and sets up continuous OpenGL ES 2 rendering. feedFrame pushes raw frames into the
 * renderer. On pause or detach, releaseRender queues the renderer's release on the GL thread and
 * frees its surface texture. setGLRender must run before feedFrame, which dereferences the
 * renderer without a null check.
 */
package com.megvii.lv5.sdk.view;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;

import com.megvii.lv5.CameraRenderer;
import com.megvii.lv5.ReleaseRunnable;

public class CameraGLSurfaceView extends GLSurfaceView {
    public CameraRenderer cameraRender;
    public CameraRenderer.FrameListener renderListener;
    /**
     * Holds the application context rather than the context passed in.
     */
    public Context appContext;

    public interface SurfaceCallback {

    }

    /**
     * Empty callback installed on each renderer that setGLRender creates.
     */
    public SurfaceCallback callback = new SurfaceCallback() {
    };

    public CameraGLSurfaceView(Context context) {
        super(context);
        appContext = context.getApplicationContext();
    }

    public CameraGLSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        appContext = context.getApplicationContext();
    }

    public void setGLRender(CameraRenderer.FrameListener mListener) {
        this.renderListener = mListener;
        cameraRender = new CameraRenderer(null, null, mListener);

        cameraRender.surfaceCallback = callback;

        this.setPreserveEGLContextOnPause(true);
        // GLSurfaceView requires the client version to be set before setRenderer.
        this.setEGLContextClientVersion(2);
        this.setRenderer(cameraRender);
        // Continuous mode redraws without needing render requests.
        this.setRenderMode(GLSurfaceView.RENDERMODE_CONTINUOUSLY);
    }

    public CameraRenderer getCameraRender() {
        return cameraRender;
    }

    public void feedFrame(byte[] data, int width, int height) {
        // Allocates a new 4:2:0-sized buffer on every frame; 640x480 gives 640*480*3/2 = 460800
        // bytes.
        cameraRender.frameBuffer = new byte[width * height * 3 / 2];
        cameraRender.updateFrame(data, width, height, null);
        requestRender();
    }

    public final void releaseRender() {
        if (cameraRender != null) {
            // Renderer release runs on the GL thread, while the frame size and surface texture are
            // cleared here without waiting for it.
            queueEvent(new ReleaseRunnable(cameraRender));
            cameraRender.frameWidth = 0;
            cameraRender.frameHeight = 0;
            SurfaceTexture surfaceTexture = cameraRender.surfaceTexture;
            if (surfaceTexture != null) {
                surfaceTexture.release();
                cameraRender.surfaceTexture = null;
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Releases on both pause and detach; a second call skips the already-nulled texture but
        // queues another ReleaseRunnable.
        releaseRender();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        releaseRender();
    }
}
