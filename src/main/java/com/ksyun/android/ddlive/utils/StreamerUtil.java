/*
 * Builds a streaming config only from GlobalInfo constants. It sets frame rate, the video bitrate
 * range, audio bitrate and sample rate, resolution, encoder type, keyframe interval, statistics
 * and camera options. A new Builder is made on each call, so each result reflects the GlobalInfo
 * values at that moment.
 */
package com.ksyun.android.ddlive.utils;

import com.ksy.recordlib.service.core.KSYStreamerConfig;
import com.ksyun.android.ddlive.bean.business.GlobalInfo;

/**
 * utility for streamer stuff
 */
public class StreamerUtil {
    public static KSYStreamerConfig createBuilder(String url) {
        KSYStreamerConfig.Builder builder = new KSYStreamerConfig.Builder();
        builder.setFrameRate(GlobalInfo.ENUM_GLOBAL_ANDROID_VIDEO_FRAMERATE);
        // The max, min and initial values set the range for the average video bitrate and the
        // value it starts from.
        builder.setMaxAverageVideoBitrate(GlobalInfo.ENUM_GLOBAL_ANDROID_VIDEO_BITRATE_MAX);
        builder.setMinAverageVideoBitrate(GlobalInfo.ENUM_GLOBAL_ANDROID_VIDEO_BITRATE_MIN);
        builder.setInitAverageVideoBitrate(GlobalInfo.ENUM_GLOBAL_ANDROID_VIDEO_BITRATE_ORI);
        builder.setAudioBitrate(GlobalInfo.ENUM_GLOBAL_ANDROID_AUDIO_BITRATE);
        builder.setVideoResolution(GlobalInfo.ENUM_GLOBAL_ANDROID_VIDEO_RESOLUTION);
        // GlobalInfo.ENUM_GLOBAL_ANDROID_VIDEO_ENCODING == 1, use soft encoding, otherwise use hard encoding
        builder.setEncodeMethod(GlobalInfo.ENUM_GLOBAL_ANDROID_VIDEO_ENCODING == 1 ? KSYStreamerConfig.ENCODE_METHOD.SOFTWARE : KSYStreamerConfig.ENCODE_METHOD.HARDWARE);
        builder.setSampleAudioRateInHz(GlobalInfo.ENUM_GLOBAL_ANDROID_AUDIO_SAMPLERATE);
        // Integer division by 1000 turns the GOP value into whole seconds: 3000 gives 3, 2500
        // gives 2, and anything below 1000 gives 0.
        builder.setIFrameIntervalSec(GlobalInfo.ENUM_GLOBAL_ANDROID_VIDEO_GOP / 1000);
        builder.setEnableStreamStatModule(GlobalInfo.ENUM_GLOBAL_ANDROID_LOG_STATISTICS);
        // 采集相关参数
        builder.setDefaultLandscape(GlobalInfo.ENUM_GLOBAL_ANDROID_CAMERA_LANDSCAPE);
        builder.setFrontCameraMirror(GlobalInfo.ENUM_GLOBAL_ANDROID_CAMERA_FRONTMIRROR);
        builder.setManualFocus(GlobalInfo.ENUM_GLOBAL_ANDROID_CAMERA_MANUALFOCUS);
        // build() turns the accumulated settings into the immutable config object that the method
        // returns.
        return builder.build();
    }
}
