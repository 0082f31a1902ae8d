package com.ksyun.android.ddlive.ui.mainpage.presenter;

import android.content.Context;

import com.ksyun.android.ddlive.bean.business.UserInfo;
import com.ksyun.android.ddlive.bean.dao.UserInfoManager;
import com.ksyun.android.ddlive.bean.protocol.response.BaseResponse;
import com.ksyun.android.ddlive.bean.protocol.response.QueryUserAttrResponse;
import com.ksyun.android.ddlive.net.response.KsvcHttpCallback;
import com.ksyun.android.ddlive.net.util.KsvcHttpError;
import com.ksyun.android.ddlive.protocol.apiImp.BaseParser;
import com.ksyun.android.ddlive.protocol.apiImp.UserApi;
import com.ksyun.android.ddlive.ui.mainpage.contract.MyProfitContract;

import java.util.Collections;

import org.json.JSONObject;

/**
 * Presenter of the profit screen. The view shows the charm value of the cached user; this shows
 * the cached value at once, then fetches the current one into the cache and shows it again.
 */
public class MyProfitPresenter implements MyProfitContract.Presenter {

    /** User attribute 16: charm value. */
    private static final int ATTR_CHARM = 16;

    private final UserApi mUserApi;
    private final MyProfitContract.View mView;

    public MyProfitPresenter(UserApi userApi, MyProfitContract.View view, Context context) {
        mUserApi = userApi;
        mView = view;
    }

    @Override
    public void getProfit() {
        final UserInfo userInfo = UserInfoManager.getUserInfo();
        mView.showProfit();
        mUserApi.doQueryUserInfo(Collections.singletonList(userInfo.getUserId()),
                Collections.singletonList(ATTR_CHARM), new KsvcHttpCallback() {
                    @Override
                    public void onSuccess(JSONObject jsonObject) {
                        BaseResponse<QueryUserAttrResponse> resp =
                                BaseParser.parseJsonObject(jsonObject, QueryUserAttrResponse.class);
                        if (resp.isSuccess()) {
                            BaseParser.parseFullUserInfo(resp, userInfo);
                            UserInfoManager.saveUserInfo();
                            mView.showProfit();
                        }
                    }

                    @Override
                    public void onFailure(KsvcHttpError ksvcHttpError) {
                        // The cached value stays shown.
                    }
                });
    }
}
