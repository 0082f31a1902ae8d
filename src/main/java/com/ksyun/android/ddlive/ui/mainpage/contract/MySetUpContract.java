/*
 * Declares the view and presenter pair for the settings screen, whose six click methods line up by
 * name with the view's jump and logout methods.
 */
package com.ksyun.android.ddlive.ui.mainpage.contract;

public interface MySetUpContract {
    interface View {
        void isEnabledButton(boolean b);

        void jumpToMyInfo();

        void jumpToAbout();

        void jumpToMessageSett();

        void jumpToFeedBack();

        void jumpToMyShops();

        void showError(String msg);

        void logoutSuccess();
    }


    interface Presenter {
        void myInfoClick();

        void exitLoginBtnClick();

        void aboutClick();

        void messageAlertClick();

        void feedBackClick();

        void myshopsClick();
    }
}
