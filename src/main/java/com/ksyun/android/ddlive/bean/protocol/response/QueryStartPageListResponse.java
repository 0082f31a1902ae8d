/*
 * Reply with the start-page entries, each a StartPageInfo, in server order.
 */
package com.ksyun.android.ddlive.bean.protocol.response;

import com.ksyun.android.ddlive.bean.business.StartPageInfo;

import java.util.List;

/**
 * 启动页列表返回
 */
public class QueryStartPageListResponse {
    public List<StartPageInfo> StartPageList;

    public List<StartPageInfo> getStartPageList() {
        return StartPageList;
    }
}
