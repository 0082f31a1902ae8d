package com.ksyun.android.ddlive.net.request;

import java.util.HashMap;
import java.util.Map;

/**
 * Collects the body and the parameters of a request; every setter returns this for chaining.
 */

public class KsvcHttpRequestBuilder implements Contentable, Paramable {
    private String mContent;
    private final Map<String, String> mParams = new HashMap<>();

    @Override
    public KsvcHttpRequestBuilder content(String content) {
        mContent = content;
        return this;
    }

    @Override
    public KsvcHttpRequestBuilder params(Map<String, String> params) {
        mParams.putAll(params);
        return this;
    }

    @Override
    public KsvcHttpRequestBuilder addParams(String key, String value) {
        mParams.put(key, value);
        return this;
    }
}
