/*
 * One page of a message sync: the messages, the snapshot to send with the next sync, and whether
 * another page is still waiting.
 */
package com.ksyun.android.ddlive.bean.protocol.response;

import java.util.ArrayList;

/**
 * 消息同步返回
 */
public class MessageLinkResponse {
    public String Snapshot;     //新的快照
    public boolean MoreMsg;     //是否还有更多消息
    public ArrayList<SyncMessageList> MsgList;

    public String getSnapshot() {
        return Snapshot;
    }

    public boolean isMoreMsg() {
        return MoreMsg;
    }

    public ArrayList<SyncMessageList> getMessageList() {
        return MsgList;
    }
}
