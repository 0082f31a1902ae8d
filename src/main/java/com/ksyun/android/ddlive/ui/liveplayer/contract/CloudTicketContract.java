/*
 * Declares the two sides of a paged contribution list: the presenter fetches pages, and the view
 * shows loading, empty, error or list states.
 */
package com.ksyun.android.ddlive.ui.liveplayer.contract;

import com.ksyun.android.ddlive.bean.protocol.response.STQueryContributionListRsp;

import java.util.List;

public interface CloudTicketContract {

    interface View {
        void setIsLoadingMore(boolean isLoadingMore);

        void showLoading();

        void showToast(String errorMsg);

        void hideLoading();

        void emptyView();

        void showRecyclerView();

        void showError(String errorString);

        /**
         * Receives the whole accumulated list plus the server's total count, not only the newest
         * page.
         */
        void setRecyclerViewData(List<STQueryContributionListRsp.STContributionInfo> mList, long totalCount);
    }

    interface Presenter {
        void getListData(int userId, int dataSource, boolean isLoadingMore);
    }
}
