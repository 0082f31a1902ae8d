package com.ksyun.android.ddlive.ui.mainpage.contract;

import com.ksyun.android.ddlive.bean.protocol.response.MyGradeResponse;

/**
 * Grade screen: level and experience of the current user.
 */
public interface MyGradeContract {
    interface View {
        void showLoading();

        void hideLoading();

        void ShowToast(String message);

        void showMyGrade(MyGradeResponse rspObject);
    }

    interface Presenter {
        void doGetMyGradeAction();
    }
}
