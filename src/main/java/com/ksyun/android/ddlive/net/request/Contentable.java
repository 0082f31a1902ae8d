/*
 * Lets a request builder take a raw string body and returns the builder.
 */
package com.ksyun.android.ddlive.net.request;

/**
 * 解耦合的自定义接口
 */

public interface Contentable {
    KsvcHttpRequestBuilder content(String content);
}
