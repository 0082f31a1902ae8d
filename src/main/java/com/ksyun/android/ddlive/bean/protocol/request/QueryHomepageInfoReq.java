/*
 * Asks for one user's homepage by id. The constructor fixes the client system type at 2, the same
 * value the recharge request notes for Android.
 */
package com.ksyun.android.ddlive.bean.protocol.request;

/**
 * 用于个人信息和主页请求类
 */
public class QueryHomepageInfoReq {
    public int OpenId;
    public int ClientSysType;

    public QueryHomepageInfoReq(int openId) {
        OpenId = openId;
        ClientSysType = 2;
    }

    public int getOpenId() {
        return OpenId;
    }

    public void setOpenId(int openId) {
        OpenId = openId;
    }

    public int getClientSysType() {
        return ClientSysType;
    }

    public void setClientSysType(int clientSysType) {
        ClientSysType = clientSysType;
    }
}
