package com.ksyun.android.ddlive.apshare.login;

/**
 * Result of a third-party sign-in, delivered on the main thread.
 */
public interface OnLoginListener {
    /** The platform authorized the user. */
    boolean onLogin(UserInfoBundle bundle);

    boolean onError(Throwable throwable);
}
