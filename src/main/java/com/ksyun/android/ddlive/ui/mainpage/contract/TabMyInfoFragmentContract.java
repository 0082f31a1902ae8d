/*
 * Declares the view and presenter pair for the profile tab: home-page info is queried by account
 * ID and shown whole, and each of the five click methods has a jump on the view matching it by
 * name.
 */
package com.ksyun.android.ddlive.ui.mainpage.contract;

import com.ksyun.android.ddlive.bean.protocol.response.HomePageInfoResponse;

public interface TabMyInfoFragmentContract {

    interface View {
        void showInfo(HomePageInfoResponse info);

        void jumpToRelationList(int position);

        void jumpToMy_profit();

        void jumpToMy_account();

        void jumpToShareGetDrill();

        void jumpToMy_grade();

        void jumpToSet_up();
    }

    interface Presenter {
        void queryHomePageInfoData(int accountId);

        void my_gradeClick();

        void my_profitClick();

        void my_accountClick();

        void share_drillClick();

        void set_upClick();

        void menuChanged(int type);
    }

}
