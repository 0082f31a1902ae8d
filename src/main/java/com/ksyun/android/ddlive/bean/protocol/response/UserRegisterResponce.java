package com.ksyun.android.ddlive.bean.protocol.response;

/**
 * 注册与找回密码返回, the same fields as the login reply
 */
public class UserRegisterResponce extends UserLoginResponse {
}
