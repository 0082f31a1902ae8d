package com.ksyun.android.ddlive.ui.mainpage.contract;

import com.ksyun.android.ddlive.bean.protocol.response.ShareGetDrillResponse;

/**
 * Invite friends to earn diamonds: invite data and the share sheet.
 */
public interface ShareGetDrillContract {
    interface View {
        void jumpToInvite();

        void showShareData(ShareGetDrillResponse rspObject);

        void showLoading();

        void hideLoading();

        void showToast(String message);
    }

    interface Presenter {
        void inviteClick();

        void queryShareGetDrill();
    }
}
