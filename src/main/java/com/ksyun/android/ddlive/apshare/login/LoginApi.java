package com.ksyun.android.ddlive.apshare.login;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.PlatformDb;
import cn.sharesdk.framework.ShareSDK;

/**
 * Third-party sign-in through ShareSDK: authorizes the platform set by setPlatform and hands the
 * account as a UserInfoBundle to the listener. ShareSDK may answer on a worker thread, so both
 * results are posted to the main thread. A cancelled sign-in reports nothing.
 */
public class LoginApi {

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private String mPlatform;
    private OnLoginListener mListener;

    /** A ShareSDK platform name, e.g. Wechat.NAME. */
    public void setPlatform(String platform) {
        mPlatform = platform;
    }

    public void setOnLoginListener(OnLoginListener listener) {
        mListener = listener;
    }

    public void login(Context context) {
        Platform platform = ShareSDK.getPlatform(mPlatform);
        platform.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int action, HashMap<String, Object> result) {
                PlatformDb db = platform.getDb();
                final UserInfoBundle bundle = new UserInfoBundle(platform.getName(), db.getUserId(),
                        db.getUserName(), db.getUserIcon(), toGender(db.getUserGender()));
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        mListener.onLogin(bundle);
                    }
                });
            }

            @Override
            public void onError(Platform platform, int action, final Throwable throwable) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        mListener.onError(throwable);
                    }
                });
            }

            @Override
            public void onCancel(Platform platform, int action) {
            }
        });
        platform.authorize();
    }

    /** ShareSDK reports "m" or "f". */
    private static UserInfoBundle.Gender toGender(String gender) {
        if ("m".equals(gender)) {
            return UserInfoBundle.Gender.MALE;
        }
        if ("f".equals(gender)) {
            return UserInfoBundle.Gender.FEMALE;
        }
        return UserInfoBundle.Gender.UNKNOWN;
    }
}
