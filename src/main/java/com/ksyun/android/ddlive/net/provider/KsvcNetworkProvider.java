package com.ksyun.android.ddlive.net.provider;

import com.ksyun.android.ddlive.net.request.KsvcHttpRequest;
import com.ksyun.android.ddlive.net.response.KsvcHttpCallback;

/**
 * 网络提供者接口
 * 1. 提供同步执行的方法
 * 2. 提供异步执行的方法
 */

public interface KsvcNetworkProvider {
    /**
     * 初始化框架
     */
    void initProvider();

    /**
     * 同步提交请求数据
     */
    void syncExec(KsvcHttpRequest request,KsvcHttpCallback responseCallback);

    /**
     * 异步提交请求数据
     */
    void asyncExec(KsvcHttpRequest request,KsvcHttpCallback responseCallback);
}
