/*
 * Validates the feedback form held by the view and, when it passes, sends the text and phone
 * number with the device model and system version through FeedbackApi. submitFeedback drives the
 * flow: checkVerification runs the phone and content checks in a fixed order, and the request
 * callback then reports the outcome back to the view. The view is the only source of input, read
 * through its getters at call time, and it receives the loading, toast and button-state updates.
 */
package com.ksyun.android.ddlive.ui.mainpage.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.ksyun.android.ddlive.R;
import com.ksyun.android.ddlive.bean.protocol.response.BaseResponse;
import com.ksyun.android.ddlive.net.response.KsvcHttpCallback;
import com.ksyun.android.ddlive.net.util.KsvcHttpError;
import com.ksyun.android.ddlive.protocol.apiImp.BaseParser;
import com.ksyun.android.ddlive.protocol.apiImp.FeedbackApi;
import com.ksyun.android.ddlive.ui.mainpage.contract.FeedBackContract;
import com.ksyun.android.ddlive.utils.Utils;

import org.json.JSONObject;

/*************************************************
 * 功能描述
 *  用户反馈Presenter层实现
 *************************************************/
public class FeedBackPresenter implements FeedBackContract.Presenter{
    private FeedBackContract.View mView;
    private FeedbackApi mFeedbackApi;

    private Context mContext;

    /**
     * FeedBackPresenter
     * @param mFeedbackApi FeedbackApi
     * @param mView FeedBackContract.View
     */
    public FeedBackPresenter(FeedbackApi mFeedbackApi, FeedBackContract.View mView, Context mContext) {
        this.mFeedbackApi = mFeedbackApi;
        this.mView = mView;
        this.mContext = mContext;
    }

    /**
     * 判断手机号以及内容是否合法
     * 若合法，提交给接口，让接口返回。
     */
    @Override
    public void submitFeedback() {
        if (checkVerification()) {
            mView.showLoading();
            // The feedback button is re-enabled on each outcome: failed validation, a reply of
            // either result, and a network failure.
            mFeedbackApi.CreateFeedback(mView.getFeedBackContent(), mView.getPhoneNumber(), Utils.mobileModel(), Utils.systemVERSION(), new KsvcHttpCallback() {
                @Override
                public void onSuccess(JSONObject response) {
                    mView.hideLoading();
                    mView.setFeedBackBtnEnabled(true);
                    BaseResponse resp = BaseParser.parseJsonObject(response, null);
                    // A reply that parses but is not a success only hides the loading state; no
                    // toast is shown and submitSuccess is not called.
                    if (resp.isSuccess()) {
                        mView.showToast(mContext.getResources().getString(R.string.feed_back_submit_success));
                        mView.submitSuccess();
                    }
                }
                @Override
                public void onFailure(KsvcHttpError ksvcHttpError) {
                    mView.hideLoading();
                    mView.setFeedBackBtnEnabled(true);
                }
            });
        } else {
            mView.setFeedBackBtnEnabled(true);
        }
    }

    /**
     * 判断手机号及反馈信息是否合法
     * @return true 合法
     */
    private boolean checkVerification() {
        // Checks stop at the first failure, so only one toast is shown: with an empty phone number
        // and empty content, the user sees only the empty-phone message.
        boolean toGetback = false;
        if (TextUtils.isEmpty(mView.getPhoneNumber())) {
            mView.showToast(mContext.getResources().getString(R.string.getbackpsw_password_phone_is_empty));
        } else if (!checkPhoneNumBer()) {
            mView.showToast(mContext.getResources().getString(R.string.getbackpsw_phone_num_incorrect));
        } else if (!checkFeedBackContent()) {
            mView.showToast(mContext.getResources().getString(R.string.feed_back_feedback_content_error));
        } else {
            toGetback = true;
        }
        return toGetback;
    }

    /**
     * 判断手机号是否合法
     * @return true 合法
     */
    private boolean checkPhoneNumBer() {
        // Format is decided by Utils.isMobileNO; an empty number never reaches here because
        // checkVerification tests for emptiness first.
        return Utils.isMobileNO(mView.getPhoneNumber());
    }

    /**
     * 判断反馈信息内容是否为空
     * @return true 合法
     */
    private boolean checkFeedBackContent() {
        return !TextUtils.isEmpty(mView.getFeedBackContent());
    }


}
