/*
 * One synced message: a list of content entries, its type, its send time and its sequence number.
 */
package com.ksyun.android.ddlive.bean.protocol.response;

import java.util.ArrayList;

/**
 * 描述：消息同步rsp
 */
public class SyncMessageList {

    /**
     * Declared as ArrayList rather than List, so callers of the setter must pass that concrete
     * type; it may be null.
     */
    public ArrayList<SyncMessageContent> RuleList;
    public int MessageType;  //  消息类型 1 直播规则，目前只有这一个
    public int Time;   //发送时间
    /**
     * A long, wider than the int Time, so message numbers beyond the int range still fit.
     */
    public long No;   //消息编号

    public void setRuleList(ArrayList<SyncMessageContent> ruleList) {
        RuleList = ruleList;
    }

    public ArrayList<SyncMessageContent> getRuleList() {
        return RuleList;
    }

    public int getTime() {
        return Time;
    }

    public void setTime(int time) {
        Time = time;
    }

    public int getMessageType() {
        return MessageType;
    }

    public void setMessageType(int messageType) {
        MessageType = messageType;
    }

    public long getNo() {
        return No;
    }

    public void setNo(long no) {
        No = no;
    }
}
