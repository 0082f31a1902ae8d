package com.ksyun.android.ddlive.bean.push;

/**
 * Payload for push reminder type 14 ("StartLiveRemindMsg"): an anchor the user follows went live.
 */
public class STStartLiveRemindMsg {
    public int OpenId;
    public String Name;
    public int RoomId;

    public int getOpenId() {
        return OpenId;
    }

    public String getName() {
        return Name;
    }

    public int getRoomId() {
        return RoomId;
    }
}
