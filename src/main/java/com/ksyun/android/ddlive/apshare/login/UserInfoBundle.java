package com.ksyun.android.ddlive.apshare.login;

import java.io.Serializable;

/**
 * The profile a third-party platform hands back after sign-in. Serializable, so it can travel as
 * an intent extra.
 */
public class UserInfoBundle implements Serializable {

    public enum Gender {
        MALE, FEMALE, UNKNOWN
    }

    private final String platform;
    private final String userPlatOpenId;
    private final String userName;
    private final String userIcon;
    private final Gender userGender;

    public UserInfoBundle(String platform, String userPlatOpenId, String userName, String userIcon,
            Gender userGender) {
        this.platform = platform;
        this.userPlatOpenId = userPlatOpenId;
        this.userName = userName;
        this.userIcon = userIcon;
        this.userGender = userGender;
    }

    /** The platform name, e.g. "Wechat". */
    public String getPlatform() {
        return platform;
    }

    /** The user's id on that platform. */
    public String getUserPlatOpenId() {
        return userPlatOpenId;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserIcon() {
        return userIcon;
    }

    public Gender getUserGender() {
        return userGender;
    }
}
