/*
 * Carries the id of the transaction whose status is queried, through a public field that the
 * accessors also read and replace.
 */
package com.ksyun.android.ddlive.bean.protocol.request;

public class ChecktransactionstatusReq {
    public String TransactionId;

    public ChecktransactionstatusReq(String transactionId) {
        TransactionId = transactionId;
    }

    public String getTransactionId() {
        return TransactionId;
    }

    public void setTransactionId(String transactionId) {
        TransactionId = transactionId;
    }
}
