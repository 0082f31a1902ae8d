/*
 * Wraps one PushInfo object as the only public field of a bind-push request.
 */
package com.ksyun.android.ddlive.bean.protocol.request;

import com.ksyun.android.ddlive.bean.push.PushInfo;

/**
 * 绑定推送信息的请求
 */
public class BindPushReq {
    public PushInfo PushInfo;

    public BindPushReq(PushInfo pushInfo) {
        PushInfo = pushInfo;
    }
}
