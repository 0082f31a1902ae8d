/*
 * Keeps process-wide settings as public static fields with defaults, each paired with a static
 * getter and setter that read or write that field directly. Nothing is instantiated. Any code can
 * change a value through its setter or by assigning the field, and every reader sees the shared
 * value. BaseAutoRefreshFragment reads refresh_duration each time it schedules a refresh, so a
 * change takes effect on the next cycle. No setter checks its argument, and no field is volatile
 * or guarded, so a value written on one thread is not guaranteed to be seen at once on another.
 */
package com.ksyun.android.ddlive.bean.business;

/**
 * 这里存储全局信息参数
 */
public class GlobalInfo {

    /**
     * Both heart-beat intervals default to 30 and are separate fields, so each can be changed on
     * its own.
     */
    public static int heart_beat_inroom_interval = 30;
    public static int heart_beat_outroom_interval = 30;
    /**
     * Defaults to 0; nothing in this class enforces a minimum.
     */
    public static int thumbup_interval = 0;
    /**
     * The String settings start as empty strings, not null, so reading one before any setter runs
     * never gives null. A setter can still store null.
     */
    public static String user_protocol = "";
    public static String about_url = "";
    /**
     * Seconds between automatic refreshes in BaseAutoRefreshFragment.
     */
    public static int refresh_duration = 15;
    public static String share_getdrill_url = "";

    /**
     * The ENUM_GLOBAL_ANDROID values are plain mutable defaults. This class gives them no units or
     * ranges and only stores what callers set.
     */
    public static int ENUM_GLOBAL_ANDROID_VIDEO_STANDARD = 1;
    public static int ENUM_GLOBAL_ANDROID_AUDIO_BITRATE = 48;
    public static int ENUM_GLOBAL_ANDROID_AUDIO_SAMPLERATE = 44100;
    public static int ENUM_GLOBAL_ANDROID_VIDEO_RESOLUTION = 0;
    public static int ENUM_GLOBAL_ANDROID_VIDEO_FRAMERATE = 15;
    public static int ENUM_GLOBAL_ANDROID_VIDEO_DECODING = 2;
    public static int ENUM_GLOBAL_ANDROID_VIDEO_GOP = 2000;
    public static boolean ENUM_GLOBAL_ANDROID_CAMERA_LANDSCAPE = false;
    public static boolean ENUM_GLOBAL_ANDROID_CAMERA_FRONTMIRROR = false;
    public static boolean ENUM_GLOBAL_ANDROID_CAMERA_MANUALFOCUS = false;
    /**
     * This camera setting is an int, unlike the boolean camera flags next to it, so its setter
     * accepts any integer.
     */
    public static int ENUM_GLOBAL_ANDROID_CAMERA_FILTERBEAUTY = 18;
    public static boolean ENUM_GLOBAL_ANDROID_LOG_STATISTICS = false;
    public static int ENUM_GLOBAL_ANDROID_PLAYER_BUFFERTIMEMAX = 5000;
    public static int ENUM_GLOBAL_ANDROID_VIDEO_ENCODING = 1;
    /**
     * The three bitrate defaults put ORI between MIN and MAX (300, 500, 700). Their setters are
     * independent, so keeping that order after a change is up to the callers.
     */
    public static int ENUM_GLOBAL_ANDROID_VIDEO_BITRATE_ORI = 500;
    public static int ENUM_GLOBAL_ANDROID_VIDEO_BITRATE_MIN = 300;
    public static int ENUM_GLOBAL_ANDROID_VIDEO_BITRATE_MAX = 700;

    /**
     * These two start with their own defaults and have camel-case accessors, like the
     * ENUM_GLOBAL_ANDROID group.
     */
    public static int ENUM_GLOBAL_ENDLIVE_TIME = 30;
    public static int ENUM_GLOBAL_DIAMONDS_BARRAGE = 1;


    /**
     * Like every accessor here, the getter returns the current static value and the setter
     * overwrites it without any check.
     */
    public static int getEnumGlobalEndliveTime() {
        return ENUM_GLOBAL_ENDLIVE_TIME;
    }

    public static void setEnumGlobalEndliveTime(int enumGlobalEndliveTime) {
        ENUM_GLOBAL_ENDLIVE_TIME = enumGlobalEndliveTime;
    }


    public static int getEnumGlobalDiamondsBarrage() {
        return ENUM_GLOBAL_DIAMONDS_BARRAGE;
    }

    public static void setEnumGlobalDiamondsBarrage(int enumGlobalDiamondsBarrage) {
        ENUM_GLOBAL_DIAMONDS_BARRAGE = enumGlobalDiamondsBarrage;
    }

    public static int getEnumGlobalAndroidAudioBitrate() {
        return ENUM_GLOBAL_ANDROID_AUDIO_BITRATE;
    }

