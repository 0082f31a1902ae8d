package com.ksyun.android.ddlive.ui.mainpage.contract;

import com.ksyun.android.ddlive.bean.protocol.response.RelationLisResponse;

import java.util.List;

/**
 * A user's follow or fans list, with follow / unfollow per row.
 */
public interface MyRelationContract {
    interface View {
        void setIsLoadingMore(boolean isLoadingMore);

        void showLoading();

        void hideLoading();

        /** isLoadingMore true appends the page, false replaces the list with it. */
        void setRecyclerViewData(List<RelationLisResponse.AnchorRelationUserInfo> list, boolean isLoadingMore);

        void emptyView();

        void cancelFollowSuccess(int position);

        void addFollowSuccess(int position);
    }

    interface Presenter {
        void getListData(boolean isLoadingMore);

        void deleteRelation(int userId, int position);

        void createRelation(int openId, int position);
    }
}
