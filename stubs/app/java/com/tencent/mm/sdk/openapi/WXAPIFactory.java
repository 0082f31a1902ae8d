// Stands in for the WeChat SDK's WXAPIFactory. A billing stand-in: no money moves, every payment answers "not paid".
package com.tencent.mm.sdk.openapi;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.tencent.mm.sdk.constants.ConstantsAPI;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.modelpay.PayResp;

/**
 * sendReq(PayReq) accepts a complete order from a registered app and answers as WeChat would: it
 * starts the app's "&lt;package&gt;.wxapi.WXPayEntryActivity" with the outcome in the intent, and
 * that activity passes the intent to handleIntent, which calls its onResp. The outcome is errCode
 * -1 (not paid). sendReq returns false when the app is not registered, the order is incomplete or
 * the app has no such activity.
 */
public class WXAPIFactory {
    /**
     * TESTS ONLY: makes payments answer errCode 0 (paid). No app code may set this; the server's
     * transaction check still decides whether anything was bought.
     */
    public static volatile boolean answerPaidForTestsOnly = false;

    private static final String EXTRA_COMMAND = "_wxapi_command_type";
    private static final String EXTRA_ERR_CODE = "_wxapi_baseresp_errcode";
    private static final String EXTRA_ERR_STR = "_wxapi_baseresp_errstr";
    private static final String EXTRA_PREPAY_ID = "_wxapi_payresp_prepayid";

    public static IWXAPI createWXAPI(Context context, String appId) {
        return new Api(context, appId);
    }

    private static class Api implements IWXAPI {
        private final Context context;
        private String appId;

        Api(Context context, String appId) {
            this.context = context;
            this.appId = appId;
        }

        @Override
        public boolean registerApp(String appId) {
            if (TextUtils.isEmpty(appId)) {
                return false;
            }
            this.appId = appId;
            return true;
        }

        @Override
        public boolean sendReq(BaseReq req) {
            if (TextUtils.isEmpty(appId) || !(req instanceof PayReq) || !req.checkArgs()) {
                return false;
            }
            String pkg = context.getPackageName();
            Intent intent = new Intent()
                    .setComponent(new ComponentName(pkg, pkg + ".wxapi.WXPayEntryActivity"))
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP)
                    .putExtra(EXTRA_COMMAND, ConstantsAPI.COMMAND_PAY_BY_WX)
                    .putExtra(EXTRA_PREPAY_ID, ((PayReq) req).prepayId);
            if (answerPaidForTestsOnly) {
                intent.putExtra(EXTRA_ERR_CODE, 0);
            } else {
                intent.putExtra(EXTRA_ERR_CODE, -1).putExtra(EXTRA_ERR_STR, "no payment service in this build");
            }
            if (context.getPackageManager().resolveActivity(intent, 0) == null) {
                return false;
            }
            context.startActivity(intent);
            return true;
        }

        @Override
        public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
            if (intent == null || intent.getIntExtra(EXTRA_COMMAND, 0) != ConstantsAPI.COMMAND_PAY_BY_WX) {
                return false;
            }
            PayResp resp = new PayResp();
            resp.errCode = intent.getIntExtra(EXTRA_ERR_CODE, -1);
            resp.errStr = intent.getStringExtra(EXTRA_ERR_STR);
            resp.prepayId = intent.getStringExtra(EXTRA_PREPAY_ID);
            handler.onResp(resp);
            return true;
        }
    }
}
