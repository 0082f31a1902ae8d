/*
 * Runs a WeChat Pay recharge as a two-step exchange held in one shared singleton. First,
 * chargeAccount asks the server to create a transaction, turns the reply into a PayReq and sends
 * it to WeChat. Then onWxPayResp, which receives WeChat's reply, asks the server to confirm the
 * transaction and credits the diamonds locally. The state field, the callback and the cached
 * transaction and item carry the charge between those two calls, and clear resets state after
 * every outcome, so only one charge can wait for WeChat at a time.
 */
package com.ksyun.android.ddlive.gift;

import com.ksyun.android.ddlive.bean.business.UserInfo;
import com.ksyun.android.ddlive.bean.dao.UserInfoManager;
import com.ksyun.android.ddlive.bean.protocol.request.CheckTransactionStatusResponse;
import com.ksyun.android.ddlive.bean.protocol.response.BaseResponse;
import com.ksyun.android.ddlive.bean.protocol.response.CreateTransactionResponse;
import com.ksyun.android.ddlive.bean.protocol.response.GetRechargeInfoResponse;
import com.ksyun.android.ddlive.eventbus.KsyunEventBus;
import com.ksyun.android.ddlive.log.LogUtil;
import com.ksyun.android.ddlive.net.response.KsvcHttpCallback;
import com.ksyun.android.ddlive.net.util.KsvcHttpError;
import com.ksyun.android.ddlive.protocol.apiImp.BaseParser;
import com.ksyun.android.ddlive.sdk.KsyunLiveClient;
import com.ksyun.android.ddlive.utils.MetaDataUtil;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class FinancialManager {
    private static final String TAG = "FinancialManager";
    /**
     * The instance is created eagerly, and the msgApi initializer reads
     * KsyunLiveClient.sApplicationContext, so that context must be set before this class is first
     * used.
     */
    private static FinancialManager financialManager = new FinancialManager();
    private static final int STATE_IDEL = 0;
    private static final int STATE_WAITING_FOR_WX_PAY = 10;
    private int state = STATE_IDEL;
    private IWXAPI msgApi= WXAPIFactory.createWXAPI(KsyunLiveClient.sApplicationContext, null);
    private ChargeCallback chargeCallback;
    private CreateTransactionResponse cachedCtr;
    private GetRechargeInfoResponse.PriceListBean cachedItem;

    public static  FinancialManager getInstance(){ return financialManager;}
    /**
     * Registers the WeChat app id obtained from MetaDataUtil with msgApi, the same instance that
     * chargeAccount sends its PayReq through.
     */
    public void init(){
        msgApi.registerApp(MetaDataUtil.getWeChatId());
    }

    public void chargeAccount(final GetRechargeInfoResponse.PriceListBean itemInfo, final int TransactionType, final int TradeWay,
                              final ChargeCallback chargeCallback){
        // While a charge is pending, a new one is rejected with code 4, the value of
        // FAIL_REASON_WAITING_FOR_RESULT. state only becomes waiting after WeChat accepts the
        // request, so this check does not cover the time while the create request is in flight.
        if (state != STATE_IDEL) {
            chargeCallback.onFailed(4);
            return;
        }
        FinancialApi.createTransaction(itemInfo,TransactionType,TradeWay,new KsvcHttpCallback() {
            @Override
            public void onSuccess(JSONObject response) {
                BaseResponse<CreateTransactionResponse> resp = BaseParser.parseJsonObject(response,CreateTransactionResponse.class);
                CreateTransactionResponse ctr = resp.getRspObject();
                if (resp.isSuccess() && ctr != null){
                    // Every PayReq field, including the signature, is copied from the server's
                    // create reply, so the client computes none of them.
                    PayReq request = new PayReq();
                    request.appId = ctr.getAppId();
                    request.partnerId = ctr.getPartnerId();
                    request.prepayId= ctr.getPrepayId();
                    request.packageValue = ctr.getPackage();
                    request.nonceStr = ctr.getNoncestr();
                    request.timeStamp= ctr.getTimeStamp();
                    request.sign= ctr.getSign();

                    // The callback, transaction and item are cached only after sendReq succeeds;
                    // if WeChat refuses, or on any earlier failure, the caller gets code 1,
                    // FAIL_REASON_CREATE_TRANSACTION, and clear returns the state to idle.
                    if (msgApi.sendReq(request)){
                        state = STATE_WAITING_FOR_WX_PAY;
                        FinancialManager.this.chargeCallback = chargeCallback;
                        cachedCtr = ctr;
                        cachedItem = itemInfo;
                    }
                    else{
                        chargeCallback.onFailed(1);
                        clear();
                    }
                }
                else{
                    chargeCallback.onFailed(1);
                    clear();
                }
            }

            @Override
            public void onFailure(KsvcHttpError ksvcHttpError) {
                chargeCallback.onFailed(1);
                clear();
            }
        });
    }

    /**
     * Handles WeChat's pay reply. errCode 0 with a pending transaction triggers a server check. A
     * non-zero errCode fails the pending charge. A reply with nothing pending is ignored.
     */
    public void onWxPayResp(BaseResp resp){
        if (state == STATE_WAITING_FOR_WX_PAY && cachedCtr != null && resp.errCode == 0 && cachedItem != null){
            FinancialApi.checkTransaction(cachedCtr.TransactionId, new KsvcHttpCallback() {
                @Override
                public void onSuccess(JSONObject response) {
                    BaseResponse<CheckTransactionStatusResponse> baseResponse = BaseParser.parseJsonObject(response,
                            CheckTransactionStatusResponse.class);
                    // Only a result string exactly equal to SUCCESS counts as paid; any other
                    // result, a failed reply or a network error is reported as
                    // FAIL_REASON_WAITING_FOR_RESULT.
                    if (baseResponse.isSuccess() && baseResponse.getRspObject() != null && baseResponse.getRspObject().getResultInfo().equals("SUCCESS")){
                        UserInfo userInfo = UserInfoManager.getUserInfo();
                        if (userInfo != null){
                            // Credits the purchased amount locally, so a balance of 100 plus an
                            // item worth 60 becomes 160. It then posts OnRefreshMoney for
                            // subscribers, and refreshFinancial calls
                            // UserInfoManager.refreshUserData.
                            userInfo.setUserDiamond(userInfo.getUserDiamond() + cachedItem.getDiamondAmount());
                            EventBus.getDefault().post(new KsyunEventBus.OnRefreshMoney());
                        }
                        refreshFinancial();
                        chargeCallback.onSuccess();

                    }
                    else{
                        LogUtil.e(TAG,"baseResponse.getRspObject().getResultInfo()"
                                + (baseResponse.getRspObject() != null ? baseResponse.getRspObject().getResultInfo() : null));
                        chargeCallback.onFailed(FinancialConstant.FAIL_REASON_WAITING_FOR_RESULT);
                    }
                    clear();
                }

                @Override
                public void onFailure(KsvcHttpError ksvcHttpError) {
                    chargeCallback.onFailed(FinancialConstant.FAIL_REASON_WAITING_FOR_RESULT);
                    clear();
                }
            });
        }
        else if (resp.errCode != 0 && chargeCallback != null){
            chargeCallback.onFailed(FinancialConstant.FAIL_REASON_USER_CANCEL);
            clear();
        }
    }

    private void refreshFinancial() {

        UserInfoManager.refreshUserData();
    }

    /**
     * After clear, a repeated reply no longer passes the checks in onWxPayResp and is ignored.
     */
    private void clear(){
        state = STATE_IDEL;
        chargeCallback = null;
        cachedItem = null;
    }
}
