/*
 * Submits a report about an anchor through FeedbackApi and shows a toast with the outcome. The
 * reporter's user name is read from UserInfoManager once, when the presenter is built. addReport
 * sends that name with the content, anchor id and anchor name. The callback then picks the success
 * or failure string from the resources of the stored Context.
 */
package com.ksyun.android.ddlive.ui.mainpage.presenter;

import android.content.Context;

import com.ksyun.android.ddlive.R;
import com.ksyun.android.ddlive.bean.dao.UserInfoManager;
import com.ksyun.android.ddlive.bean.protocol.response.BaseResponse;
import com.ksyun.android.ddlive.net.response.KsvcHttpCallback;
import com.ksyun.android.ddlive.net.util.KsvcHttpError;
import com.ksyun.android.ddlive.protocol.apiImp.BaseParser;
import com.ksyun.android.ddlive.protocol.apiImp.FeedbackApi;
import com.ksyun.android.ddlive.ui.mainpage.contract.ReportPopupContract;

import org.json.JSONObject;

/**
 * 举报界面presenter层
 */
public class ReportPopupPresenter implements ReportPopupContract.Presenter {

    private FeedbackApi mFeedbackApi;
    private ReportPopupContract.View mView;
    private Context mContext;
    private String reportNickName;
    public ReportPopupPresenter(FeedbackApi reportApi, ReportPopupContract.View view, Context context){
        this.mFeedbackApi = reportApi;
        this.mView = view;
        this.mContext = context;
        // Read only here, so a name change after construction is not seen by later reports.
        reportNickName = UserInfoManager.getUserInfo().getUserName();
    }


    /**
     * 提交举报
     * @param content 举报内容
     * @param anchorId 被举报主播的id
     * @param anchorNickName 被举报主播的昵称
     */
    @Override
    public void addReport(String content, int anchorId,String anchorNickName) {

        mFeedbackApi.CreateReport(content, anchorId, anchorNickName,reportNickName, new KsvcHttpCallback(){

            @Override
            public void onSuccess(JSONObject response) {
                // No response class is given, so only the status is checked.
                BaseResponse resp = BaseParser.parseJsonObject(response,null);
                if (resp.isSuccess()){
                    mView.showToast(mContext.getResources().getString(R.string.report_popup_text));
                }else {
                    mView.showToast(mContext.getResources().getString(R.string.report_popup_fail_text));
                }

            }

            @Override
            public void onFailure(KsvcHttpError ksvcHttpError) {
                // A network failure shows the same text as a rejected report.
                mView.showToast(mContext.getResources().getString(R.string.report_popup_fail_text));
            }
        });
    }
}
