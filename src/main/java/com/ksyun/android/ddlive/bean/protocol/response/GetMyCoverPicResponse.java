/*
 * Response body holding a list of CoverPicUrlInfo entries; the list stays null until it is set.
 */
package com.ksyun.android.ddlive.bean.protocol.response;

import java.util.List;

public class GetMyCoverPicResponse {
    public List<CoverPicUrlInfo> CoverPicUrlList;

    public List<CoverPicUrlInfo> getCoverPicUrlList() {
        return CoverPicUrlList;
    }

    public void setCoverPicUrlList(List<CoverPicUrlInfo> coverPicUrlList) {
        CoverPicUrlList = coverPicUrlList;
    }
}
