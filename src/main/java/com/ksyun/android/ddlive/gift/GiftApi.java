/*
 * Issues the two gift requests, one sending a gift to destId and one fetching the gift catalogue.
 * Each posts a request bean to a SERVER_PREFIX path through exeRequestWithCookie; GiftManager uses
 * queryGiftList to refresh its cache.
 */
package com.ksyun.android.ddlive.gift;

import com.ksyun.android.ddlive.bean.protocol.request.QueryGiftListReq;
import com.ksyun.android.ddlive.bean.protocol.request.SendGiftReq;
import com.ksyun.android.ddlive.net.response.KsvcHttpCallback;
import com.ksyun.android.ddlive.protocol.apiImp.BaseModelApi;

public class GiftApi extends BaseModelApi{

    public static void sendGift(int giftId, int giftNum, int destId, KsvcHttpCallback callback){
        String giftUrl = SERVER_PREFIX+"/gift/sendgift";
        Object body = new SendGiftReq(giftId,giftNum,destId);
        exeRequestWithCookie(giftUrl,body,callback);
    }

    public static void queryGiftList(KsvcHttpCallback callback){
        String url = SERVER_PREFIX+"/gift/querygiftlist";
        Object body = new QueryGiftListReq();
        exeRequestWithCookie(url,body,callback);
    }
}
