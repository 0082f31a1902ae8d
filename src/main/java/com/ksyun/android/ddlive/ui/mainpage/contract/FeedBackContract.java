/*
 * Declares the feedback calls: the presenter reads content and phone from the view, toggles the
 * button, reports loading, toasts and success.
 */
package com.ksyun.android.ddlive.ui.mainpage.contract;

/**
 * Feedback form: content and a contact phone number.
 */
public interface FeedBackContract {
    interface View {
        void showLoading();

        void hideLoading();

        void setFeedBackBtnEnabled(boolean enabled);

        String getFeedBackContent();

        String getPhoneNumber();

        void showToast(String msg);

        void submitSuccess();
    }

    interface Presenter {
        void submitFeedback();
    }
}
