package com.ksyun.android.ddlive.player.util;

/**
 * Neither callback carries data, so implementers must read any state from their own fields.
 */
public interface OnTextureViewReadyListener {
    public void onReady();

    public void onRestart();
}
