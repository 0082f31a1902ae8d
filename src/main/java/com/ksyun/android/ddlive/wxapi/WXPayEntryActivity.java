/*
 * Receives WeChat's answer to a payment request and passes it on: onCreate has the WeChat API read
 * the launching intent, the API calls back onReq or onResp, and onResp forwards only payment
 * responses to FinancialManager.
 */
package com.ksyun.android.ddlive.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.ksyun.android.ddlive.gift.FinancialManager;
import com.ksyun.android.ddlive.utils.MetaDataUtil;
import com.tencent.mm.sdk.constants.ConstantsAPI;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * WeChat's pay-result entry: WeChat starts "&lt;package&gt;.wxapi.WXPayEntryActivity" with its answer,
 * which goes on to FinancialManager; the paying screen shows the outcome.
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The API is built with the app id read from metadata; handleIntent hands what the intent
        // carries to this activity's onReq or onResp.
        WXAPIFactory.createWXAPI(this, MetaDataUtil.getWeChatId()).handleIntent(getIntent(), this);
        // The activity has no layout of its own, so it closes at once after the intent is handled.
        finish();
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // Only payment responses are forwarded; responses of any other type are dropped here.
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            FinancialManager.getInstance().onWxPayResp(resp);
        }
    }
}
