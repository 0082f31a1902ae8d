// Stands in for the media player SDK's KSYMediaPlayer (a renderer): nothing is fetched or decoded, only the events are reported.
package com.ksyun.media.player;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Surface;

import java.io.IOException;

/**
 * Used like android.media.MediaPlayer: setDataSource, setSurface, prepareAsync, then start once
 * prepared. Listeners run on the main thread: prepareAsync reports onPrepared (or
 * MEDIA_ERROR_UNKNOWN when the data source is no scheme://address URL); the first start after that
 * reports MEDIA_INFO_VIDEO_RENDERING_START and MEDIA_INFO_AUDIO_RENDERING_START.
 */
public class KSYMediaPlayer implements IMediaPlayer {
    private final Handler main = new Handler(Looper.getMainLooper());
    private OnPreparedListener onPreparedListener;
    private OnInfoListener onInfoListener;
    private OnErrorListener onErrorListener;
    private String dataSource;
    private Surface surface;
    private boolean prepared;
    private boolean rendered;
    private boolean playing;
    private boolean released;

    public KSYMediaPlayer(Context context) {
    }

    public void setOnPreparedListener(OnPreparedListener listener) {
        onPreparedListener = listener;
    }

    public void setOnInfoListener(OnInfoListener listener) {
        onInfoListener = listener;
    }

    public void setOnErrorListener(OnErrorListener listener) {
        onErrorListener = listener;
    }

    public void setDataSource(String path) throws IOException {
        dataSource = path;
    }

    public void setSurface(Surface surface) {
        this.surface = surface;
    }

    public void prepareAsync() {
        main.post(new Runnable() {
            @Override
            public void run() {
                if (released) {
                    return;
                }
                if (TextUtils.isEmpty(dataSource) || !dataSource.matches("[a-zA-Z][a-zA-Z0-9+.-]*://.+")) {
                    if (onErrorListener != null) {
                        onErrorListener.onError(KSYMediaPlayer.this, MEDIA_ERROR_UNKNOWN, 0);
                    }
                    return;
                }
                prepared = true;
                if (onPreparedListener != null) {
                    onPreparedListener.onPrepared(KSYMediaPlayer.this);
                }
            }
        });
    }

    public void start() {
        if (!prepared || released) {
            return;
        }
        playing = true;
        if (!rendered) {
            rendered = true;
            main.post(new Runnable() {
                @Override
                public void run() {
                    if (onInfoListener != null && !released) {
                        onInfoListener.onInfo(KSYMediaPlayer.this, MEDIA_INFO_VIDEO_RENDERING_START, 0);
                        onInfoListener.onInfo(KSYMediaPlayer.this, MEDIA_INFO_AUDIO_RENDERING_START, 0);
                    }
                }
            });
        }
    }

    public void pause() {
        playing = false;
    }

    public boolean isPlaying() {
        return playing;
    }

    public void stop() {
        playing = false;
        prepared = false;
    }

    /** Back to the idle state: a new data source and prepareAsync are needed. */
    public void reset() {
        stop();
        rendered = false;
        dataSource = null;
    }

    public void release() {
        reset();
        released = true;
        surface = null;
        main.removeCallbacksAndMessages(null);
    }
}
