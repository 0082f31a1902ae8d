/*
 * A request whose HTTP method is fixed to "GET" by getMethod.
 */
package com.ksyun.android.ddlive.net.request;

/**
 * Get请求数据对象
 */

public class KsvcHttpGetRequest extends KsvcHttpRequest {
    @Override
    public String getMethod() {
        return "GET";
    }
}
