/*
 * A room viewer, with open id, avatar url and contributed charm value, that Android components can
 * pass to each other as a Parcelable.
 */
package com.ksyun.android.ddlive.bean.protocol.response;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 房间观众
 */
public class RoomUserInfo implements Parcelable {
    public int OpenId;
    public String Url;          //头像
    public int CharmValue;      //贡献的魅力值

    public int getOpenId() {
        return OpenId;
    }

    public String getUrl() {
        return Url;
    }

    public int getCharmValue() {
        return CharmValue;
    }

    public RoomUserInfo() {
    }

    /**
     * Reads the fields in the same order writeToParcel writes them, OpenId, Url, then CharmValue;
     * changing one order without the other scrambles the rebuilt object.
     */
    protected RoomUserInfo(Parcel in) {
        this.OpenId = in.readInt();
        this.Url = in.readString();
        this.CharmValue = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.OpenId);
        dest.writeString(this.Url);
        dest.writeInt(this.CharmValue);
    }

    /**
     * Lets Android rebuild RoomUserInfo objects, and arrays of them, from a Parcel.
     */
    public static final Parcelable.Creator<RoomUserInfo> CREATOR = new Parcelable.Creator<RoomUserInfo>() {
        @Override
        public RoomUserInfo createFromParcel(Parcel source) {
            return new RoomUserInfo(source);
        }

        @Override
        public RoomUserInfo[] newArray(int size) {
            return new RoomUserInfo[size];
        }
    };
}
