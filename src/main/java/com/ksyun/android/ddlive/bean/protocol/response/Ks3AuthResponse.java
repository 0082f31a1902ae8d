/*
 * Holds an upload signature and the date it was made for; getSignagture returns Signature.
 */
package com.ksyun.android.ddlive.bean.protocol.response;

/**
 * KS3上传签名返回
 */
public class Ks3AuthResponse {
    public String Signature;
    public String Date;

    public String getSignagture() {
        return Signature;
    }

    public String getDate() {
        return Date;
    }
}
