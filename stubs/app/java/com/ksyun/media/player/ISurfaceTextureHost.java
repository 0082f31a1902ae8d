// Stands in for the media player SDK's ISurfaceTextureHost: who gets a SurfaceTexture back when its holder is done with it.
package com.ksyun.media.player;

import android.graphics.SurfaceTexture;

public interface ISurfaceTextureHost {
    void releaseSurfaceTexture(SurfaceTexture surfaceTexture);
}
