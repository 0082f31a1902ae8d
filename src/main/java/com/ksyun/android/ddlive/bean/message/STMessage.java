/*
 * Base type holding a message's type code and time, plus shared constants: string names and
 * integer codes for twelve message kinds, key names such as MsgType and RoomId, and position codes
 * for the X and Y axes. The string names and integer codes are listed in the same order with the
 * same labels, but nothing here converts one into the other.
 */
package com.ksyun.android.ddlive.bean.message;

/**
 * 类描述：消息基类
 */
public class STMessage {
	/**
	 * Both fields are protected, so code outside this package that is not a subclass reaches them
	 * only through the accessors below.
	 */
	protected int msgType;					//消息类型
	protected int msgTime;					//接收到消息的时间
	public static final String COMMENT_MSG = "CommentMsg";				//评论
	public static final String CLICK_LIKE_MSG = "ClickLikeMsg";			//点赞
	public static final String GIFT_MSG = "GiftMsg";						//礼物
	public static final String ANCHOR_MAN_LEVEL_MSG = "AnchorManLevelMsg";			//主播排行榜
	public static final String AUDIENCE_LIST_MSG = "AudienceListMsg";				//观众列表
	public static final String AUDIENCE_NUM_MSG = "AudienceNumMsg";				//观看人数
	public static final String GAIN_NUM_MSG = "GainNumMsg";				//积攒人数
	public static final String SYSTEM_MSG = "SystemMsg";					//系统消息
	public static final String RELATION_MSG = "RelationMsg";				//关系消息
	public static final String ROOM_BROAD_CAST_MSG = "RoomBroadCastMsg";	//房间广播消息
	public static final String ROOM_IN_OUT_MSG = "RoomInOutMsg";			//进退房间消息
	public static final String END_LIVE_MSG = "EndLiveMsg";			//关播消息
	public static final String TOTAL = "Total";
	public static final String TIME = "Time";
	public static final String NO = "No";
	/**
	 * The codes run from 1 to 12 in the same order as the names above, e.g. "GiftMsg" sits beside
	 * GIFT = 3.
	 */
	public static final int COMMENT = 1;				//评论
	public static final int CLICK_LIKE = 2;				//点赞
	public static final int GIFT = 3;					//礼物
	public static final int ANCHORMAN_LEVEL = 4;		//主播排行榜
	public static final int AUDIENCE_LIST = 5;			//观众列表
	public static final int AUDIENCE_NUM = 6;			//观看人数
	public static final int GAIN_NUM = 7;			//积攒人数
	public static final int SYSTEM = 8;					//系统消息
	public static final int RELATION = 9;				//关系消息
	public static final int ROOM_BROADCAST = 10;		//房间广播消息
	public static final int ROOM_IN_OUT = 11;			//进退房间消息
	public static final int END_LIVE = 12;			//关播消息
	public static final String MSG_TYPE = "MsgType";	//消息类型key
	public static final String ROOMID = "RoomId";		//房间ID

	/**
	 * The X and Y codes both run from 1 to 3, with 2 meaning middle, so a bare value of 2 does not
	 * tell which axis it is for.
	 */
	public static final int X_LEFT = 1;		//左边
	public static final int X_MIDDILE = 2;		//中间
	public static final int X_RIGHT = 3;		//右边

	public static final int Y_BOTTOM = 1;		//下面
	public static final int Y_MIDDLE = 2;		//中间
	public static final int Y_TOP = 3;		//上边

	public static final String AUDIENCE_LIST_ROOM_LIST = "RoomUserList";	//观众列表
	
	public int getMsgTime() {
		return msgTime;
	}
	public void setMsgTime(int msgTime) {
		this.msgTime = msgTime;
	}
	public int getMsgType() {
		return msgType;
	}
	public void setMsgType(int msgType) {
		this.msgType = msgType;
	}
}
