/*
 * Carries one page of recommended live rooms: RecommendList holds the entries, and NextNumber is
 * stored beside it as a plain int. Each RecommendInfo describes one anchor's room: viewer count,
 * avatar, cover thumbnail, pull-stream address, location and title. The outer fields are public,
 * while the nested class keeps its fields private, so callers read entries only through getters.
 */
package com.ksyun.android.ddlive.bean.protocol.response;

import java.util.List;

/**
 * 处理推荐返回数据
 */
public class QueryRecommendListResponse {
    /**
     * May be null when never set, since nothing here puts an empty list in its place, so check
     * before iterating.
     */
    public List<RecommendInfo> RecommendList;
    public int NextNumber;

    public List<RecommendInfo> getRecommendList() {
        return RecommendList;
    }

    public void setRecommendList(List<RecommendInfo> RecommendList) {
        this.RecommendList = RecommendList;
    }

    public int getNextNumber() {
        return NextNumber;
    }

    public void setNextNumber(int NextNumber) {
        this.NextNumber = NextNumber;
    }
    /**
     * A static nested class, so entries can be created without an enclosing response instance.
     */
    public static class RecommendInfo {
        /**
         * AnchorOpenId : 190007
         * RoomUserNumber : 20
         * AnchorInfo : 小姐姐想听听你的歌声
         */

        private int RoomId;
        private int AnchorOpenId;
        private String AnchorUrl;
        /**
         * Viewer count stored as an int; the sample block shows 20.
         */
        private int RoomUserNumber;
        private String AnchorPos;
        private String AnchorName;
        private String Location;
        private String AnchorInfo;
        private String Thumbnail;
        /**
         * Kept as a raw string, and nothing in this class parses or checks the address.
         */
        private String PullStreamUrl;
        private String AnchorTitle;//主播头衔

        public int getRoomId() {
            return RoomId;
        }

        public void setRoomId(int roomId) {
            RoomId = roomId;
        }

        public int getAnchorOpenId() {
            return AnchorOpenId;
        }

        public void setAnchorOpenId(int AnchorOpenId) {
            this.AnchorOpenId = AnchorOpenId;
        }

        public String getAnchorUrl() {
            return AnchorUrl;
        }

        public void setAnchorUrl(String AnchorUrl) {
            this.AnchorUrl = AnchorUrl;
        }

        public int getRoomUserNumber() {
            return RoomUserNumber;
        }

        public void setRoomUserNumber(int RoomUserNumber) {
            this.RoomUserNumber = RoomUserNumber;
        }

        public String getAnchorPos() {
            return AnchorPos;
        }

        public void setAnchorPos(String AnchorPos) {
            this.AnchorPos = AnchorPos;
        }

        public String getAnchorName() {
            return AnchorName;
        }

        public void setAnchorName(String AnchorName) {
            this.AnchorName = AnchorName;
        }

        public String getAnchorInfo() {
            return AnchorInfo;
        }

        public void setAnchorInfo(String AnchorInfo) {
            this.AnchorInfo = AnchorInfo;
        }

        public String getThumbnail() {
            return Thumbnail;
        }

        public void setThumbnail(String Thumbnail) {
            this.Thumbnail = Thumbnail;
        }

        public String getPullStreamUrl() {
            return PullStreamUrl;
        }

        public void setPullStreamUrl(String PullStreamUrl) {
            this.PullStreamUrl = PullStreamUrl;
        }

        public String getLocation() {
            return Location;
        }

        public void setLocation(String Location) {
            this.Location = Location;
        }

        public String getAnchorTitle() {
            return AnchorTitle;
        }

        public void setAnchorTitle(String AnchorTitle) {
            this.AnchorTitle = AnchorTitle;
        }
    }
}
