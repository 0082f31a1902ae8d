package com.ksyun.android.ddlive.utils;

import com.ksyun.android.ddlive.sdk.KsyunLiveClient;

public class MetaDataUtil {

    private static final String WECHAT_APPID = "WECHAT_APPID";

    /**
     * The WeChat app id from the application's meta-data "WECHAT_APPID"; null when absent.
     */
    public static String getWeChatId() {
        return BaiduPushUtils.getMetaValue(KsyunLiveClient.sApplicationContext, WECHAT_APPID);
    }
}
