/*
 * Carries the live name for a begin-live request; the constructor sets it and the setter can
 * replace it.
 */
package com.ksyun.android.ddlive.bean.protocol.request;

/**
 * 用于开始直播请求类
 */
public class BeginLiveReq {
    String LiveName;

    public String getLiveName() {
        return LiveName;
    }

    public void setLiveName(String liveName) {
        LiveName = liveName;
    }

    public BeginLiveReq(String liveName) {
        LiveName = liveName;
    }
}
