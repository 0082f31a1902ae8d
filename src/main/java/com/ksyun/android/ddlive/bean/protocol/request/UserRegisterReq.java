/*
 * Request body for registering by phone: the number, chosen password, SMS code received earlier
 * and client platform; UserGetbackpswReq reuses it unchanged for password recovery.
 */
package com.ksyun.android.ddlive.bean.protocol.request;

/**
 * 手机号注册请求
 */
public class UserRegisterReq {
    public String Cellphone;
    public String Password;
    public String ReCaptcha;
    public int ClientSysType;   //2 Android

    public UserRegisterReq(String cellphone, String password, String reCaptcha, int clientSysType) {
        Cellphone = cellphone;
        Password = password;
        ReCaptcha = reCaptcha;
        ClientSysType = clientSysType;
    }
}
