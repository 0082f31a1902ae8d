package com.ksyun.android.ddlive.protocol.apiInterface;

import com.ksyun.android.ddlive.net.response.KsvcHttpCallback;

/**
 * queryGlobalConfigRequest is overloaded. The int form sends a config version, and the other form
 * sends none.
 */
public interface IUniversalApi {
    /**
     * 有些共享信息每次客户端启动时向服务器进行查询
     * @param globalconfigversion 配置信息版本
     * @param requestIdCallback 对应的回调
     */
    void queryGlobalConfigRequest(int globalconfigversion,
                                  KsvcHttpCallback requestIdCallback);

    /**
     * 用于app启动时的广告页信息查询
     * @param requestIdCallback 信息回调
     * */
    void queryStartPageInfoRequest(KsvcHttpCallback requestIdCallback);

    /**
     * 有些共享信息每次客户端启动时向服务器进行查询
     * @param requestIdCallback 对应的回调
     */
    void queryGlobalConfigRequest(KsvcHttpCallback requestIdCallback);
}
