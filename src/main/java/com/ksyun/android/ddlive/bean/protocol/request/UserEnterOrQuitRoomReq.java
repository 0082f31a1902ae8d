package com.ksyun.android.ddlive.bean.protocol.request;

/**
 * Description: 用户进入或离开房间
 * <p/>
 */
public class UserEnterOrQuitRoomReq {

    public int RoomId;

    public int OperType;

    public UserEnterOrQuitRoomReq(int roomId, int operType) {
        RoomId = roomId;
        OperType = operType;
    }

    public int getRoomId() {
        return RoomId;
    }

    public void setRoomId(int roomId) {
        RoomId = roomId;
    }

    public int getOperType() {
        return OperType;
    }

    public void setOperType(int operType) {
        OperType = operType;
    }
}
