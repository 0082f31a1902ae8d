/*
 * Request body for phone-and-password login; the constructor sets all three fields once.
 */
package com.ksyun.android.ddlive.bean.protocol.request;

/**
 * 账号密码登录请求
 */
public class UserLoginReq {
    public String Cellphone;
    public String Password;
    public int ClientSysType;   //2 Android

    public UserLoginReq(String cellphone, String password, int clientSysType) {
        Cellphone = cellphone;
        Password = password;
        ClientSysType = clientSysType;
    }
}
