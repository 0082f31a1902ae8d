// Stands in for the live streamer SDK (camera, encoder, uploader): nothing is captured or sent, only the statuses are reported.
package com.ksy.recordlib.service.core;

import android.content.Context;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.text.TextUtils;
import android.util.Log;

import com.ksy.recordlib.service.streamer.OnStatusListener;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Statuses go to the listener on a worker thread: 1000 (init done) after onResume, 0 (stream
 * opened) after a startStream with a URL. The preview shows a plain dark frame.
 */
public class KSYStreamer {
    private static final String TAG = "KSYStreamer";
    private final ExecutorService worker = Executors.newSingleThreadExecutor();
    private KSYStreamerConfig config;
    private GLSurfaceView preview;
    private OnStatusListener listener;
    private boolean debugLog;
    private boolean reverb;
    private int beautyFilter;
    private String url;
    private volatile boolean streaming;
    private boolean torch;
    private boolean frontCamera = true;

    public KSYStreamer(Context context) {
    }

    public void setConfig(KSYStreamerConfig config) {
        this.config = config;
    }

    public void setDisplayPreview(GLSurfaceView view) {
        preview = view;
        // A GLSurfaceView needs a renderer before it is shown.
        view.setRenderer(new GLSurfaceView.Renderer() {
            @Override
            public void onSurfaceCreated(GL10 gl, EGLConfig eglConfig) {
                GLES20.glClearColor(0.1f, 0.1f, 0.1f, 1f);
            }

            @Override
            public void onSurfaceChanged(GL10 gl, int width, int height) {
                GLES20.glViewport(0, 0, width, height);
            }

            @Override
            public void onDrawFrame(GL10 gl) {
                GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
            }
        });
        view.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
    }

    public void setOnStatusListener(OnStatusListener listener) {
        this.listener = listener;
    }

    public void enableDebugLog(boolean enable) {
        debugLog = enable;
    }

    public void setEnableReverb(boolean enable) {
        reverb = enable;
    }

    /**
     * Only stores the value; this stub applies no filter to the preview, whereas the SDK uses it
     * to pick the beauty filter it runs on the camera image.
     */
    public void setBeautyFilter(int filter) {
        beautyFilter = filter;
    }

    public void onResume() {
        if (preview != null) {
            preview.onResume();
        }
        report(1000, "init done");
    }

    public void onPause() {
        if (preview != null) {
            preview.onPause();
        }
    }

    public void onDestroy() {
        streaming = false;
        worker.shutdownNow();
    }

    public void updateUrl(String url) {
        this.url = url;
    }

    /** False without a URL; otherwise opens the (imaginary) stream and reports 0. */
    public boolean startStream() {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        streaming = true;
        report(0, "stream opened: " + url);
        return true;
    }

    /**
     * The async argument is ignored and the streaming flag clears at once, where the SDK can do
     * the stop in the background when async is true.
     */
    public boolean stopStream(boolean async) {
        boolean was = streaming;
        streaming = false;
        return was;
    }

    /**
     * Only records the flag; the SDK turns the camera's flash light on or off, but this stub
     * drives no camera.
     */
    public void toggleTorch(boolean on) {
        torch = on;
    }

    public void switchCamera() {
        frontCamera = !frontCamera;
    }

    public boolean isFrontCamera() {
        return frontCamera;
    }

    private void report(final int what, final String msg) {
        if (debugLog) {
            Log.d(TAG, "status " + what + " " + msg);
        }
        if (worker.isShutdown()) {
            return;
        }
        worker.execute(new Runnable() {
            @Override
            public void run() {
                OnStatusListener l = listener;
                if (l != null) {
                    l.onStatus(what, 0, 0, msg);
                }
            }
        });
    }
}
