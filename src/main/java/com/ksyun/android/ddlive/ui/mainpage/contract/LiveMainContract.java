/*
 * Declares the view and presenter pair for the main live screen: starting a stream or an anchor
 * application, querying audit state, and setting up IM, push and message sync connections.
 */
package com.ksyun.android.ddlive.ui.mainpage.contract;

import android.content.Context;

public interface LiveMainContract {
    interface View {
        void jumpToLiveStreamPrepare();

        void jumpToAnchorSubmitActivity(String iconUrl);

        void jumpToAnchorAuthority(int authSttus);

        void showErrorToast(String errorMsg);

        void showPermissionDenied();

        void showLoading();

        void hideLoading();
    }

    interface Presenter {

        void queryAuditState();

        void clickLiveBtn();

        void queryStartPageInfo();

        void initIMConnection();

        void initPushConnection(Context context);

        void onResume();

        void queryUserInfo();

        void tabChanged(String tabName);

        void initSyncMessage();
    }
}
