/*
 * Wraps the single channel id string that PushInfo carries as its Baidu id.
 */
package com.ksyun.android.ddlive.bean.push;

public class BaiduPushIdInfo {
    public String ChannelId;

    public BaiduPushIdInfo(String channelId) {
        ChannelId = channelId;
    }
}
