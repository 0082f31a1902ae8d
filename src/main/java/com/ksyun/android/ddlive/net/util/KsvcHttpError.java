package com.ksyun.android.ddlive.net.util;

/**
 * Failure of an HTTP call: code is the HTTP status, or KsvcHttpUtil.CODE_NO_RESPONSE (30001)
 * when no response arrived (socket or connection failure, timeout, unreadable body).
 */
public class KsvcHttpError extends Exception {
    public int code;

    public KsvcHttpError(int code, String msg) {
        super(msg);
        this.code = code;
    }
}
