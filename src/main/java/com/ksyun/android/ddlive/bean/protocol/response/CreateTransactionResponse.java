/*
 * Holds the server's transaction id and the signed payment parameters, which callers read through
 * the getters.
 */
package com.ksyun.android.ddlive.bean.protocol.response;

/**
 * 创建交易返回: the transaction id and the WeChat pay parameters
 */
public class CreateTransactionResponse {
    /**
     * Identifies the created transaction; it has no getter, so callers read the public field
     * directly.
     */
    public String TransactionId;
    public String AppId;
    public String PartnerId;
    public String PrepayId;
    public String Package;
    public String Noncestr;
    public String TimeStamp;
    public String Sign;

    /**
     * Each getter returns its field exactly as parsed from the reply; none of them checks for
     * null.
     */
    public String getAppId() {
        return AppId;
    }

    public String getPartnerId() {
        return PartnerId;
    }

    public String getPrepayId() {
        return PrepayId;
    }

    public String getPackage() {
        return Package;
    }

    public String getNoncestr() {
        return Noncestr;
    }

    public String getTimeStamp() {
        return TimeStamp;
    }

    public String getSign() {
        return Sign;
    }
}
