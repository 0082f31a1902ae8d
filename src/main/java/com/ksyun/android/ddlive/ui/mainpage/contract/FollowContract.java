/*
 * Declares the view and presenter pair for a refreshable, paged list of recommend entries, where
 * each entry can open an anchor's profile or a live room.
 */
package com.ksyun.android.ddlive.ui.mainpage.contract;

import com.ksyun.android.ddlive.bean.protocol.response.QueryRecommendListResponse;

import java.util.List;

public interface FollowContract {
    interface View {
        void onRefreshComplete();

        void setRecyclerViewData(List<QueryRecommendListResponse.RecommendInfo> datas, boolean isBottomLoading);

        void setIsLoadingMore(boolean isLoading);

        void jumpToAnchorUserInfo(QueryRecommendListResponse.RecommendInfo data);

        void jumpToLive(QueryRecommendListResponse.RecommendInfo data);

        void jumpToMoreLive();

        void showError(String errorMsg);

        void emptyView();

        void showLoading();

        void hideLoading();

        void showRecyclerView();
    }

    interface Presenter {
        void doQueryFollowListAction(boolean isFresh, boolean isLoading);

        void onRefreshData();

        /**
         * Takes a list position, while the view's matching method takes the entry itself, so the
         * presenter maps a position to its RecommendInfo.
         */
        void jumpToAnchorUserInfo(int position);

        void jumpToLive(int position);

        void jumpToMoreLive();
    }
}
