/*
 * Response body with an integer Vender, a Token string and an integer ExpiredTime, each exposed
 * through a plain getter and setter.
 */
package com.ksyun.android.ddlive.bean.protocol.response;

/**
 * Holds token fields as received.
 */
public class GetImTokenResponse {

    public int Vender;

    public String Token;

    public int ExpiredTime;

    public int getVender() {
        return Vender;
    }

    public void setVender(int vender) {
        Vender = vender;
    }

    public String getToken() {
        return Token;
    }

    public void setToken(String token) {
        Token = token;
    }

    public int getExpiredTime() {
        return ExpiredTime;
    }

    public void setExpiredTime(int expiredTime) {
        ExpiredTime = expiredTime;
    }
}
