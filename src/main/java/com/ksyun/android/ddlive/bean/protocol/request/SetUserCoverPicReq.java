/*
 * Request body pairing a cover picture url with an integer url type.
 */
package com.ksyun.android.ddlive.bean.protocol.request;

public class SetUserCoverPicReq {

    public String CoverPicUrl;

    public int UrlType;

    /**
     * The download url becomes CoverPicUrl, and the second argument is stored unchanged as
     * UrlType.
     */
    public SetUserCoverPicReq(String downloadUrl, int enumDefaultUrl) {
        CoverPicUrl = downloadUrl;

        UrlType = enumDefaultUrl;
    }

    public String getCoverPicUrl() {
        return CoverPicUrl;
    }

    public void setCoverPicUrl(String coverPicUrl) {
        CoverPicUrl = coverPicUrl;
    }

    public int getUrlType() {
        return UrlType;
    }

    public void setUrlType(int urlType) {
        UrlType = urlType;
    }
}
