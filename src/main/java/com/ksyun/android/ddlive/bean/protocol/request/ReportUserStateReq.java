/*
 * Request body pairing a user state code with a room id.
 */
package com.ksyun.android.ddlive.bean.protocol.request;

/**
 * Description: 上报用户状态
 * <p/>
 */
public class ReportUserStateReq {

    public int UserState = 1;

    public int RoomId = 2;

    /**
     * This is the only constructor, so the field defaults 1 and 2 are always overwritten before
     * any caller can read them.
     */
    public ReportUserStateReq(int userState, int roomId) {
        UserState = userState;
        RoomId = roomId;
    }

    public int getUserState() {
        return UserState;
    }

    public void setUserState(int userState) {
        UserState = userState;
    }

    public int getRoomId() {
        return RoomId;
    }

    public void setRoomId(int roomId) {
        RoomId = roomId;
    }
}
