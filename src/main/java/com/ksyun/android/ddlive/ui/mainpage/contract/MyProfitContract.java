/*
 * Declares a minimal view and presenter pair for fetching and showing profit.
 */
package com.ksyun.android.ddlive.ui.mainpage.contract;

public interface MyProfitContract {
    interface View {
        void showProfit();
    }

    interface Presenter {
        void getProfit();
    }
}
