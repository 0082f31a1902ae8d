/*
 * Request body for syncing one message type, sending the snapshot the client already holds.
 */
package com.ksyun.android.ddlive.bean.protocol.request;

/**
 * 消息同步请求
 */
public class STSyncMessageReq {
    public int MessageType;     //3 提醒消息, 4 直播间规则
    public String Snapshot;     //本地已有的快照

    public STSyncMessageReq(int messageType, String snapshot) {
        MessageType = messageType;
        Snapshot = snapshot;
    }
}
