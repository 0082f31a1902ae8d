/*
 * Sends only the client system type, which defaults to 2, the value the inline note marks as
 * Android.
 */
package com.ksyun.android.ddlive.bean.protocol.request;

/**
 * 获取充值信息请求类
 */
public class GetRechargeInfoReq {
    public int ClientSysType = 2;// android:2

    public int getClientSysType() {
        return ClientSysType;
    }

    public void setClientSysType(int clientSysType) {
        ClientSysType = clientSysType;
    }
}
