/*
 * Fetches share data through UserApi and shows it in ShareGetDrillContract.View, or hands off to
 * the invite screen. queryShareGetDrill shows loading and calls doQueryShareGetDrill. The callback
 * hides loading before anything else, and a successful status passes the parsed
 * ShareGetDrillResponse to showShareData.
 */
package com.ksyun.android.ddlive.ui.mainpage.presenter;

import android.content.Context;

import com.ksyun.android.ddlive.R;
import com.ksyun.android.ddlive.base.activity.BaseActivity;
import com.ksyun.android.ddlive.bean.protocol.response.BaseResponse;
import com.ksyun.android.ddlive.bean.protocol.response.ShareGetDrillResponse;
import com.ksyun.android.ddlive.net.response.KsvcHttpCallback;
import com.ksyun.android.ddlive.net.util.KsvcHttpError;
import com.ksyun.android.ddlive.protocol.apiImp.BaseParser;
import com.ksyun.android.ddlive.protocol.apiImp.UserApi;
import com.ksyun.android.ddlive.ui.mainpage.contract.ShareGetDrillContract;

import org.json.JSONObject;

/**
 * 获取钻石分享界面presenter层。
 */
public class ShareGetDrillPresenter implements ShareGetDrillContract.Presenter {

    private Context mContext;
    private ShareGetDrillContract.View mView;
    private UserApi mIUserApi;
    /** Supplies the resources for the failure toast. */
    private final BaseActivity shareActivity;

    public ShareGetDrillPresenter(UserApi userApi,
                                  ShareGetDrillContract.View view, BaseActivity mShareActivity){
        this.mIUserApi = userApi;
        this.mView = view;
        this.shareActivity = mShareActivity;
    }


    /**
     * 邀请好友，跳到邀请码分享界面
     */
    @Override
    public void inviteClick() {
        // No request is made; the view handles the jump.
        mView.jumpToInvite();
    }

    /**
     * 获取分享相关数据
     */
    @Override
    public void queryShareGetDrill() {
        // Loading is shown before the call and hidden first in both callbacks.
        mView.showLoading();
        mIUserApi.doQueryShareGetDrill(new KsvcHttpCallback(){
            @Override
            public void onSuccess(JSONObject response) {
                mView.hideLoading();
                BaseResponse<ShareGetDrillResponse> resp = BaseParser.parseJsonObject(response,ShareGetDrillResponse.class);
                // A response with an unsuccessful status only hides loading: no data and no toast
                // reach the view.
                if (resp.isSuccess()){
                    mView.showShareData(resp.getRspObject());
                }
            }

            @Override
            public void onFailure(KsvcHttpError ksvcHttpError) {
                mView.hideLoading();
                // Only a network failure produces a toast, and its text comes from the activity's
                // resources.
                mView.showToast(shareActivity.getResources().getString(R.string.get_share_data_failed));
            }
        });
    }

}
