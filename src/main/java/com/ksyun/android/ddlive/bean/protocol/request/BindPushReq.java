package com.ksyun.android.ddlive.bean.protocol.request;

import com.ksyun.android.ddlive.bean.push.PushInfo;

/**
 * 绑定推送信息的请求
 */
public class BindPushReq {
    public PushInfo PushInfo;

    /**
     * The field shares its name with its type, so a bare PushInfo used as a value in this class
     * means the field.
     */
    public BindPushReq(PushInfo pushInfo) {
        PushInfo = pushInfo;
    }
}
