/*
 * Declares the calls between the end-of-live screen and its presenter. The view shows counts,
 * loading, toasts and relation state; the presenter leaves the room, navigates and queries,
 * creates or deletes relations.
 */
package com.ksyun.android.ddlive.ui.livestreamer.contract;

/**
 * Contract of the end-of-live screen (anchor summary, or viewer review with follow).
 */
public interface LiveOverContract {

    interface View {
        void setViewerNum(int viewerNum);

        void setCharmValue(int charmValue);

        void jumpToLiveMainActivity();

        void showLoading();

        void hideLoading();

        void showToast(String toast);

        void isUserRelated(boolean result);
    }

    interface Presenter {
        void jumpToLiveMainActivity();

        void doLeaveRoomAction(int roomId);

        void queryRelation(int openId);

        void createRelation(int openId);

        void deleteRelation(int openId);
    }
}
