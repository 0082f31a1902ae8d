package com.ksyun.android.ddlive.net.request;

/**
 * Request data object of the provider layer; subclasses name their HTTP method.
 */

public class KsvcHttpRequest {
    /**
     * The upper-case HTTP method name; the app's requests are POSTs.
     */
    public String getMethod() {
        return "POST";
    }
}
