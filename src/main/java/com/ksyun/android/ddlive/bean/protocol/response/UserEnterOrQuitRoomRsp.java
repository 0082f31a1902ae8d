/*
 * Holds the room snapshot returned when a viewer enters or leaves a room. It covers the anchor's
 * id, name, avatar and charm, whether the viewer follows the anchor, the live state, the head
 * count, the current user list and two shop links. Each field is public with a getter and setter,
 * and toString renders most of them for logging.
 */
package com.ksyun.android.ddlive.bean.protocol.response;

import java.util.List;

/**
 * 描述：在观众进入房间的时候，在观众退出房间的时候
 */
public class UserEnterOrQuitRoomRsp{

    /**
     * AnchorOpenId : 100001
     * AnchorName : 测试
     * IsConcern : 1
     * CharmValue : 1000
     * RoomPeopleNum : 8000
     * LiveType : 1
     */

    public int AnchorOpenId;//主播的openId
    public String AnchorName;//主播的name
    public int IsConcern;// 0 未关注 1 已关注 2 相互关注
    public int CharmValue;// 魅力值
    public int RoomPeopleNum;//房间内的人数
    public String AnchorUrl;//主播的URL
    public int LiveType;//1 主播正常  2主播 断线
    /**
     * RoomUserInfo has no import, so Java resolves it from this same package; the list may be
     * null.
     */
    public List<RoomUserInfo> RoomUserList;//房间内的人物列表
    public String ShopUrl;//商城的地址
    /**
     * Kept apart from ShopUrl, and nothing here chooses between the two, so callers decide which
     * link to use.
     */
    public String DefaultShopUrl;//商城的地址

    public String getDefaultShopUrl() {
        return DefaultShopUrl;
    }

    public void setDefaultShopUrl(String defaultShopUrl) {
        DefaultShopUrl = defaultShopUrl;
    }

    /**
     * A count separate from RoomPeopleNum, and nothing here keeps the two in agreement.
     */
    public int MatchAllPeopleNum;

    public int getAnchorOpenId() {
        return AnchorOpenId;
    }

    public void setAnchorOpenId(int anchorOpenId) {
        AnchorOpenId = anchorOpenId;
    }

    public String getAnchorName() {
        return AnchorName;
    }

    public void setAnchorName(String anchorName) {
        AnchorName = anchorName;
    }

    public int getIsConcern() {
        return IsConcern;
    }

    public void setIsConcern(int isConcern) {
        IsConcern = isConcern;
    }

    public int getRoomPeopleNum() {
        return RoomPeopleNum;
    }

    public void setRoomPeopleNum(int roomPeopleNum) {
        RoomPeopleNum = roomPeopleNum;
    }

    public String getAnchorUrl() {
        return AnchorUrl;
    }

    public void setAnchorUrl(String anchorUrl) {
        AnchorUrl = anchorUrl;
    }

    public int getLiveType() {
        return LiveType;
    }

    public void setLiveType(int liveType) {
        LiveType = liveType;
    }

    public List<RoomUserInfo> getRoomUserList() {
        return RoomUserList;
    }

    public void setRoomUserList(List<RoomUserInfo> roomUserList) {
        RoomUserList = roomUserList;
    }

    public int getCharmValue() {
        return CharmValue;
    }

    public void setCharmValue(int charmValue) {
        CharmValue = charmValue;
    }

    public String getShopUrl() {
        return ShopUrl;
    }

    public void setShopUrl(String ShopUrl) {
        this.ShopUrl = ShopUrl;
    }
    
    public int getMatchAllPeopleNum() {
		return MatchAllPeopleNum;
	}

	public void setMatchAllPeopleNum(int matchAllPeopleNum) {
		MatchAllPeopleNum = matchAllPeopleNum;
	}

	@Override
    public String toString() {
        // Prints the nine fields from AnchorOpenId to ShopUrl and quotes the string ones.
        // DefaultShopUrl and MatchAllPeopleNum are not included, and the user list prints through
        // its elements' own toString.
        return "UserEnterOrQuitRoomRsp{" +
                "AnchorOpenId=" + AnchorOpenId +
                ", AnchorName='" + AnchorName + '\'' +
                ", IsConcern=" + IsConcern +
                ", CharmValue=" + CharmValue +
                ", RoomPeopleNum=" + RoomPeopleNum +
                ", AnchorUrl='" + AnchorUrl + '\'' +
                ", LiveType=" + LiveType +
                ", RoomUserList=" + RoomUserList +
                ", ShopUrl='" + ShopUrl + '\'' +
                '}';
    }
}
