package com.ksyun.android.ddlive.ui.enterance.contract;

/**
 * Password recovery: the registration form (phone, verify code, new password) ending in a login.
 */
public interface KsyunGetbackPswContract {
    interface MvpView extends KsyunRegisterContract.FormView {
        void setMessageVerifyCode(String messageVerifyCode);

        void jumpToLiveMainActivity();

        /** Offers registration for a number that has no account. */
        void alertDialog();
    }

    interface Presenter extends KsyunRegisterContract.FormPresenter {
        void doGetbackPswLoginAction();
    }
}
