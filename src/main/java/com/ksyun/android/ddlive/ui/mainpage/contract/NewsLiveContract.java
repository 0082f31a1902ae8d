/*
 * Declares the view and presenter pair for a refreshable, paged list of live entries, which,
 * unlike the follow and recommend lists, has no anchor-profile jump.
 */
package com.ksyun.android.ddlive.ui.mainpage.contract;

import com.ksyun.android.ddlive.bean.protocol.response.QueryRecommendListResponse;

import java.util.List;

public interface NewsLiveContract {
    interface View {
        void onRefreshComplete();

        void setRecyclerViewData(List<QueryRecommendListResponse.RecommendInfo> datas, boolean isBottomLoading);

        void setIsLoadingMore(boolean isLoading);

        void jumpToLive(QueryRecommendListResponse.RecommendInfo data);

        void jumpToMoreLive();

        void showError(String errorMsg);

        void emptyView();

        void showLoading();

        void hideLoading();

        void showRecyclerView();
    }

    interface Presenter {
        void doQueryNewsLiveListAction(boolean isFresh, boolean isLoading);

        void onRefreshData();

        /**
         * Takes a list position, while the view's jumpToLive takes the entry itself.
         */
        void jumpToLive(int position);

        void jumpToMoreLive();
    }
}
