/*
 * Integer code for PushInfo.Platform; Android, value 1, is the only one declared.
 */
package com.ksyun.android.ddlive.bean.push;

public class PushPlatform {
    public static final int PLATFORM_ANDROID = 1;
}