    public static void setEnumGlobalAndroidAudioBitrate(int enumGlobalAndroidAudioBitrate) {
        ENUM_GLOBAL_ANDROID_AUDIO_BITRATE = enumGlobalAndroidAudioBitrate;
    }

    public static int getEnumGlobalAndroidAudioSamplerate() {
        return ENUM_GLOBAL_ANDROID_AUDIO_SAMPLERATE;
    }

    public static void setEnumGlobalAndroidAudioSamplerate(int enumGlobalAndroidAudioSamplerate) {
        ENUM_GLOBAL_ANDROID_AUDIO_SAMPLERATE = enumGlobalAndroidAudioSamplerate;
    }

    public static int getEnumGlobalAndroidVideoResolution() {
        return ENUM_GLOBAL_ANDROID_VIDEO_RESOLUTION;
    }

    public static void setEnumGlobalAndroidVideoResolution(int enumGlobalAndroidVideoResolution) {
        ENUM_GLOBAL_ANDROID_VIDEO_RESOLUTION = enumGlobalAndroidVideoResolution;
    }

    public static int getEnumGlobalAndroidVideoFramerate() {
        return ENUM_GLOBAL_ANDROID_VIDEO_FRAMERATE;
    }

    public static void setEnumGlobalAndroidVideoFramerate(int enumGlobalAndroidVideoFramerate) {
        ENUM_GLOBAL_ANDROID_VIDEO_FRAMERATE = enumGlobalAndroidVideoFramerate;
    }

    public static int getEnumGlobalAndroidVideoDecoding() {
        return ENUM_GLOBAL_ANDROID_VIDEO_DECODING;
    }

    public static void setEnumGlobalAndroidVideoDecoding(int enumGlobalAndroidVideoDecoding) {
        ENUM_GLOBAL_ANDROID_VIDEO_DECODING = enumGlobalAndroidVideoDecoding;
    }

    public static int getEnumGlobalAndroidVideoGop() {
        return ENUM_GLOBAL_ANDROID_VIDEO_GOP;
    }

    public static void setEnumGlobalAndroidVideoGop(int enumGlobalAndroidVideoGop) {
        ENUM_GLOBAL_ANDROID_VIDEO_GOP = enumGlobalAndroidVideoGop;
    }

    /**
     * The boolean settings use is-prefixed getters instead of get.
     */
    public static boolean isEnumGlobalAndroidCameraLandscape() {
        return ENUM_GLOBAL_ANDROID_CAMERA_LANDSCAPE;
    }

    public static void setEnumGlobalAndroidCameraLandscape(boolean enumGlobalAndroidCameraLandscape) {
        ENUM_GLOBAL_ANDROID_CAMERA_LANDSCAPE = enumGlobalAndroidCameraLandscape;
    }

    public static boolean isEnumGlobalAndroidCameraFrontmirror() {
        return ENUM_GLOBAL_ANDROID_CAMERA_FRONTMIRROR;
    }

    public static void setEnumGlobalAndroidCameraFrontmirror(boolean enumGlobalAndroidCameraFrontmirror) {
        ENUM_GLOBAL_ANDROID_CAMERA_FRONTMIRROR = enumGlobalAndroidCameraFrontmirror;
    }

    public static boolean isEnumGlobalAndroidCameraManualfocus() {
        return ENUM_GLOBAL_ANDROID_CAMERA_MANUALFOCUS;
    }

    public static void setEnumGlobalAndroidCameraManualfocus(boolean enumGlobalAndroidCameraManualfocus) {
        ENUM_GLOBAL_ANDROID_CAMERA_MANUALFOCUS = enumGlobalAndroidCameraManualfocus;
    }

    public static int getEnumGlobalAndroidCameraFilterbeauty() {
        return ENUM_GLOBAL_ANDROID_CAMERA_FILTERBEAUTY;
    }

    public static void setEnumGlobalAndroidCameraFilterbeauty(int enumGlobalAndroidCameraFilterbeauty) {
        ENUM_GLOBAL_ANDROID_CAMERA_FILTERBEAUTY = enumGlobalAndroidCameraFilterbeauty;
    }

    public static boolean isEnumGlobalAndroidLogStatistics() {
        return ENUM_GLOBAL_ANDROID_LOG_STATISTICS;
    }

    public static void setEnumGlobalAndroidLogStatistics(boolean enumGlobalAndroidLogStatistics) {
        ENUM_GLOBAL_ANDROID_LOG_STATISTICS = enumGlobalAndroidLogStatistics;
    }

    public static int getEnumGlobalAndroidPlayerBuffertimemax() {
        return ENUM_GLOBAL_ANDROID_PLAYER_BUFFERTIMEMAX;
    }

