/*
 * Issues two requests: one for home page info for a given openId and one for message sync. Each
 * builds its request bean, targets a path under SERVER_PREFIX, and forwards the caller's callback
 * to exeRequestWithCookie.
 */
package com.ksyun.android.ddlive.protocol.apiImp;

import com.ksyun.android.ddlive.bean.protocol.request.QueryHomepageInfoReq;
import com.ksyun.android.ddlive.bean.protocol.request.STSyncMessageReq;
import com.ksyun.android.ddlive.net.response.KsvcHttpCallback;
import com.ksyun.android.ddlive.protocol.apiInterface.IHomePageApi;

public class HomePageApi extends BaseModelApi implements IHomePageApi {

    @Override
    public void doQueryHomepageInfoReq(int openId, KsvcHttpCallback ksvcHttpCallback) {
        QueryHomepageInfoReq req = new QueryHomepageInfoReq(openId);
        String url = SERVER_PREFIX + "/homepage/queryhomepageinfo";
        exeRequestWithCookie(url, req, ksvcHttpCallback);
    }

    /**
     * The type and nativeSnapshot values go into STSyncMessageReq unchanged, with no checks here.
     */
    @Override
    public void doQuerySyncMessageReq(int type, String nativeSnapshot, KsvcHttpCallback ksvcHttpCallback) {
        STSyncMessageReq req = new STSyncMessageReq(type, nativeSnapshot);
        String url = SERVER_PREFIX + "/message/syncmessage";
        exeRequestWithCookie(url, req, ksvcHttpCallback);
    }
}
