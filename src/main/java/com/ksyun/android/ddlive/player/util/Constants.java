/*
 * Shared player constants: a log tag, integer codes for power and app visibility states, and
 * default values for live buffering and automatic disconnect timing.
 */
package com.ksyun.android.ddlive.player.util;

public class Constants {
    public static final String LOG_TAG = "KSY_ANDROID_LOG";

    public static final int POWER_OFF = 0;
    public static final int POWER_ON = 1;
    public static final int USER_PRESENT = 2;
    public static final int APP_SHOWN = 3;
    public static final int APP_HIDDEN = 4;

    /**
     * 直播缓冲时长默认值
     */
    public static final int MEDIA_BUFFER_SIZE_DEFAULT = 20;
    /**
     * 自动断开时间默认值
     */
    public static final int MEDIA_TIME_OUT_DEFAULT = 20 * 2000;

}
