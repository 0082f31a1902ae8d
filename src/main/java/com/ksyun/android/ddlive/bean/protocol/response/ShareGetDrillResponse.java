/*
 * Holds the invite-friends reply: a user count, a numeric invite code and the invite text, all
 * private.
 */
package com.ksyun.android.ddlive.bean.protocol.response;

/**
 * 类描述：邀请好友返回
 */
public class ShareGetDrillResponse {
    private int UserNum;
    private int InviteCode;
    private String InviteText;

    /**
     * The only constructor, and it needs all three values, so no empty instance can be built; the
     * setters can change each value afterwards.
     */
    public ShareGetDrillResponse(int userNum, int inviteCode, String inviteText){
    this.UserNum = userNum;
    this.InviteCode = inviteCode;
    this.InviteText = inviteText;
    }

    public int getUserNum() {
        return UserNum;
    }

    public void setUserNum(int userNum) {
        UserNum = userNum;
    }

    public int getInviteCode() {
        return InviteCode;
    }

    public void setInviteCode(int inviteCode) {
        InviteCode = inviteCode;
    }

    public String getInviteText() {
        return InviteText;
    }

    public void setInviteText(String inviteText) {
        InviteText = inviteText;
    }
}
