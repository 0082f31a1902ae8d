package com.ksyun.media.player;

import android.graphics.SurfaceTexture;

/**
 * Surface texture handler
 */
public interface ISurfaceTextureHolder {
    /**
     * Set surface texture host
     * @param host surface texture host
     */
    void setSurfaceTextureHost(ISurfaceTextureHost host);

    /**
     * Get surface texture
     * @return surface texture
     */
    SurfaceTexture getSurfaceTexture();

    /**
     * Set surface texture
     * @param surfaceTexture surface texture
     */
    void setSurfaceTexture(SurfaceTexture surfaceTexture);
}
