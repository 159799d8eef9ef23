/*
 * A GLSurfaceView that drives a CameraRendererNew. setGLRender builds the renderer around a frame
 * listener and sets up continuous OpenGL ES 2 rendering. setTouchPoint forwards touch coordinates
 * to the renderer. On pause or detach, releaseRender queues the renderer's release on the GL
 * thread and frees its surface texture. Touch points sent before setGLRender are dropped.
 */
package com.megvii.lv5.sdk.view;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;

import com.megvii.lv5.CameraRendererNew;
import com.megvii.lv5.ReleaseRunnableNew;

public class CameraGLSurfaceViewNew extends GLSurfaceView {
    public CameraRendererNew cameraRender;
    public CameraRendererNew.FrameListenerNew renderListener;
    /**
     * Holds the application context rather than the context passed in.
     */
    public Context appContext;

    public interface SurfaceCallbackNew {

    }

    /**
     * Empty callback installed on each renderer that setGLRender creates.
     */
    public SurfaceCallbackNew callback = new SurfaceCallbackNew() {
    };

    public CameraGLSurfaceViewNew(Context context) {
        super(context);
        appContext = context.getApplicationContext();
    }

    public CameraGLSurfaceViewNew(Context context, AttributeSet attrs) {
        super(context, attrs);
        appContext = context.getApplicationContext();
    }

    /**
     * Coordinates are stored on the renderer for it to read; without a renderer they are
     * discarded.
     */
    public void setTouchPoint(float x, float y) {
        if (cameraRender != null) {
            cameraRender.touchX = x;
            cameraRender.touchY = y;
            String message = "x: " + x + "y:" + y;
        }
    }


    public void setGLRender(CameraRendererNew.FrameListenerNew mListener) {
        this.renderListener = mListener;
        cameraRender = new CameraRendererNew(null, null, mListener);

        cameraRender.surfaceCallback = callback;

        this.setPreserveEGLContextOnPause(true);
        // GLSurfaceView requires the client version to be set before setRenderer.
        this.setEGLContextClientVersion(2);
        this.setRenderer(cameraRender);
        // Continuous mode redraws without needing render requests.
        this.setRenderMode(GLSurfaceView.RENDERMODE_CONTINUOUSLY);
    }

    public CameraRendererNew getCameraRender() {
        return cameraRender;
    }


    public final void releaseRender() {
        if (cameraRender != null) {
            // Renderer release runs on the GL thread, while the frame size and surface texture are
            // cleared here without waiting for it.
            queueEvent(new ReleaseRunnableNew(cameraRender));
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
        // queues another ReleaseRunnableNew.
        releaseRender();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        releaseRender();
    }


}
