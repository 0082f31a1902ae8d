/*
 * Declares only string and int constants that describe the outer push JSON, and no fields or
 * methods. There are keys for the error number, the response json and header, the time, the
 * message type, the sequence number and the remind fields, plus the MessageType codes 1 to 4. The
 * keys and codes for individual remind kinds are in RemindMsgType, whose comment asks that it be
 * kept in step with this class.
 */
package com.ksyun.android.ddlive.bean.push;

/**
 * 推送消息结构.
 * 填写规范:
 * 1.子类成员名为 STXxMsg
 * 2.表示消息类型的常量按 TYPE_MSG = xx 进行定义
 * 3.使用 KEY_XXMSG = "XxMsg" 字符串常量负最外层JSON组.
 */
public class STPushMessage {
    public static final String KEY_ERRNO = "ErrNo";
    public static final String KEY_RSPJSON = "RspJson";
    public static final String KEY_RESHEADER = "RspHeader";


    /*推送消息类型*/
    public static final int TYPE_SYSTEM = 1;
    public static final int TYPE_MAIL = 2;
    public static final int TYPE_REMIND = 3;
    public static final int TYPE_CHAT_ROOM_RULE = 4;

    public static final String KEY_TIME = "Time";

    /// 推送消息体
    public static final String KEY_MESSAGE_TYPE = "MessageType";

    /// 推送消息类型Key
    public static final String KEY_REMIND_MSG_TYPE = "RemindMsgType";

    /// 序列号成员变量
    public static final String KEY_NO = "No";

    /// 快照
    public static final String KEY_REMIND_SNAPSHOT = "Snapshot";
    /// 提示
    public static final String KEY_REMIND_ALERT = "Alert";
    /// 是否还有消息
    public static final String KEY_REMIND_MOREMSG = "MoreMsg";
    ///消息列表
    public static final String KEY_REMIND_MSGLIST = "MsgList";

    /*系统消息*/
    public static final String KEY_SYSTEM_MSG = "SystemMsg";
    /*邮件推送消息*/
    public static final String KEY_MAIL_MSG = "MailMsg";
    /// 提醒消息
    public static final String KEY_REMIND_MSG = "RemindMsg";

}
