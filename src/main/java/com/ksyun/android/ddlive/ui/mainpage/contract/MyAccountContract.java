package com.ksyun.android.ddlive.ui.mainpage.contract;

import com.ksyun.android.ddlive.bean.protocol.response.GetRechargeInfoResponse;
import com.ksyun.android.ddlive.bean.protocol.response.HomePageInfoResponse;

import java.util.List;

/**
 * Account screen: diamond balance, recharge packages and recharge.
 */
public interface MyAccountContract {
    interface View {
        void showLoading();

        void hideLoading();

        /** The rate line, e.g. "1元=10钻=10魅力值". */
        void showEquivalentConversion(String text);

        void emptyView();

        void showRecyclerView();

        void setRecyclerViewData(List<GetRechargeInfoResponse.PriceListBean> list);

        void showInfo(HomePageInfoResponse info);

        /** A recharge went through. */
        void refreshBalance();

        void showToast(String msg);
    }

    interface Presenter {
        void getRechargeList();

        void queryHomePageInfoData();

        /** type: the trade way, FinancialConstant.ENUM_TRADEWAY_*. */
        void accountRecharge(GetRechargeInfoResponse.PriceListBean info, int type);
    }
}
