/*
 * Handles the settings screen: logout through the server, plus plain navigation requests to the
 * view. Only a successful logout reply tears down the local session; any other outcome shows an
 * error and enables the button again.
 */
package com.ksyun.android.ddlive.ui.mainpage.presenter;

import android.content.Context;

import com.ksyun.android.ddlive.bean.dao.UserInfoManager;
import com.ksyun.android.ddlive.bean.protocol.response.BaseResponse;
import com.ksyun.android.ddlive.dao.OrmPersistManager;
import com.ksyun.android.ddlive.eventbus.KsyunEventBus;
import com.ksyun.android.ddlive.im.core.KsyunIMUtil;
import com.ksyun.android.ddlive.net.response.KsvcHttpCallback;
import com.ksyun.android.ddlive.net.util.KsvcHttpError;
import com.ksyun.android.ddlive.protocol.apiImp.BaseParser;
import com.ksyun.android.ddlive.protocol.apiImp.UserApi;
import com.ksyun.android.ddlive.push.KsyunPushUtil;
import com.ksyun.android.ddlive.ui.mainpage.contract.MySetUpContract;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class MySetUpPresenter implements MySetUpContract.Presenter{
    private UserApi mUserApi;
    private MySetUpContract.View mView;
    private Context mContext;

    public MySetUpPresenter(UserApi userApi,MySetUpContract.View view,Context context) {
        mUserApi = userApi;
        mView = view;
        mContext = context;
    }

    /**
     * 点击退出按钮
     */
    @Override
    public void exitLoginBtnClick() {
        // Local state is cleared only after the server confirms, so a failed call leaves the user
        // logged in.
        mUserApi.doLogout(new KsvcHttpCallback() {
            @Override
            public void onSuccess(JSONObject response) {
                BaseResponse resp = BaseParser.parseJsonObject(response, null);
                if (resp.isSuccess()){
                    // Teardown runs in this order: the logout event is posted, IM is disconnected,
                    // push is disabled with the application context, cached user info is cleared,
                    // and the persistence manager switches account. Only after all of that is the
                    // view told that logout succeeded.
                    EventBus.getDefault().post(new KsyunEventBus.EventLogout());
                    KsyunIMUtil.disconnect();
                    KsyunPushUtil.disablePush(mContext.getApplicationContext());
                    UserInfoManager.clearUserInfo();
                    OrmPersistManager.getInstance().changeAccount();
                    mView.logoutSuccess();
                }else {
                    // Same message and button reset as the network failure path below.
                    mView.showError("退出失败,请稍后再试!");
                    mView.isEnabledButton(true);
                }
            }

            @Override
            public void onFailure(KsvcHttpError ksvcHttpError) {
                mView.showError("退出失败,请稍后再试!");
                mView.isEnabledButton(true);
            }
        });
    }

    @Override
    public void myshopsClick() {
        // The click handlers from here on only forward to the view's navigation methods.
        mView.jumpToMyShops();
    }

    @Override
    public void myInfoClick() {
        mView.jumpToMyInfo();
    }

    @Override
    public void messageAlertClick() {
        mView.jumpToMessageSett();
    }

    @Override
    public void aboutClick() {
        mView.jumpToAbout();
    }

    @Override
    public void feedBackClick() {
        mView.jumpToFeedBack();
    }
}