    public static void setEnumGlobalAndroidPlayerBuffertimemax(int enumGlobalAndroidPlayerBuffertimemax) {
        ENUM_GLOBAL_ANDROID_PLAYER_BUFFERTIMEMAX = enumGlobalAndroidPlayerBuffertimemax;
    }

    public static int getEnumGlobalAndroidVideoEncoding() {
        return ENUM_GLOBAL_ANDROID_VIDEO_ENCODING;
    }

    public static void setEnumGlobalAndroidVideoEncoding(int enumGlobalAndroidVideoEncoding) {
        ENUM_GLOBAL_ANDROID_VIDEO_ENCODING = enumGlobalAndroidVideoEncoding;
    }

    /**
     * Changing one bitrate bound through these setters leaves the other two unchanged.
     */
    public static int getEnumGlobalAndroidVideoBitrateOri() {
        return ENUM_GLOBAL_ANDROID_VIDEO_BITRATE_ORI;
    }

    public static void setEnumGlobalAndroidVideoBitrateOri(int enumGlobalAndroidVideoBitrateOri) {
        ENUM_GLOBAL_ANDROID_VIDEO_BITRATE_ORI = enumGlobalAndroidVideoBitrateOri;
    }

    public static int getEnumGlobalAndroidVideoBitrateMin() {
        return ENUM_GLOBAL_ANDROID_VIDEO_BITRATE_MIN;
    }

    public static void setEnumGlobalAndroidVideoBitrateMin(int enumGlobalAndroidVideoBitrateMin) {
        ENUM_GLOBAL_ANDROID_VIDEO_BITRATE_MIN = enumGlobalAndroidVideoBitrateMin;
    }

    public static int getEnumGlobalAndroidVideoBitrateMax() {
        return ENUM_GLOBAL_ANDROID_VIDEO_BITRATE_MAX;
    }

    public static void setEnumGlobalAndroidVideoBitrateMax(int enumGlobalAndroidVideoBitrateMax) {
        ENUM_GLOBAL_ANDROID_VIDEO_BITRATE_MAX = enumGlobalAndroidVideoBitrateMax;
    }

    /**
     * The snake-case settings keep the field name in their accessor names. Their setters qualify
     * the field with GlobalInfo because the parameter has the same name and hides it.
     */
    public static String getUser_protocol() {
        return user_protocol;
    }

    public static void setUser_protocol(String user_protocol) {
        GlobalInfo.user_protocol = user_protocol;
    }

    public static int getHeart_beat_inroom_interval() {
        return heart_beat_inroom_interval;
    }

    public static void setHeart_beat_inroom_interval(int heart_beat_inroom_interval) {
        GlobalInfo.heart_beat_inroom_interval = heart_beat_inroom_interval;
    }

    public static int getHeart_beat_outroom_interval() {
        return heart_beat_outroom_interval;
    }

    public static void setHeart_beat_outroom_interval(int heart_beat_outroom_interval) {
        GlobalInfo.heart_beat_outroom_interval = heart_beat_outroom_interval;
    }

    public static int getThumbup_interval() {
        return thumbup_interval;
    }

    public static void setThumbup_interval(int thumbup_interval) {
        GlobalInfo.thumbup_interval = thumbup_interval;
    }

    public static String getAbout_url() {
        return about_url;
    }

    public static void setAbout_url(String about_url) {
        GlobalInfo.about_url = about_url;
    }

    /**
     * Returns seconds. BaseAutoRefreshFragment multiplies the field by 1000 in int arithmetic, so
     * a value of 3 gives a 3000 ms delay.
     */
    public static int getRefresh_duration() {
        return refresh_duration;
    }

    /**
     * Setting 0 or a negative value makes BaseAutoRefreshFragment post each refresh with no delay,
     * so onContentRefresh runs back to back on the main thread while the fragment is resumed.
     */
    public static void setRefresh_duration(int refresh_duration) {
        GlobalInfo.refresh_duration = refresh_duration;
    }

    /**
     * The video-standard accessors sit apart from the rest of their group but work the same way.
     */
    public static int getEnumGlobalAndroidVideoStandard() {
        return ENUM_GLOBAL_ANDROID_VIDEO_STANDARD;
    }

    public static void setEnumGlobalAndroidVideoStandard(int enumGlobalAndroidVideoStandard) {
        ENUM_GLOBAL_ANDROID_VIDEO_STANDARD = enumGlobalAndroidVideoStandard;
    }

    public static String getShare_getdrill_url() {
        return share_getdrill_url;
    }

    /**
     * Like the other setters, this stores null or any other string unchanged.
     */
    public static void setShare_getdrill_url(String share_getdrill_url) {
        GlobalInfo.share_getdrill_url = share_getdrill_url;
    }
}
