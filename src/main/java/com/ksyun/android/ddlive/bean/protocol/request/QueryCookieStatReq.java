/*
 * Carries one user key taken from the only constructor, which overwrites the field's initial
 * value.
 */
package com.ksyun.android.ddlive.bean.protocol.request;

/**
 * 创建cookie状态查询的请求
 */
public class QueryCookieStatReq {
    public String UserKey = "";

    public QueryCookieStatReq(String UserKey) {
        this.UserKey = UserKey;
    }
}
