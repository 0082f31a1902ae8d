/*
 * Holds only the RemindMsgType int, whose values are the TYPE_ codes declared in RemindMsgType.
 */
package com.ksyun.android.ddlive.bean.push;

public class STRemindMsg {
    public int RemindMsgType;
}
