package com.ksyun.android.ddlive.bean.message;

/**
 * Payload for the RelationMsg type: someone followed the anchor (IM type 9) or the user (push
 * reminder type 9).
 */
public class STRelationMsg {
    public int RoomId;
    public int OpenId;
    public String Name;
    public String ImageUrl;
    public int Level;

    public int getOpenId() {
        return OpenId;
    }

    public String getName() {
        return Name;
    }
}
