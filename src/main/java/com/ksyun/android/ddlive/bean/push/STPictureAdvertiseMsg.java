/*
 * Carries the PicUrl and Href strings of a PictureAdvertiseMsg remind, each with a getter and
 * setter.
 */
package com.ksyun.android.ddlive.bean.push;

public class STPictureAdvertiseMsg {
    public String PicUrl;
    public String Href;

    public String getPicUrl() {
        return PicUrl;
    }

    public void setPicUrl(String picUrl) {
        PicUrl = picUrl;
    }

    public String getHref() {
        return Href;
    }

    public void setHref(String href) {
        Href = href;
    }
}
