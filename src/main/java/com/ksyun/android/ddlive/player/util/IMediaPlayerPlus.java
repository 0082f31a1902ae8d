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

    /**
     * This is the only lifecycle callback here with no pause or resume doc. Its name is its only
     * contract.
     */
    void onVideoPreparing();
}
