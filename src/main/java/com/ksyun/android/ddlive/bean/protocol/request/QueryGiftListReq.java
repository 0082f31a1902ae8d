/*
 * Carries a gift id; the no-argument constructor leaves it at -1, while the other constructor sets
 * a given id.
 */
package com.ksyun.android.ddlive.bean.protocol.request;

public class QueryGiftListReq {

    public int GiftId = -1;
    public QueryGiftListReq() {
    }
    public QueryGiftListReq(int giftId) {
        GiftId = giftId;
    }

    public int getGiftId() {
        return GiftId;
    }

    public void setGiftId(int giftId) {
        GiftId = giftId;
    }
}
