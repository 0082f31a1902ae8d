/*
 * Holds the reply to a gift send: the sender's charm value toward the anchor and the send time as
 * an int, both public with getters and setters.
 */
package com.ksyun.android.ddlive.bean.protocol.response;

public class SendGiftResponse {
    public int CharmValue;//玩家对应主播魅力值
    public int SendGiftTime;//	赠送礼物时间


    public int getCharmValue() {
        return CharmValue;
    }

    public void setCharmValue(int charmValue) {
        CharmValue = charmValue;
    }

    public int getSendGiftTime() {
        return SendGiftTime;
    }

    public void setSendGiftTime(int sendGiftTime) {
        SendGiftTime = sendGiftTime;
    }
}
