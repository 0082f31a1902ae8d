/*
 * Reply listing the gifts, kept in the order the JSON array gave them.
 */
package com.ksyun.android.ddlive.bean.protocol.response;

import com.ksyun.android.ddlive.bean.business.GiftItem;

import java.util.List;

/**
 * 礼物列表返回
 */
public class QueryGiftListRsp {
    public List<GiftItem> GiftList;

    public List<GiftItem> getGiftList() {
        return GiftList;
    }
}
