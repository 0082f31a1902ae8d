package com.ksyun.android.ddlive.ui.mainpage.contract;

import com.ksyun.android.ddlive.bean.protocol.response.RelationLisResponse;

import java.util.List;

/**
 * One relation list (contribution, follows or fans) on a user's page.
 */
public interface UserInfoFragmentContract {
    interface View {
        void showLoading();

        void hideLoading();

        void showError(String errorMsg);

        void emptyView();

        void showRecyclerView();

        /** isLoadingMore true appends the page, false replaces the list with it. */
        void setRecyclerViewData(List<RelationLisResponse.AnchorRelationUserInfo> list, boolean isLoadingMore);

        void showToast(String msg);

        void setIsLoadingMore(boolean isLoadingMore);
    }

    interface Presenter {
        void getListData(boolean isLoadingMore);

        void deleteRelation(int openId);

        void createRelation(int openId);
    }
}
