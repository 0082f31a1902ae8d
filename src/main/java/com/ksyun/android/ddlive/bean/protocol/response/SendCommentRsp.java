/*
 * Holds the diamond count returned after sending a bullet comment.
 */
package com.ksyun.android.ddlive.bean.protocol.response;

/**
 * 描述：发送弹幕
 */
public class SendCommentRsp {
    private int Diamond;

    public int getDiamond() {
        return Diamond;
    }

    public void setDiamond(int Diamond) {
        this.Diamond = Diamond;
    }
}
