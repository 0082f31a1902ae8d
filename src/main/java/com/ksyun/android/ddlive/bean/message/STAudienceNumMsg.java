/*
 * Holds an audience-count message: a room id and a number, kept in public fields with plain
 * getters and setters.
 */
package com.ksyun.android.ddlive.bean.message;

/**
 * Payload for the AudienceNumMsg type.
 */
public class STAudienceNumMsg {
    public int RoomId;
    public int Num;

    public int getRoomId() {
        return RoomId;
    }

    public void setRoomId(int roomId) {
        RoomId = roomId;
    }

    public int getNum() {
        return Num;
    }

    public void setNum(int num) {
        Num = num;
    }
}
