/*
 * Two no-argument callbacks: one for readiness, one for restart.
 */
package com.ksyun.android.ddlive.player.util;

public interface OnTextureViewReadyListener {
    public void onReady();

    public void onRestart();
}
