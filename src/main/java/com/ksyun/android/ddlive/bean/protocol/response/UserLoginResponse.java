/*
 * Profile of the logged-in user plus AccountStat, which tells whether the profile must be
 * completed first; UserRegisterResponce extends this class without adding fields.
 */
package com.ksyun.android.ddlive.bean.protocol.response;

/**
 * 登录返回 (账号登录与第三方登录). UserKey, the cookie, comes from UserGetbackPswResponce.
 */
public class UserLoginResponse extends UserGetbackPswResponce {
    public int AccountStat;     //1 正常, 2 需要完善资料
    public int OpenId;
    public String Name;
    public String Url;          //头像
    public int Sex;
    public int Level;

    public int getOpenId() {
        return OpenId;
    }

    public String getName() {
        return Name;
    }

    public String getUrl() {
        return Url;
    }

    public int getSex() {
        return Sex;
    }

    public int getLevel() {
        return Level;
    }
}
