/*
 * Request body carrying the id of the room to look up.
 */
package com.ksyun.android.ddlive.bean.protocol.request;

/**
 * 房间信息/推流/拉流地址查询请求
 */
public class QueryRoomInfoReq {
    public int RoomId;

    public QueryRoomInfoReq(int roomId) {
        RoomId = roomId;
    }
}
