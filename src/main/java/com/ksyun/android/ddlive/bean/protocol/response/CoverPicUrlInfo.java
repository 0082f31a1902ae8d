package com.ksyun.android.ddlive.bean.protocol.response;

/**
 * Plain pair of a cover url and its default type.
 */
public class CoverPicUrlInfo {

    public String CoverPicUrl;

    public int DefaultType;

    public CoverPicUrlInfo(String coverPicUrl, int defaultType) {
        CoverPicUrl = coverPicUrl;
        DefaultType = defaultType;
    }

    public String getCoverPicUrl() {
        return CoverPicUrl;
    }

    public void setCoverPicUrl(String coverPicUrl) {
        CoverPicUrl = coverPicUrl;
    }

    public int getDefaultType() {
        return DefaultType;
    }

    public void setDefaultType(int defaultType) {
        DefaultType = defaultType;
    }
}
