package com.ksyun.android.ddlive.bean.protocol.request;

/**
 * 找回密码请求, the same fields as the register request
 */
public class UserGetbackpswReq extends UserRegisterReq {

    public UserGetbackpswReq(String cellphone, String password, String reCaptcha, int clientSysType) {
        super(cellphone, password, reCaptcha, clientSysType);
    }
}
