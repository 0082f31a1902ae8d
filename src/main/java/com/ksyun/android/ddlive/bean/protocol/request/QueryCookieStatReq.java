package com.ksyun.android.ddlive.bean.protocol.request;

/**
 * 创建cookie状态查询的请求
 */
public class QueryCookieStatReq {
    public String UserKey = "";

    /**
     * The only constructor overwrites the field's initial value, so UserKey is whatever the caller
     * passes, null included.
     */
    public QueryCookieStatReq(String UserKey) {
        this.UserKey = UserKey;
    }
}
