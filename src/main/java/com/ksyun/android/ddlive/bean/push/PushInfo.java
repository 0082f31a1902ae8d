/*
 * Bundles a vendor code, a platform code and a BaiduPushIdInfo; the codes come from PushVender and
 * PushPlatform, and the constructor stores all three unchanged.
 */
package com.ksyun.android.ddlive.bean.push;

public class PushInfo {
    public int Vender;
    public int Platform;
    public BaiduPushIdInfo BaiduPushIdInfo;

    public PushInfo(int vender, int platform, BaiduPushIdInfo baiduPushIdInfo) {
        Vender = vender;
        Platform = platform;
        BaiduPushIdInfo = baiduPushIdInfo;
    }
}
