/*
 * Request body naming the room whose live broadcast should end.
 */
package com.ksyun.android.ddlive.bean.protocol.request;

/**
 * 结束直播请求
 */
public class EndLiveReq {
    public int RoomId;

    public EndLiveReq(int roomId) {
        RoomId = roomId;
    }
}
