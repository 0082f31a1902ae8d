/*
 * The contract between the phone and password login screen and its presenter. The view supplies
 * input and performs navigation and feedback. The presenter reacts to clicks and text changes.
 */
package com.ksyun.android.ddlive.ui.enterance.contract;

import android.widget.EditText;

/**
 * Phone number and password login.
 */
public interface KsyunLoginContract {
    /**
     * What the presenter reads from the screen and tells it to show or open.
     */
    interface KsyunLoginView {
        String getPhoneNum();

        String getPassword();

        void clearPhoneNum();

        void setPasswordVisiblity();

        void showLoading();

        void hideLoading();

        void showFieldError(String message);

        void jumpToRegisterInfo();

        void isClearPhoneNumIconVisiblity(boolean isDisplay);

        /** Offers registration for a number that has no account. */
        void alertDialog();

        void setSelected(boolean b);

        void jumpToLiveMainActivity();

        void setEnabled(boolean b);

        void jumpToKsyunRegisterInfo();

        void jumpToForgetPassword(boolean hasPhoneNum);
    }

    /**
     * The actions the screen forwards to the presenter.
     */
    interface KsyunLoginPresenter {
        void doKsyunLoginAction();

        void clearPhoneNum();

        void setPasswordVisiblity();

        /**
         * Both fields are passed so the presenter can watch the phone number and the password
         * together.
         */
        void setEditTextChangedListener(EditText phone, EditText password);

        void clickForgetPassword();
    }
}
