/*
 * The presenter files a report for an anchor id and nickname; the view only shows toasts.
 */
package com.ksyun.android.ddlive.ui.mainpage.contract;

/**
 * Reporting a user.
 */
public interface ReportPopupContract {
    interface View {
        void showToast(String msg);
    }

    interface Presenter {
        void addReport(String content, int anchorId, String anchorNickName);
    }
}
