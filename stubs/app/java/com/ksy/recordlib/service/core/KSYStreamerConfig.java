// Stands in for the live streamer SDK's configuration: the encoder and camera settings, kept as given.
package com.ksy.recordlib.service.core;

public class KSYStreamerConfig {
    public enum ENCODE_METHOD {
        SOFTWARE, HARDWARE
    }

    int frameRate;
    int maxVideoBitrate;
    int minVideoBitrate;
    int initVideoBitrate;
    int audioBitrate;
    int videoResolution;
    ENCODE_METHOD encodeMethod = ENCODE_METHOD.SOFTWARE;
    int sampleAudioRateInHz;
    int iFrameIntervalSec;
    boolean enableStreamStatModule;
    boolean defaultLandscape;
    boolean frontCameraMirror;
    boolean manualFocus;

    public static class Builder {
        private final KSYStreamerConfig config = new KSYStreamerConfig();

        public Builder setFrameRate(int frameRate) {
            config.frameRate = frameRate;
            return this;
        }

        public Builder setMaxAverageVideoBitrate(int bitrate) {
            config.maxVideoBitrate = bitrate;
            return this;
        }

        public Builder setMinAverageVideoBitrate(int bitrate) {
            config.minVideoBitrate = bitrate;
            return this;
        }

        public Builder setInitAverageVideoBitrate(int bitrate) {
            config.initVideoBitrate = bitrate;
            return this;
        }

        public Builder setAudioBitrate(int bitrate) {
            config.audioBitrate = bitrate;
            return this;
        }

        /** 0..3 for 360P..720P. */
        public Builder setVideoResolution(int resolution) {
            config.videoResolution = resolution;
            return this;
        }

        public Builder setEncodeMethod(ENCODE_METHOD method) {
            config.encodeMethod = method;
            return this;
        }

        public Builder setSampleAudioRateInHz(int rate) {
            config.sampleAudioRateInHz = rate;
            return this;
        }

        public Builder setIFrameIntervalSec(int seconds) {
            config.iFrameIntervalSec = seconds;
            return this;
        }

        public Builder setEnableStreamStatModule(boolean enable) {
            config.enableStreamStatModule = enable;
            return this;
        }

        public Builder setDefaultLandscape(boolean landscape) {
            config.defaultLandscape = landscape;
            return this;
        }

        public Builder setFrontCameraMirror(boolean mirror) {
            config.frontCameraMirror = mirror;
            return this;
        }

        public Builder setManualFocus(boolean manual) {
            config.manualFocus = manual;
            return this;
        }

        public KSYStreamerConfig build() {
            return config;
        }
    }
}
