/*
 * Declares the splash screen's view and presenter roles: the presenter checks the saved cookie and
 * chooses where to go next, and the view shows an ad image or navigates.
 */
package com.ksyun.android.ddlive.ui.enterance.contract;

import com.ksyun.android.ddlive.bean.business.StartPageInfo;

public interface SplashContract {
    interface View{
        /**
         * jump to live main page
         */
        void jumpToLiveMain();
        void jumpToLogin();
        void jumpToKsyunRegisterInfo();
        void showAdImage(StartPageInfo adInfo);
    }
    interface Presenter{
        /**
         * check cookie
         */
        void judgeCookie();

        void onCreate();


    }
}
