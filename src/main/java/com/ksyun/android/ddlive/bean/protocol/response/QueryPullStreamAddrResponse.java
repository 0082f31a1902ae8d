/*
 * Reply with a single stream address, used for pushing or pulling.
 */
package com.ksyun.android.ddlive.bean.protocol.response;

/**
 * 推流/拉流地址返回
 */
public class QueryPullStreamAddrResponse {
    public String Url;

    public String getUrl() {
        return Url;
    }
}
