package com.ksyun.android.ddlive.protocol.apiInterface;

import com.ksyun.android.ddlive.net.response.KsvcHttpCallback;

/**
 * Reports the push binding to the app server. The receiver calls it with 1, 1 and the bound
 * channel id.
 */
public interface IPushApi {

    /**
     * 绑定推送信息
     *
     * @param pushServer 推送服务器
     *                   1-百度相关
     * @param deviceType 推送设备类型
     *                   1-Android Phone
     * @param appChannel 推送的channel id
     * @param callback   http返回的回调
     */
    void doBindPushAction(int pushServer, int deviceType,
                          String appChannel, KsvcHttpCallback callback);

}
