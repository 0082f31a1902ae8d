package com.ksyun.android.ddlive.ui.mainpage.contract;

/**
 * Home tab: the follow / recommend / newest pages and the message button with its unread mark.
 */
public interface TabMainFragmentContract {
    interface View {
        void jumpToFollowFragment();

        void jumpToRecommendFragment();

        void jumpToNewsLiveFragment();

        void jumpToMessage();

        /** Marks the message button as having unread messages. */
        void showShockPoint();
    }

    interface Presenter {
        /** Syncs the reminder messages and marks the button when any is unread. */
        void getSyncMessage();

        void jumpToMessage();
    }
}
