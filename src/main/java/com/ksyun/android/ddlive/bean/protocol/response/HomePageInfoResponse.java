/*
 * Holds the personal-center reply for one anchor: avatar link, name, id, signature, sex, level,
 * fan count, diamonds, charm, likes, room number and room state, each reachable as a public field
 * or through a matching getter and setter. It implements Android's Parcelable so it can travel in
 * an Intent or Bundle. writeToParcel flattens the fields in a fixed order, and CREATOR calls the
 * protected Parcel constructor, which reads them back in that same order, so the two sequences
 * must stay in step.
 */
package com.ksyun.android.ddlive.bean.protocol.response;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 个人中心接口rsp
 */
public class HomePageInfoResponse implements Parcelable{

    public String Url;//头像url
    public String Name;//主播名字
    public int OpenId;//主播id
    public String Sign;//主播签名
    public int Sex;//主播性别
    public int Level;//主播等级
    public int FanNumber;//粉丝数
    public int AccountBalance;//钻石
    public int CharmValue;//魅力值
    public int ConcernedNum;//点赞数
    public int RoomId;//房间号
    public int RoomState;//状态 0正常 1直播 2黑名单

    /**
     * Public no-argument constructor, so an instance can be built empty and then filled field by
     * field.
     */
    public HomePageInfoResponse(){
    }
    public String getUrl() {
        return Url;
    }

    public void setUrl(String url) {
        Url = url;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public int getOpenId() {
        return OpenId;
    }

    public void setOpenId(int openId) {
        OpenId = openId;
    }

    public String getSign() {
        return Sign;
    }

    public void setSign(String sign) {
        Sign = sign;
    }

    public int getSex() {
        return Sex;
    }

    public void setSex(int sex) {
        Sex = sex;
    }

    public int getLevel() {
        return Level;
    }

    public void setLevel(int level) {
        Level = level;
    }

    public int getFanNumber() {
        return FanNumber;
    }

    public void setFanNumber(int fanNumber) {
        FanNumber = fanNumber;
    }

    public int getAccountBalance() {
        return AccountBalance;
    }

    public void setAccountBalance(int accountBalance) {
        AccountBalance = accountBalance;
    }

    public int getCharmValue() {
        return CharmValue;
    }

    public void setCharmValue(int charmValue) {
        CharmValue = charmValue;
    }

    public int getConcernedNum() {
        return ConcernedNum;
    }

    public void setConcernedNum(int concernedNum) {
        ConcernedNum = concernedNum;
    }

    public int getRoomId() {
        return RoomId;
    }

    public void setRoomId(int roomId) {
        RoomId = roomId;
    }

    public int getRoomState() {
        return RoomState;
    }

    public void setRoomState(int roomState) {
        RoomState = roomState;
    }

    /**
     * Returns 0 because the parcel holds only strings and ints and no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here is the parcel layout: Url, Name, OpenId, Sign, then eight ints. A new
        // field must be written at the same position the Parcel constructor reads it, or every
        // later read shifts; for example, Sex would receive Level's value.
        dest.writeString(this.Url);
        dest.writeString(this.Name);
        dest.writeInt(this.OpenId);
        dest.writeString(this.Sign);
        dest.writeInt(this.Sex);
        dest.writeInt(this.Level);
        dest.writeInt(this.FanNumber );
        dest.writeInt(this.AccountBalance);
        dest.writeInt(this.CharmValue);
        dest.writeInt(this.ConcernedNum);
        dest.writeInt(this.RoomId);
        dest.writeInt(this.RoomState);
    }

    /**
     * Reads the fields in exactly the order writeToParcel wrote them, and readString gives back
     * null where a null string was written, so Url, Name and Sign may be null.
     */
    protected HomePageInfoResponse(Parcel in) {
        this.Url = in.readString();
        this.Name = in.readString();
        this.OpenId = in.readInt();
        this.Sign = in.readString();
        this.Sex = in.readInt();
        this.Level = in.readInt();
        this.FanNumber = in.readInt();
        this.AccountBalance = in.readInt();
        this.CharmValue = in.readInt();
        this.ConcernedNum = in.readInt();
        this.RoomId = in.readInt();
        this.RoomState = in.readInt();

    }

    /**
     * Android finds this static field by name to rebuild the object. createFromParcel delegates to
     * the Parcel constructor, and newArray allocates an empty array of the requested size.
     */
    public static final Creator<HomePageInfoResponse> CREATOR = new Creator<HomePageInfoResponse>() {
        @Override
        public HomePageInfoResponse createFromParcel(Parcel source) {
            return new HomePageInfoResponse(source);
        }

        @Override
        public HomePageInfoResponse[] newArray(int size) {
            return new HomePageInfoResponse[size];
        }
    };
}
