/*
 * Holds the transaction result text, which means success when it equals the SUCCESS constant
 * declared here.
 */
package com.ksyun.android.ddlive.bean.protocol.request;

/**
 * 查询交易状态的响应
 */
public class CheckTransactionStatusResponse {
    public static final String SUCCESS = "SUCCESS";
    String ResultInfo;//交易结果, "SUCCESS" 为成功

    public String getResultInfo() {
        return ResultInfo;
    }

    public void setResultInfo(String resultInfo) {
        ResultInfo = resultInfo;
    }
}
