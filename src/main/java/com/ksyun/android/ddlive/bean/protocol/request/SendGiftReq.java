/*
 * Request body for sending GiftNum copies of gift GiftId to the user DestOpenId.
 */
package com.ksyun.android.ddlive.bean.protocol.request;

/**
 * 赠送礼物请求
 */
public class SendGiftReq {
    public int GiftId;
    public int GiftNum;
    public int DestOpenId;  //收礼人

    public SendGiftReq(int giftId, int giftNum, int destOpenId) {
        GiftId = giftId;
        GiftNum = giftNum;
        DestOpenId = destOpenId;
    }
}
