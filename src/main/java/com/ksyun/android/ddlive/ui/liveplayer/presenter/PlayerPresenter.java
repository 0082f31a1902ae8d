/*
 * Forwards lifecycle and playback calls to one PhoneLiveMediaPlayerTextureView and passes that
 * view's ready and restart callbacks back to the PlayerViews. Calls must come in order:
 * setPlayerStatusListener, then init, which stores the texture view, and only then the rest, since
 * every other method dereferences mTextureView. The player status listener is never called here;
 * init only hands it to the texture view.
 */
package com.ksyun.android.ddlive.ui.liveplayer.presenter;

import com.ksyun.android.ddlive.player.core.PhoneLiveMediaPlayerTextureView;
import com.ksyun.android.ddlive.player.util.OnTextureViewReadyListener;
import com.ksyun.android.ddlive.player.util.PlayerStatusListener;
import com.ksyun.android.ddlive.ui.liveplayer.contract.LivePlayerContract;
import com.ksyun.android.ddlive.ui.liveplayer.view.LivePlayerActivity;

/**
 * Drives the room's video view: plays the pull URL, follows the screen's lifecycle and passes the
 * player's events to the PlayerStatusListener.
 */
public class PlayerPresenter implements LivePlayerContract.PlayerPresenter {

    private final LivePlayerContract.PlayerViews mView;
    private PlayerStatusListener mPlayerStatusListener;
    private PhoneLiveMediaPlayerTextureView mTextureView;

    public PlayerPresenter(LivePlayerContract.PlayerViews view) {
        mView = view;
    }

    /**
     * Must be called before init, which hands the listener to the video view.
     */
    public void setPlayerStatusListener(PlayerStatusListener listener) {
        mPlayerStatusListener = listener;
    }

    @Override
    public void init(LivePlayerActivity ctx, PhoneLiveMediaPlayerTextureView textureView) {
        mTextureView = textureView;
        // The listener is read at this moment, so a later setPlayerStatusListener does not reach
        // the texture view.
        mTextureView.setPlayerStatusListener(mPlayerStatusListener);
        // Only relays texture readiness and restarts; the view decides how to react.
        mTextureView.setOnTextureViewReadyListener(new OnTextureViewReadyListener() {
            @Override
            public void onReady() {
                mView.onTextureViewPrepareReady();
            }

            @Override
            public void onRestart() {
                mView.onTextureRestart();
            }
        });
    }

    @Override
    public void setVideoUrl(String videoUrl) {
        mTextureView.setVideoPath(videoUrl);
    }

    @Override
    public void onDestroy() {
        // Destroying the screen only releases the player; no other teardown happens here.
        release();
    }

    @Override
    public void release() {
        mTextureView.release();
    }

    @Override
    public void onPause() {
        mTextureView.onPause();
    }

    @Override
    public void onResume() {
        // Resuming restarts playback through onPlay; there is no separate resume call.
        mTextureView.onPlay();
    }

    @Override
    public void liveOver() {
        mTextureView.stopPlayback();
    }

    @Override
    public void setTextureViewVisibility(int status) {
        mTextureView.setVisibility(status);
    }

    @Override
    public void onEndLive() {
        // Does not touch the player; stopping playback is liveOver's job.
        mView.showEndLiveDialog();
    }

    @Override
    public void reconnect() {
        // Puts the texture view back into its preparing state; the URL set earlier is not passed
        // again.
        mTextureView.onVideoPreparing();
    }
}
