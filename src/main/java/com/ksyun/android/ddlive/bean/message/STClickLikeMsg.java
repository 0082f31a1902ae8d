/*
 * Holds a like-click message: a room id and two counts, Num and PeopleNum, in public fields that
 * the getters and setters read and write unchanged.
 */
package com.ksyun.android.ddlive.bean.message;

/**
 * Payload for the ClickLikeMsg type.
 */
public class STClickLikeMsg {
    public int RoomId;
    public int Num;
    public int PeopleNum;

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

    public int getPeopleNum() {
        return PeopleNum;
    }

    public void setPeopleNum(int peopleNum) {
        PeopleNum = peopleNum;
    }

}
