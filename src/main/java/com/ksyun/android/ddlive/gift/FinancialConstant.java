/*
 * Integer codes shared by the recharge flow: transaction types, payment channels passed as
 * TradeWay, and the failure reasons FinancialManager hands to ChargeCallback.onFailed.
 */
package com.ksyun.android.ddlive.gift;

public class FinancialConstant {
    public final static String WECHAT_ID = "YOUR_WECHAT_APP_ID";

    public final static int ENUM_TRANSACTYPE_RECHARGE = 1;
    public final static int ENUM_TRANSACTYPE_WITHDRAW = 2;

    /**
     * The channel codes are 1, 2 and 4, distinct powers of two.
     */
    public final static int ENUM_TRADEWAY_WEIXIN = 1;
    public final static int ENUM_TRADEWAY_ALIPAY = 2;
    public final static int ENUM_TRADEWAY_BANK = 4;


    public final static int FAIL_REASON_CREATE_TRANSACTION = 1;
    public final static int FAIL_REASON_USER_CANCEL = 2;
    public final static int FAIL_REASON_QUERY_FAIL = 3;
    public final static int FAIL_REASON_WAITING_FOR_RESULT= 4;
}
