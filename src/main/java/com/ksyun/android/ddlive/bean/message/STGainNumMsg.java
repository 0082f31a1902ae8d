package com.ksyun.android.ddlive.bean.message;

/**
 * Payload for the GainNumMsg type (IM type 7): the room's cloud-ticket count.
 */
public class STGainNumMsg {
    public int RoomId;
    public int Num;

    public int getRoomId() {
        return RoomId;
    }

    public int getNum() {
        return Num;
    }
}
