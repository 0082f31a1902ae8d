/*
 * Plays one live stream on this TextureView and reports its progress through the
 * PlayerStatusListener. setVideoPath or onVideoPreparing resets the single KSYMediaPlayer, sets
 * the data source and prepares it asynchronously. The player starts from onPrepared only if
 * onPause has not been called since the last onPlay. The TextureView callbacks create and release
 * the Surface and hand it to the player whenever it exists. Once release() has run, every player
 * call is skipped.
 */
package com.ksyun.android.ddlive.player.core;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.TextureView;

import com.ksyun.android.ddlive.log.LogUtil;
import com.ksyun.android.ddlive.player.util.Constants;
import com.ksyun.android.ddlive.player.util.IMediaPlayerPlus;
import com.ksyun.android.ddlive.player.util.OnTextureViewReadyListener;
import com.ksyun.android.ddlive.player.util.PlayerStatusListener;
import com.ksyun.media.player.IMediaPlayer;
import com.ksyun.media.player.KSYMediaPlayer;

import java.io.IOException;

/**
 * The live room's video view. It owns a KSYMediaPlayer, renders it on this TextureView's surface
 * and reports prepared, first frames and errors to a PlayerStatusListener.
 * OnTextureViewReadyListener.onReady fires once the view is attached (the player needs no surface
 * to prepare; the surface is handed over whenever it exists), onRestart when the surface comes
 * back after it was destroyed (e.g. the app went to the background).
 */
public class PhoneLiveMediaPlayerTextureView extends TextureView implements TextureView.SurfaceTextureListener, IMediaPlayerPlus {

    /**
     * Created once in the constructor and never replaced; after release() the same object stays
     * here, so later calls check mReleased instead of testing for null.
     */
    private final KSYMediaPlayer mPlayer;
    private PlayerStatusListener mStatusListener;
    private OnTextureViewReadyListener mReadyListener;
    private Surface mSurface;
    private String mVideoPath;
    /**
     * Makes onReady fire at most once, even though onAttachedToWindow runs again each time the
     * view is re-attached.
     */
    private boolean mReadyReported;
    /**
     * False until the first surface arrives, so only a later surface counts as a restart.
     */
    private boolean mHadSurface;
    /**
     * Kept so that an asynchronous prepare that finishes after onPause does not start playback.
     */
    private boolean mPaused;
    private boolean mReleased;

    public PhoneLiveMediaPlayerTextureView(Context context) {
        this(context, null);
    }

    public PhoneLiveMediaPlayerTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSurfaceTextureListener(this);
        mPlayer = new KSYMediaPlayer(context);
        mPlayer.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(IMediaPlayer mp) {
                if (mStatusListener != null) {
                    mStatusListener.onPlayerPrepared();
                }
                // prepareAsync can finish long after the user paused, so the last onPause/onPlay
                // choice decides whether playback starts.
                if (!mPaused) {
                    mPlayer.start();
                }
            }
        });
        mPlayer.setOnInfoListener(new IMediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(IMediaPlayer mp, int what, int extra) {
                // With no listener the event is left unhandled (false); otherwise every info code
                // counts as handled, including ones other than the two first-frame codes.
                if (mStatusListener == null) {
                    return false;
                }
                if (what == IMediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                    mStatusListener.onPlayerFirstVideoFrame();
                } else if (what == IMediaPlayer.MEDIA_INFO_AUDIO_RENDERING_START) {
                    mStatusListener.onPlayerFirstAudioFrame();
                }
                return true;
            }
        });
        mPlayer.setOnErrorListener(new IMediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(IMediaPlayer mp, int what, int extra) {
                LogUtil.e(Constants.LOG_TAG, "player error " + what + "/" + extra);
                if (mStatusListener != null) {
                    mStatusListener.onPlayerError();
                }
                return true;
            }
        });
    }

    public void setPlayerStatusListener(PlayerStatusListener listener) {
        mStatusListener = listener;
    }

    public void setOnTextureViewReadyListener(OnTextureViewReadyListener listener) {
        mReadyListener = listener;
    }

    /**
     * Plays the given stream from the start, replacing the one playing.
     */
    public void setVideoPath(String path) {
        mVideoPath = path;
        onVideoPreparing();
    }

    /**
     * (Re)opens the current stream: back to idle, new data source, prepare; it starts once
     * prepared unless paused.
     */
    @Override
    public void onVideoPreparing() {
        // A released player cannot be reused, and an empty path has nothing to open, so both cases
        // return without calling the listener.
        if (mReleased || TextUtils.isEmpty(mVideoPath)) {
            return;
        }
        // setDataSource is only accepted in the idle state, so any earlier stream must be reset
        // first; this is what lets setVideoPath switch streams.
        mPlayer.reset();
        try {
            mPlayer.setDataSource(mVideoPath);
        } catch (IOException e) {
            LogUtil.e(Constants.LOG_TAG, "setDataSource failed: " + e.getMessage());
            if (mStatusListener != null) {
                mStatusListener.onPlayerError();
            }
            // On a bad source the player stays reset and is not prepared, so onPrepared never
            // fires for this path.
            return;
        }
        // mSurface is null until the texture exists; onSurfaceTextureAvailable passes in the real
        // surface whenever it arrives, before or after prepare.
        mPlayer.setSurface(mSurface);
        mPlayer.prepareAsync();
    }

    @Override
    public void onPause() {
        mPaused = true;
        if (!mReleased) {
            mPlayer.pause();
        }
    }

    @Override
    public void onPlay() {
        mPaused = false;
        if (!mReleased) {
            mPlayer.start();
        }
    }

    public void stopPlayback() {
        if (!mReleased) {
            mPlayer.stop();
        }
    }

    public void release() {
        // The flag makes a second call harmless and stops later methods from touching the released
        // player.
        if (!mReleased) {
            mReleased = true;
            mPlayer.release();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!mReadyReported && mReadyListener != null) {
            mReadyReported = true;
            mReadyListener.onReady();
        }
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
        // Each new SurfaceTexture gets a new Surface; the previous one was released in
        // onSurfaceTextureDestroyed.
        mSurface = new Surface(surfaceTexture);
        if (!mReleased) {
            mPlayer.setSurface(mSurface);
        }
        // First arrival: mHadSurface is false, so no callback and the flag is set. After destroy
        // and a second arrival, onRestart fires.
        if (mHadSurface && mReadyListener != null) {
            mReadyListener.onRestart();
        }
        mHadSurface = true;
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        if (!mReleased) {
            // The player is detached before the Surface is released below, so it never holds a
            // released surface.
            mPlayer.setSurface(null);
        }
        if (mSurface != null) {
            mSurface.release();
            mSurface = null;
        }
        // Returning true lets the TextureView release the SurfaceTexture itself.
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
    }
}
