// Stands in for ShareSDK's PlatformDb: the signed-in account, made from the platform's name.
package cn.sharesdk.framework;

import java.util.Locale;

public class PlatformDb {

    private final String mPlatformName;

    PlatformDb(String platformName) {
        mPlatformName = platformName;
    }

    /** The platform name in lower case, e.g. "wechat". */
    public String getUserId() {
        return mPlatformName.toLowerCase(Locale.US);
    }

    public String getUserName() {
        return mPlatformName;
    }

    /** No avatar: "". */
    public String getUserIcon() {
        return "";
    }

    /** "m". */
    public String getUserGender() {
        return "m";
    }
}
