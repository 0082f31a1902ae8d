package com.ksyun.android.ddlive.ui.enterance.contract;

import android.widget.EditText;

/**
 * Phone registration. The phone + verify code + password form is shared with password recovery
 * (KsyunGetbackPswContract), so its members live in FormView and FormPresenter.
 */
public interface KsyunRegisterContract {

    /** The phone + verify code + password form. */
    interface FormView {
        String getPhoneNumberStr();

        String getVerifyStr();

        String getPasswordStr();

        void disableVerifyBtn();

        void enableVerifyBtn();

        void isEnableVerifyBtn(boolean enable);

        /** Seconds left before the code can be sent again. */
        void showTimerLeft(long seconds);

        void showFieldError(String failMsg);

        void showVerifyCodeSendError();

        void showRegisterActionFailed(String failReason);

        void showLoading();

        void hideLoading();

        void isClearPhoneNumIconVisiblity(boolean isDisplay);

        /** Enables (and marks) the submit button. */
        void ChangeRegisterBtn(boolean isEnable);

        void clearPhoneNumberInput();

        void changePasswordVisibility();

        void jumpToPermissionPage();
    }

    interface FormPresenter {
        void messageReceived();

        void sendVerifyCodeAction();

        /** One watcher serves all three fields. */
        void addPhoneNumTextListener(EditText first, EditText second, EditText third);

        void clearPhoneNum();

        void changePasswordVisibility();

        void userPermissionClick();
    }

    interface MvpView extends FormView {
        void jumpToRegisterInfoPage();

        /** Shows the user agreement. */
        void ServiceAgreement();
    }

    interface Presenter extends FormPresenter {
        void doRegisterAction();

        void jumpToServiceAgreement();
    }
}
