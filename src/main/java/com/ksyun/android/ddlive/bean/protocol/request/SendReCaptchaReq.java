/*
 * Request body asking for an SMS code to a phone number, with ReCaptchaType choosing registration
 * or password recovery.
 */
package com.ksyun.android.ddlive.bean.protocol.request;

/**
 * 发送短信验证码请求
 */
public class SendReCaptchaReq {
    public String Cellphone;
    public int BusinessId;
    public int ReCaptchaType;   //1 注册, 2 找回密码

    public SendReCaptchaReq(String cellphone, int businessId, int reCaptchaType) {
        Cellphone = cellphone;
        BusinessId = businessId;
        ReCaptchaType = reCaptchaType;
    }
}
