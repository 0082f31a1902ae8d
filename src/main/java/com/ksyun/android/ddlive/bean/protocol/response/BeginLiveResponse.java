/*
 * Holds the response fields DefaultShopUrl, ShopUrl, RoomId, CharmValue, ConcernedNum and a
 * RoomUserInfo list, and implements Parcelable. writeToParcel and the Parcel constructor must
 * handle the fields in the same order, because a Parcel holds values by position, not by name.
 * CREATOR is what Android calls to rebuild one instance or an array of them.
 */
package com.ksyun.android.ddlive.bean.protocol.response;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class BeginLiveResponse implements Parcelable {

    public String DefaultShopUrl;

    public String ShopUrl;

    /**
     * These defaults apply only to the no-argument constructor, because the Parcel constructor
     * overwrites them.
     */
    public int RoomId = 1;

    public int CharmValue = 2;

    public int ConcernedNum = 3;

    public ArrayList<RoomUserInfo> RoomUserList = null;

    public BeginLiveResponse() {
    }

    public String getDefaultShopUrl() {
        return DefaultShopUrl;
    }

    public void setDefaultShopUrl(String defaultShopUrl) {
        DefaultShopUrl = defaultShopUrl;
    }

    public String getShopUrl() {
        return ShopUrl;
    }

    public void setShopUrl(String shopUrl) {
        ShopUrl = shopUrl;
    }

    public int getRoomId() {
        return RoomId;
    }

    public void setRoomId(int roomId) {
        RoomId = roomId;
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

    public ArrayList<RoomUserInfo> getRoomUserList() {
        return RoomUserList;
    }

    public void setRoomUserList(ArrayList<RoomUserInfo> roomUserList) {
        RoomUserList = roomUserList;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no special content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes two strings, then three ints, then the list, and the Parcel constructor reads
        // them back in exactly this order.
        dest.writeString(this.DefaultShopUrl);
        dest.writeString(this.ShopUrl);
        dest.writeInt(this.RoomId);
        dest.writeInt(this.CharmValue);
        dest.writeInt(this.ConcernedNum);
        dest.writeList(this.RoomUserList);
    }

    protected BeginLiveResponse(Parcel in) {
        this.DefaultShopUrl = in.readString();
        this.ShopUrl = in.readString();
        this.RoomId = in.readInt();
        this.CharmValue = in.readInt();
        this.ConcernedNum = in.readInt();
        // A fresh list is created and filled in place, with RoomUserInfo's class loader used to
        // rebuild each element.
        this.RoomUserList = new ArrayList<RoomUserInfo>();
        in.readList(this.RoomUserList, RoomUserInfo.class.getClassLoader());
    }

    public static final Parcelable.Creator<BeginLiveResponse> CREATOR = new Parcelable.Creator<BeginLiveResponse>() {
        @Override
        public BeginLiveResponse createFromParcel(Parcel source) {
            return new BeginLiveResponse(source);
        }

        @Override
        public BeginLiveResponse[] newArray(int size) {
            return new BeginLiveResponse[size];
        }
    };
}
