package com.ksyun.android.ddlive.bean.protocol.response;

/**
 * 主播审核状态返回: Type 1..7 as LiveMainPresenter reads them, Reason for a refusal
 */
public class EAnchorAuditType {
    public int Type;
    public String Reason;

    public int getType() {
        return Type;
    }

    public String getReason() {
        return Reason;
    }
}
