package com.ksyun.android.ddlive.bean.protocol.response;

import java.util.List;

/**
 * 店铺地址列表: the shop addresses the user has set.
 */
public class QueryShopUrlListResponse {
    public List<String> ShopUrlList;

    public List<String> getShopUrlList() {
        return ShopUrlList;
    }
}
