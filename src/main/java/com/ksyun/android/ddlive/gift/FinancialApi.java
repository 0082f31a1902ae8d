/*
 * Builds the three recharge endpoint requests. Each appends a path to SERVER_PREFIX, wraps its
 * arguments in a request bean and passes both to exeRequestWithCookie, inherited from
 * BaseModelApi; the reply goes to the caller's KsvcHttpCallback. FinancialManager calls
 * createTransaction to start a charge, then calls checkTransaction with the returned transaction
 * id once WeChat reports the payment.
 */
package com.ksyun.android.ddlive.gift;

import com.ksyun.android.ddlive.bean.protocol.request.ChecktransactionstatusReq;
import com.ksyun.android.ddlive.bean.protocol.request.CreateTransactionReq;
import com.ksyun.android.ddlive.bean.protocol.request.GetRechargeInfoReq;
import com.ksyun.android.ddlive.bean.protocol.response.GetRechargeInfoResponse;
import com.ksyun.android.ddlive.net.response.KsvcHttpCallback;
import com.ksyun.android.ddlive.protocol.apiImp.BaseModelApi;

public class FinancialApi extends BaseModelApi{

    public static void createTransaction(GetRechargeInfoResponse.PriceListBean priceListBean, int TransactionType, int TradeWay, KsvcHttpCallback callback){
        String createUrl = SERVER_PREFIX+"/financial/createtransaction";
        Object body = new CreateTransactionReq(priceListBean, TransactionType, TradeWay);
        exeRequestWithCookie(createUrl,body,callback);
    }

    public static void checkTransaction(String transactionId, KsvcHttpCallback callback){
        String checkUrl = SERVER_PREFIX+"/financial/checktransactionstatus";
        Object body = new ChecktransactionstatusReq(transactionId);
        exeRequestWithCookie(checkUrl,body,callback);
    }

    /**
     * Unlike the other two, this is an instance method, so callers need a FinancialApi object.
     */
    public void getRechargeInfo(KsvcHttpCallback callback){
        String recharge = SERVER_PREFIX+"/financial/getrechargeinfo";
        Object body = new GetRechargeInfoReq();
        exeRequestWithCookie(recharge,body,callback);
    }

}
