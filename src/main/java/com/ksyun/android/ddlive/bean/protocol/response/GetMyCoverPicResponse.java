package com.ksyun.android.ddlive.bean.protocol.response;

import java.util.List;

public class GetMyCoverPicResponse {
    /**
     * Stays null until set, so callers get null rather than an empty list when nothing was
     * assigned.
     */
    public List<CoverPicUrlInfo> CoverPicUrlList;

    public List<CoverPicUrlInfo> getCoverPicUrlList() {
        return CoverPicUrlList;
    }

    public void setCoverPicUrlList(List<CoverPicUrlInfo> coverPicUrlList) {
        CoverPicUrlList = coverPicUrlList;
    }
}
