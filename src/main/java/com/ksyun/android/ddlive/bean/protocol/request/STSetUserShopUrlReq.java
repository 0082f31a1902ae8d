/*
 * Request body carrying one shop address to store for the anchor.
 */
package com.ksyun.android.ddlive.bean.protocol.request;

/**
 * 设置主播商铺地址请求
 */
public class STSetUserShopUrlReq {
    public String ShopUrl;

    public STSetUserShopUrlReq(String shopUrl) {
        ShopUrl = shopUrl;
    }
}
