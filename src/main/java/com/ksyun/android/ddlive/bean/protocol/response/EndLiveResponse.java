/*
 * Parcelable holder for two counts, ViewerNum and CharmValue, stored as two ints. writeToParcel
 * writes ViewerNum before CharmValue and the Parcel constructor reads them in that same order, so
 * both methods must change together.
 */
package com.ksyun.android.ddlive.bean.protocol.response;

import android.os.Parcel;
import android.os.Parcelable;

public class EndLiveResponse implements Parcelable {
    public int ViewerNum;

    public int CharmValue;

    public int getViewerNum() {
        return ViewerNum;
    }

    public void setViewerNum(int viewerNum) {
        ViewerNum = viewerNum;
    }

    public int getCharmValue() {
        return CharmValue;
    }

    public void setCharmValue(int charmValue) {
        CharmValue = charmValue;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.ViewerNum);
        dest.writeInt(this.CharmValue);
    }

    public EndLiveResponse() {
    }

    /**
     * Reads by position, so swapping these two lines would silently exchange the two counts.
     */
    protected EndLiveResponse(Parcel in) {
        this.ViewerNum = in.readInt();
        this.CharmValue = in.readInt();
    }

    public static final Parcelable.Creator<EndLiveResponse> CREATOR = new Parcelable.Creator<EndLiveResponse>() {
        @Override
        public EndLiveResponse createFromParcel(Parcel source) {
            return new EndLiveResponse(source);
        }

        @Override
        public EndLiveResponse[] newArray(int size) {
            return new EndLiveResponse[size];
        }
    };
}
