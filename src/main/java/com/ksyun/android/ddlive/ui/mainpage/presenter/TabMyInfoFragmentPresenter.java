/*
 * Turns the "my" tab's requests into calls on the view. queryHomePageInfoData fetches the
 * account's home page info through HomePageApi and passes a successful response to showInfo. Each
 * menu click method calls the matching jump on the view and keeps no state of its own. The
 * presenter holds only the API and the view given to its constructor; the context argument is not
 * kept.
 */
package com.ksyun.android.ddlive.ui.mainpage.presenter;

import android.content.Context;

import com.ksyun.android.ddlive.bean.protocol.response.BaseResponse;
import com.ksyun.android.ddlive.bean.protocol.response.HomePageInfoResponse;
import com.ksyun.android.ddlive.net.response.KsvcHttpCallback;
import com.ksyun.android.ddlive.net.util.KsvcHttpError;
import com.ksyun.android.ddlive.protocol.apiImp.BaseParser;
import com.ksyun.android.ddlive.protocol.apiImp.HomePageApi;
import com.ksyun.android.ddlive.ui.mainpage.contract.TabMyInfoFragmentContract;

import org.json.JSONObject;

/**
 * Presenter of the "my" tab: loads the user's home page info and routes the menu clicks.
 */
public class TabMyInfoFragmentPresenter implements TabMyInfoFragmentContract.Presenter {

    private final HomePageApi mHomePageApi;
    private final TabMyInfoFragmentContract.View mView;

    public TabMyInfoFragmentPresenter(HomePageApi homePageApi, TabMyInfoFragmentContract.View view, Context context) {
        mHomePageApi = homePageApi;
        mView = view;
    }

    @Override
    public void queryHomePageInfoData(int accountId) {
        // A failed query leaves the tab as it is.
        mHomePageApi.doQueryHomepageInfoReq(accountId, new KsvcHttpCallback() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                // The body is parsed into a HomePageInfoResponse; a response whose isSuccess is
                // false is dropped, so the tab keeps whatever it showed before.
                BaseResponse<HomePageInfoResponse> resp = BaseParser.parseJsonObject(jsonObject, HomePageInfoResponse.class);
                if (resp.isSuccess()) {
                    mView.showInfo(resp.getRspObject());
                }
            }

            @Override
            public void onFailure(KsvcHttpError ksvcHttpError) {
            }
        });
    }

    /**
     * The click methods keep no state, so a view may call them in any order and any number of
     * times; each one only forwards to its jump.
     */
    @Override
    public void my_gradeClick() {
        mView.jumpToMy_grade();
    }

    @Override
    public void my_profitClick() {
        mView.jumpToMy_profit();
    }

    @Override
    public void my_accountClick() {
        mView.jumpToMy_account();
    }

    @Override
    public void share_drillClick() {
        mView.jumpToShareGetDrill();
    }

    @Override
    public void set_upClick() {
        mView.jumpToSet_up();
    }

    /**
     * type 0 charm value (contribution list), 1 follows, 2 fans.
     */
    @Override
    public void menuChanged(int type) {
        mView.jumpToRelationList(type);
    }
}
