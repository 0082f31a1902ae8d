/*
 * Declares the view and presenter pair for choosing between a live message view and a system
 * message view, and for syncing and opening them.
 */
package com.ksyun.android.ddlive.ui.mainpage.contract;

public interface HomePageMessageContract {
    interface View {

        void showLivingMessageView();

        void showSystemMessageView();

        void jumpToLiveMessage();

        void jumpToSystemMesage();

    }

    interface Presenter {

        void checkLivingOrSystemMessage();

        void getSyncMessage();

        void jumpToSystemMesage();

        void jumpToLiveMessage();

    }
}
