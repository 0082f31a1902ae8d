/*
 * Player event callbacks for a connection error, the first video and audio frames, successful
 * preparation, and connection status delivered with the current KSYMediaMeta.
 */
package com.ksyun.android.ddlive.player.util;

import com.ksyun.media.player.KSYMediaMeta;

public interface PlayerStatusListener {
    /**
     * 播放异常:连接失败
     */
    void onPlayerError();

    /**
     * 首帧渲染
     */
    void onPlayerFirstVideoFrame();

    /**
     * 首个音频帧
     */
    void onPlayerFirstAudioFrame();

    /**
     * 连接成功
     */
    void onPlayerPrepared();

    /**
     * 当前缓冲
     */
    void onPlayerConnectionStatus(KSYMediaMeta ksyMediaMeta);

}
