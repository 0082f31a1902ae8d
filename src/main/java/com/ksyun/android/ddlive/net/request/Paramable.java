package com.ksyun.android.ddlive.net.request;

import java.util.Map;

/**
 * 解耦合的自定义接口
 */

public interface Paramable {
    /**
     * 参数设置
     */
    KsvcHttpRequestBuilder params(Map<String,String> params);

    /**
     * 添加参数
     */
    KsvcHttpRequestBuilder addParams(String key, String value);
}
