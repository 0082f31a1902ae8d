/*
 * Registers a device push identifier with the server. doBindPushAction nests the vendor, platform
 * and pushId into request beans, then posts them to the bindpush path under SERVER_PREFIX through
 * exeRequestWithCookie with the caller's callback.
 */
package com.ksyun.android.ddlive.protocol.apiImp;

import com.ksyun.android.ddlive.bean.protocol.request.BindPushReq;
import com.ksyun.android.ddlive.bean.push.BaiduPushIdInfo;
import com.ksyun.android.ddlive.bean.push.PushInfo;
import com.ksyun.android.ddlive.net.response.KsvcHttpCallback;
import com.ksyun.android.ddlive.protocol.apiInterface.IPushApi;

/**
 * 推送接口实现
 */

public class PushApi extends BaseModelApi implements IPushApi {


    @Override
    public void doBindPushAction(int vendor, int platform, String pushId, KsvcHttpCallback callback) {
        String uri = SERVER_PREFIX + "/message/bindpush";
        // The raw pushId string is wrapped in its own info bean, which sits inside PushInfo, which
        // sits inside BindPushReq.
        BindPushReq req = new BindPushReq(new PushInfo(vendor, platform, new BaiduPushIdInfo(pushId)));
        exeRequestWithCookie(uri, req, callback);
    }
}
