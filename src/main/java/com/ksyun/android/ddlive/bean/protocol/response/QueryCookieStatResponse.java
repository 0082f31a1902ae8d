/*
 * Reply carrying only AccountStat, the state of the current login cookie.
 */
package com.ksyun.android.ddlive.bean.protocol.response;

/**
 * cookie状态查询返回
 */
public class QueryCookieStatResponse {
    public int AccountStat;     //1 有效
}
