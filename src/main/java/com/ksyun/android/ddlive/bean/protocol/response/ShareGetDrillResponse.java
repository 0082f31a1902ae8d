package com.ksyun.android.ddlive.bean.protocol.response;

/**
 * 类描述：邀请好友返回
 */
public class ShareGetDrillResponse {
    private int UserNum;
    /**
     * An int, so leading zeros in a code are not kept.
     */
    private int InviteCode;
    private String InviteText;

    /**
     * This is the only constructor. The class has no no-argument constructor, so every instance
     * needs all three values at creation.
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
