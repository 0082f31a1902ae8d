package com.ksyun.android.ddlive.player.util;

/**
 * for activity or fragment lifecycle listener
 */
public interface IMediaPlayerPlus {

    /**
     * when activity or fragment onPause
     */
    void onPause();

    /**
     * when activity or fragment onResume
     */
    void onPlay();

    void onVideoPreparing();
}
