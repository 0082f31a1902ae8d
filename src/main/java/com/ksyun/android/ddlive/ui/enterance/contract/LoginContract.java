package com.ksyun.android.ddlive.ui.enterance.contract;

import com.ksyun.android.ddlive.apshare.login.UserInfoBundle;

/**
 * Entry screen: go to phone login or registration, or sign in through a third-party platform.
 */
public interface LoginContract {
    interface View {
        void jumpToLogin();

        /**
         * null opens plain registration; a third-party profile opens register-info with it.
         */
        void jumpToRegister(UserInfoBundle bundle);

        void jumpToLiveMain();

        void showInfo(String content);
    }

    interface Presenter {
        void jumpToLogin();

        void jumpToRegister();

        void thirdPartLogin(UserInfoBundle userInfoBundle);

        void startThirdPartLoginAuth(String platName);
    }
}
