/*
 * Declares the view and presenter pair for a sectioned message list, filled as MySection items
 * from either the system message query or the live message query.
 */
package com.ksyun.android.ddlive.ui.mainpage.contract;

import com.ksyun.android.ddlive.bean.protocol.response.MySection;

import java.util.List;

public interface SystemorLiveMessageContract {
    interface View {
        void onRefreshComplete();

        void showError(String errorMsg);

        void emptyView();

        void showRecyclerView();

        void setRecyclerViewData(List<MySection> datas);
    }

    interface Presenter {
        void doQuerySystemMessageListAction();

        void onRefreshData();

        void doQueryLiveMessageListAction();
    }

}
