/*
 * Constants for remind pushes: the string keys that name each remind payload object, the event
 * codes 1 to 4 with their meaning in the line comments, and the integer RemindMsgType values. The
 * class comment asks that it be kept in step with STPushMessage, and KEY_SYSTEM_MSG here has the
 * same text as STPushMessage.KEY_SYSTEM_MSG.
 */
package com.ksyun.android.ddlive.bean.push;

/**
 * 记得同步 STPushMessage
 */
public class RemindMsgType {

    /**
     * Key strings are matched exactly, so their spelling and case must stay as written, for
     * example Blacklist with a lowercase l in AnchormanBlacklistMsg.
     */
    public static final String KEY_RELATION_MSG = "RelationMsg";
    public static final String KEY_SYSTEM_MSG = "SystemMsg";
    public static final String KEY_ANCHOR_MAN_LEVEL_MSG = "AnchorManLevelMsg";
    public static final String KEY_ANCHOR_MAN_RIGHT_MSG = "AnchormanRightMsg";
    public static final String KEY_ANCHOR_MAN_BLACK_LIST_MSG= "AnchormanBlacklistMsg";
    public static final String KEY_START_LIVE_REMIND_MSG = "StartLiveRemindMsg";
    public static final String KEY_SIMPLE_REMIND_MSG = "SimpleRemindMsg";
    public static final String KEY_PICTURE_ADVERTISE = "PictureAdvertiseMsg";
    public static final String KEY_HTML_ADVERTISE = "HtmlAdvertiseMsg";

    public static final int EAS_CHECK_REJECTED = 1; //	内容审核后回馈,审核拒绝
    public static final int EAS_CHECK_PASSED = 2; // 内容审核后回馈,审核通过
    public static final int ESBS_BLACKLIST_ON = 3; // 禁播名单,开
    public static final int ESBS_BLACKLIST_OFF = 4; // 禁播名单,关

    //	RemindMsgType
    public static final int TYPE_CLICK_LIKE_MSG = 2; //2:点赞消息
    /**
     * These codes are not contiguous: 1, 5, 6 and 10 to 12 have no constant here, so code that
     * switches on a RemindMsgType value must allow for values it does not list.
     */
    public static final int TYPE_GIFT_MSG = 3; // 3:礼物消息
    public static final int TYPE_ANCHOR_MAN_LEVEL_MSG = 4; // 4:主播级别
    public static final int TYPE_GAIN_NUM_MSG = 7; //7:得票变动
    public static final int TYPE_RMT_SYSTEM = 8; // 8:房间类直播系统推送
    public static final int TYPE_RELATION_MSG = 9; // 9:好友关系
    public static final int TYPE_SIMPLE_REMIND_MSG = 13; // 13: 简单提示
    public static final int TYPE_START_LIVE_REMIND_MSG = 14; //	14: 开播提醒
    public static final int TYPE_ANCHORMAN_RIGHT_MSG = 15; // 15: 主播权限
    public static final int TYPE_ANCHORMAN_BLACK_LIST_MSG = 16; // 16:黑名单
    public static final int TYPE_HTML_ADVERTISE = 17; //17:html广告
    public static final int TYPE_PICTURE_ADVERTISE = 18; //18:图片广告

}
