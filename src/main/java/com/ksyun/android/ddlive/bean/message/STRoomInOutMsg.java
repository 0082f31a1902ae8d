package com.ksyun.android.ddlive.bean.message;

/**
 * Payload for the RoomInOutMsg type (IM type 11): a viewer entered (IsEnter true) or left the room.
 */
public class STRoomInOutMsg {
    public int RoomId;
    public int OpenId;
    public String Name;
    public String ImageUrl;
    public boolean IsEnter;

    public boolean isEnter() {
        return IsEnter;
    }

    @Override
    public String toString() {
        return "{RoomId=" + RoomId + ", OpenId=" + OpenId + ", Name=" + Name + ", IsEnter=" + IsEnter + "}";
    }
}
