/*
 * Avatar review state: ReviewStat gives the stage, FutureUrl the image under review, and Reason
 * the server's explanation.
 */
package com.ksyun.android.ddlive.bean.protocol.response;

/**
 * 头像审核状态返回
 */
public class STQueryAvatarAuditRsp {
    public int ReviewStat;      //1..4
    public String FutureUrl;    //审核中的头像
    public String Reason;

    public int getReviewStat() {
        return ReviewStat;
    }

    public String getFutureUrl() {
        return FutureUrl;
    }

    public String getReason() {
        return Reason;
    }
}
