/*
 * Backs a user profile screen by sending its requests through HomePageApi or RelationApi and
 * passing the results to UserInfoContract.View. Each callback parses the JSON into a BaseResponse
 * with BaseParser and touches the view only when isSuccess() is true. Following and unfollowing
 * change the view's follow state, show a toast and ask it to refresh fan data only when the
 * response's result flag is also true. Every onFailure body is empty, so on a failed request the
 * view keeps what it last showed. The three button methods just pass the call to the view.
 */
package com.ksyun.android.ddlive.ui.mainpage.presenter;

import android.content.Context;

import com.ksyun.android.ddlive.bean.protocol.response.BaseResponse;
import com.ksyun.android.ddlive.bean.protocol.response.HomePageInfoResponse;
import com.ksyun.android.ddlive.bean.protocol.response.IsRelatedResponse;
import com.ksyun.android.ddlive.dao.api.NotifyCacheApi;
import com.ksyun.android.ddlive.net.response.KsvcHttpCallback;
import com.ksyun.android.ddlive.net.util.KsvcHttpError;
import com.ksyun.android.ddlive.protocol.apiImp.BaseParser;
import com.ksyun.android.ddlive.protocol.apiImp.HomePageApi;
import com.ksyun.android.ddlive.protocol.apiImp.RelationApi;
import com.ksyun.android.ddlive.ui.mainpage.contract.UserInfoContract;

import org.json.JSONObject;

public class UserInfoPresenter implements UserInfoContract.Presenter {
    private HomePageApi mIHomePageApi;
    private UserInfoContract.View mView;
    private RelationApi mRelationApi;
    private Context mContext;
    /**
     * Relation type sent with every isRelated, CreateRelation and DeleteRelation call in this
     * presenter.
     */
    public static final int USERRELATIONTYPE = 1;

    /**
     * The home page API and the view are passed in, but the RelationApi is built here, so it can't
     * be swapped from outside.
     */
    public UserInfoPresenter(HomePageApi iHomePageApi, UserInfoContract.View view,Context context) {
        mIHomePageApi = iHomePageApi;
        mView = view;
        mContext = context;
        mRelationApi = new RelationApi();
    }


    @Override
    public void queryHomePageInfoData(int lUid) {
        mIHomePageApi.doQueryHomepageInfoReq(lUid, new KsvcHttpCallback() {
            @Override
            public void onSuccess(JSONObject response) {
                BaseResponse<HomePageInfoResponse> resp = BaseParser.parseJsonObject(response, HomePageInfoResponse.class);
                // If the response is not a success, the view is not called at all, and no error is
                // shown.
                if(resp.isSuccess()){
                    mView.showInfo(resp.getRspObject());
                }

            }

            @Override
            public void onFailure(KsvcHttpError ksvcHttpError) {

            }
        });

    }

    @Override
    public void queryRelation(int relatedUserId) {
        mRelationApi.isRelated(USERRELATIONTYPE, relatedUserId, new KsvcHttpCallback() {
            @Override
            public void onSuccess(JSONObject response) {
                BaseResponse<IsRelatedResponse> resp = BaseParser.parseJsonObject(response, IsRelatedResponse.class);
                if(resp.isSuccess()){
                    // Passes the server's boolean straight to the view, which draws the follow
                    // state from it.
                    mView.isUserRelated(resp.getRspObject().isResult());
                }
            }

            @Override
            public void onFailure(KsvcHttpError ksvcHttpError) {

            }
        });
    }

    /**
     * relatedUserId is final because the anonymous callback reads it after this method has
     * returned.
     */
    @Override
    public void deleteRelation(final int relatedUserId) {
        mRelationApi.DeleteRelation(USERRELATIONTYPE, relatedUserId, new KsvcHttpCallback() {
            @Override
            public void onSuccess(JSONObject response) {
                BaseResponse<IsRelatedResponse> resp = BaseParser.parseJsonObject(response,IsRelatedResponse.class);
                if (resp.isSuccess()) {
                    // A successful request whose result is false changes no UI state and shows no
                    // toast.
                    if (resp.getRspObject().isResult()) {
                        mView.isUserRelated(false);
                        mView.showToast("取消关注成功");
                        mView.refreshFansData();
                    }
                    // Runs on every successful delete response, even when the result flag is
                    // false; createRelation has no matching call.
                    NotifyCacheApi.enableFollowingNotify(relatedUserId);
                }
            }

            @Override
            public void onFailure(KsvcHttpError ksvcHttpError) {

            }
        });
    }


    @Override
    public void createRelation(int relatedUserId) {
        mRelationApi.CreateRelation(USERRELATIONTYPE, relatedUserId, new KsvcHttpCallback() {
            @Override
            public void onSuccess(JSONObject response) {
                BaseResponse<IsRelatedResponse> resp = BaseParser.parseJsonObject(response, IsRelatedResponse.class);
                if(resp.isSuccess()){
                    // Same check as in deleteRelation: the view switches to followed and refreshes
                    // fans only when the result flag is true.
                    if(resp.getRspObject().isResult()) {
                        mView.isUserRelated(true);
                        mView.showToast("关注成功");
                        mView.refreshFansData();

                    }
                }
            }

            @Override
            public void onFailure(KsvcHttpError ksvcHttpError) {

            }
        });

    }

    @Override
    public void followButton() {
        mView.followButton();
    }

    @Override
    public void reportButton() {
        mView.reportButton();
    }

    @Override
    public void pulBlackButton() {
        mView.pulBlackButton();
    }
}
