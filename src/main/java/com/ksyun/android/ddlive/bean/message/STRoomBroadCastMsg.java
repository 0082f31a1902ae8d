package com.ksyun.android.ddlive.bean.message;

/**
 * Payload for the RoomBroadCastMsg type (IM type 10).
 */
public class STRoomBroadCastMsg {
    public int RoomId;
    public String Text;
}
