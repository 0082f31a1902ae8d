/*
 * Carries the single Url string of an HtmlAdvertiseMsg remind.
 */
package com.ksyun.android.ddlive.bean.push;

public class STHtmlAdvertiseMsg {
    public String Url;

    public String getUrl() {
        return Url;
    }

    public void setUrl(String url) {
        Url = url;
    }
}
