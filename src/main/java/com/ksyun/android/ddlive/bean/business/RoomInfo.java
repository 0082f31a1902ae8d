package com.ksyun.android.ddlive.bean.business;

/**
 * The current live room: id, push-stream url and cloud-ticket count. Not persisted. roomId and url
 * are public because the streamer presenter reads and writes them directly.
 */
public class RoomInfo {
    public int roomId;
    public String url;
    private int cloudTicketNum;

    public RoomInfo() {
    }

    public RoomInfo(int roomId) {
        this.roomId = roomId;
    }

    public int getRoomId() {
        return roomId;
    }

    public void setRoomId(int roomId) {
        this.roomId = roomId;
    }

    public String getUrl() {
        return url;
    }

    public void setCloudTicketNum(int cloudTicketNum) {
        this.cloudTicketNum = cloudTicketNum;
    }
}
