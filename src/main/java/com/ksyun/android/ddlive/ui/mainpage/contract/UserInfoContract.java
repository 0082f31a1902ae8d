/*
 * Declares the view and presenter pair for a user profile page. The presenter queries home-page
 * info and the follow relation by account ID, and the view shows the info and reports whether the
 * users are related.
 */
package com.ksyun.android.ddlive.ui.mainpage.contract;

import com.ksyun.android.ddlive.bean.protocol.response.HomePageInfoResponse;

public interface UserInfoContract {
    interface View {

        void refreshFansData();

        void showInfo(HomePageInfoResponse info);

        void showError(String errorMsg);

        void followButton();

        void pulBlackButton();

        void reportButton();

        void isUserRelated(boolean isRelated);

        void showToast(String msg);

        void showLoading();

        void hideLoading();
    }

    interface Presenter {
        void queryHomePageInfoData(int accountId);

        void followButton();

        void pulBlackButton();

        void reportButton();

        void queryRelation(int toAccountId);

        void deleteRelation(int toAccountId);

        void createRelation(int toAccountId);

    }
}
