/*
 * Loads a user's follow or fans list page by page, and follows or unfollows users from it. setData
 * picks the tab (1 for follow, 2 for fans) and the user whose list is read, and must be called
 * before getListData. getListData resets or keeps the paging offset and then calls getFollowData
 * or getFansData. Those two methods share the offset, the item list and the loading-more flag.
 * Each successful reply replaces the list with the received page, moves the offset to the server's
 * next position, and tells the view whether more can be loaded.
 */
package com.ksyun.android.ddlive.ui.mainpage.presenter;

import android.content.Context;

import com.ksyun.android.ddlive.bean.protocol.response.BaseResponse;
import com.ksyun.android.ddlive.bean.protocol.response.IsRelatedResponse;
import com.ksyun.android.ddlive.bean.protocol.response.RelationLisResponse;
import com.ksyun.android.ddlive.net.response.KsvcHttpCallback;
import com.ksyun.android.ddlive.net.util.KsvcHttpError;
import com.ksyun.android.ddlive.protocol.apiImp.BaseParser;
import com.ksyun.android.ddlive.protocol.apiImp.RelationApi;
import com.ksyun.android.ddlive.ui.mainpage.contract.MyRelationContract;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class MyRelationPresenter implements MyRelationContract.Presenter {

    /**
     * Relation type passed to DeleteRelation and CreateRelation.
     */
    public static final int USERRELATIONTYPE = 1;//关注列表

    public int FOLLOWTYPE = 1;//关注列表
    public int FANSTYPE = 2;//粉丝列表

    /**
     * Offset for the next request; it is reset to 0 on a fresh load and moved to the reply's next
     * position after each page.
     */
    public int QUERYSTARTPOS = 0;//拉取列表的偏移量
    public int QUERYNUMBER = 50;//拉取多少条

    private RelationApi mRelationApi;
    private MyRelationContract.View mView;
    private Context mContext;
    /**
     * Holds only the latest page, because it is cleared before each successful reply is added.
     */
    private List<RelationLisResponse.AnchorRelationUserInfo> mList;
    /**
     * Passed to setRecyclerViewData with each page, so the view knows whether the page came from a
     * load-more.
     */
    private boolean loadingMore = false;
    private int tab_relation;
    private int openId;//需要查询关注列表的用户ID

    public MyRelationPresenter(RelationApi relationApi, MyRelationContract.View view, Context context) {
        mRelationApi = relationApi;
        mView = view;
        mContext = context;
        mList = new ArrayList<>();
    }

    public void setData(int tab_relation, int openId) {
        this.tab_relation = tab_relation;
        this.openId = openId;
    }

    @Override
    public void getListData(boolean isLoadingMore) {
        // A fresh load restarts at offset 0. A load-more keeps the offset from the last reply and
        // turns load-more off in the view until a reply turns it back on.
        loadingMore = isLoadingMore;
        if (!isLoadingMore) {
            QUERYSTARTPOS = 0;
        } else {
            mView.setIsLoadingMore(false);
        }
        mView.showLoading();
        // A tab value other than 1 or 2 sends no request.
        if (tab_relation == 1) {
            getFollowData();
        } else if (tab_relation == 2) {
            getFansData();
        }
    }

    /**
     * 获取关注列表数据
     */
    public void getFollowData() {
        mRelationApi.QueryRelationList(FOLLOWTYPE, openId, QUERYSTARTPOS, QUERYNUMBER, new KsvcHttpCallback() {
            @Override
            public void onSuccess(JSONObject response) {
                BaseResponse<RelationLisResponse> resp = BaseParser.parseJsonObject(response, RelationLisResponse.class);
                mView.hideLoading();
                if (resp.isSuccess()) {
                    mList.clear();
                    // With a null user list, the list stays empty and the load-more state is left
                    // as it was, but the view still receives the empty list.
                    if (resp.getRspObject().getRelationUserList() != null) {
                        mList.addAll(resp.getRspObject().getRelationUserList());
                        int mNextNumber = resp.getRspObject().getNextNumber();
                        // -1 means there is no further page. Any other value becomes the next
                        // offset; for example, a reply with next number 50 makes the following
                        // load-more request start at 50.
                        if (mNextNumber == -1) {
                            mView.setIsLoadingMore(false);
                        } else {
                            QUERYSTARTPOS = mNextNumber;
                            mView.setIsLoadingMore(true);
                        }
                    }
                    mView.setRecyclerViewData(mList, loadingMore);
                } else {
                    mView.emptyView();
                }
            }

            @Override
            public void onFailure(KsvcHttpError ksvcHttpError) {
                // Load-more is turned back on, so the same offset can be requested again.
                mView.setIsLoadingMore(true);
                mView.hideLoading();
                mView.emptyView();
            }
        });
    }


    /**
     * 获取粉丝列表数据
     */
    public void getFansData() {
        // Same handling as getFollowData, with FANSTYPE as the list type.
        mRelationApi.QueryRelationList(FANSTYPE, openId, QUERYSTARTPOS, QUERYNUMBER, new KsvcHttpCallback() {
            @Override
            public void onSuccess(JSONObject response) {
                BaseResponse<RelationLisResponse> resp = BaseParser.parseJsonObject(response, RelationLisResponse.class);
                mView.hideLoading();
                if (resp.isSuccess()) {
                    mList.clear();
                    if (resp.getRspObject().getRelationUserList() != null) {
                        mList.addAll(resp.getRspObject().getRelationUserList());
                        int mNextNumber = resp.getRspObject().getNextNumber();
                        if (mNextNumber == -1) {
                            mView.setIsLoadingMore(false);
                        } else {
                            QUERYSTARTPOS = mNextNumber;
                            mView.setIsLoadingMore(true);
                        }
                    }
                    mView.setRecyclerViewData(mList, loadingMore);
                } else {
                    mView.emptyView();
                }
            }

            @Override
            public void onFailure(KsvcHttpError ksvcHttpError) {
                mView.setIsLoadingMore(true);
                mView.hideLoading();
                mView.emptyView();
            }
        });
    }

    /**
     * 取消关注
     *
     * @param userId
     * @param position
     */
    @Override
    public void deleteRelation(int userId, final int position) {
        mRelationApi.DeleteRelation(USERRELATIONTYPE, userId, new KsvcHttpCallback() {
            @Override
            public void onSuccess(JSONObject response) {
                BaseResponse<IsRelatedResponse> resp = BaseParser.parseJsonObject(response, IsRelatedResponse.class);
                // The view is told only when the status is success and the result flag is true; a
                // failed request is dropped without feedback.
                if (resp.isSuccess()) {
                    if (resp.getRspObject().isResult()) {
                        mView.cancelFollowSuccess(position);
                    }
                }
            }

            @Override
            public void onFailure(KsvcHttpError ksvcHttpError) {
            }
        });
    }


    /**
     * 添加关注
     *
     * @param openId
     * @param position
     */

    @Override
    public void createRelation(int openId, final int position) {
        mRelationApi.CreateRelation(USERRELATIONTYPE, openId, new KsvcHttpCallback() {
            @Override
            public void onSuccess(JSONObject response) {
                BaseResponse<IsRelatedResponse> resp = BaseParser.parseJsonObject(response, IsRelatedResponse.class);
                // Mirrors deleteRelation: the row at position is marked followed only on a
                // successful reply with a true result.
                if (resp.isSuccess()) {
                    if (resp.getRspObject().isResult()) {
                        mView.addFollowSuccess(position);
                    }
                }
            }

            @Override
            public void onFailure(KsvcHttpError ksvcHttpError) {
            }
        });
    }
}
