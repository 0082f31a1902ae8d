package com.ksyun.android.ddlive.protocol.apiInterface;

import com.ksyun.android.ddlive.net.response.KsvcHttpCallback;

/**
 * Home page and message sync endpoints.
 */
public interface IHomePageApi {

    /**
     * Queries a user's home page info.
     */
    void doQueryHomepageInfoReq(int openId, KsvcHttpCallback ksvcHttpCallback);

    /**
     * Syncs messages of a type (3 reminders, 4 live-room rules) newer than the local snapshot.
     */
    void doQuerySyncMessageReq(int type, String nativeSnapshot, KsvcHttpCallback ksvcHttpCallback);
}
