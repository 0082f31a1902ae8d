package com.ksyun.android.ddlive.ui.mainpage.presenter;

import android.content.Context;

import com.ksyun.android.ddlive.bean.protocol.response.BaseResponse;
import com.ksyun.android.ddlive.bean.protocol.response.RelationLisResponse;
import com.ksyun.android.ddlive.net.response.KsvcHttpCallback;
import com.ksyun.android.ddlive.net.util.KsvcHttpError;
import com.ksyun.android.ddlive.protocol.apiImp.BaseParser;
import com.ksyun.android.ddlive.protocol.apiImp.RelationApi;
import com.ksyun.android.ddlive.ui.mainpage.contract.MyRelationContract;
import com.ksyun.android.ddlive.ui.mainpage.contract.UserInfoFragmentContract;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Presenter of one relation list on a user's page. Tabs 1 (follows) and 2 (fans) are the lists of
 * MyRelationPresenter, with the same numbers; tab 0 adds the user's total contribution list, paged
 * the same way. Each instance serves one list, so getCharmValueData, getFollowData and getFansData
 * called from the fragment reload that list from its first page. A follow or unfollow from a row
 * shows a toast and reloads the list, so the rows show the new state.
 */
public class UserInfoFragmentPresenter extends MyRelationPresenter implements UserInfoFragmentContract.Presenter {

    private static final int CONTRIBUTION_TAB = 0;
    /** Contribution type 2: the total contribution list. */
    private static final int TOTAL_CONTRIBUTION_TYPE = 2;

    private final RelationApi mRelationApi;
    private final UserInfoFragmentContract.View mView;
    private int mTab;
    private int mOpenId;
    private boolean mContributionLoadingMore;
    /** True while MyRelationPresenter.getListData runs; it fetches through getFollowData/getFansData. */
    private boolean mInListQuery;

    public UserInfoFragmentPresenter(RelationApi relationApi, UserInfoFragmentContract.View view, Context context) {
        this(relationApi, view, context, new RelationView(view));
    }

    private UserInfoFragmentPresenter(RelationApi relationApi, UserInfoFragmentContract.View view, Context context,
            RelationView relationView) {
        super(relationApi, relationView, context);
        relationView.mPresenter = this;
        mRelationApi = relationApi;
        mView = view;
    }

    /** tab 0 contribution, 1 follows, 2 fans; openId is the user whose list is shown. */
    @Override
    public void setData(int tab, int openId) {
        super.setData(tab, openId);
        mTab = tab;
        mOpenId = openId;
    }

    @Override
    public void getListData(boolean isLoadingMore) {
        if (mTab != CONTRIBUTION_TAB) {
            mInListQuery = true;
            super.getListData(isLoadingMore);
            mInListQuery = false;
            return;
        }
        mContributionLoadingMore = isLoadingMore;
        if (!isLoadingMore) {
            QUERYSTARTPOS = 0;
        } else {
            mView.setIsLoadingMore(false);
        }
        mView.showLoading();
        mRelationApi.DoquerycontributionList(mOpenId, QUERYSTARTPOS, QUERYNUMBER, TOTAL_CONTRIBUTION_TYPE,
                new KsvcHttpCallback() {
                    @Override
                    public void onSuccess(JSONObject response) {
                        BaseResponse<RelationLisResponse> resp = BaseParser.parseJsonObject(response, RelationLisResponse.class);
                        mView.hideLoading();
                        if (!resp.isSuccess()) {
                            mView.emptyView();
                            return;
                        }
                        List<RelationLisResponse.AnchorRelationUserInfo> page = new ArrayList<>();
                        if (resp.getRspObject().getContributionList() != null) {
                            page.addAll(resp.getRspObject().getContributionList());
                            // -1: no further page; otherwise the offset of the next one.
                            int nextNumber = resp.getRspObject().getNextNumber();
                            if (nextNumber == -1) {
                                mView.setIsLoadingMore(false);
                            } else {
                                QUERYSTARTPOS = nextNumber;
                                mView.setIsLoadingMore(true);
                            }
                        }
                        mView.setRecyclerViewData(page, mContributionLoadingMore);
                    }

                    @Override
                    public void onFailure(KsvcHttpError ksvcHttpError) {
                        // The same page can be asked for again.
                        mView.setIsLoadingMore(true);
                        mView.hideLoading();
                        mView.emptyView();
                    }
                });
    }

    public void getCharmValueData() {
        getListData(false);
    }

    @Override
    public void getFollowData() {
        if (mInListQuery) {
            super.getFollowData();
        } else {
            getListData(false);
        }
    }

    @Override
    public void getFansData() {
        if (mInListQuery) {
            super.getFansData();
        } else {
            getListData(false);
        }
    }

    @Override
    public void deleteRelation(int openId) {
        deleteRelation(openId, -1);
    }

    @Override
    public void createRelation(int openId) {
        createRelation(openId, -1);
    }

    /** Hands MyRelationPresenter's list calls to the fragment. */
    private static class RelationView implements MyRelationContract.View {
        private final UserInfoFragmentContract.View mView;
        private UserInfoFragmentPresenter mPresenter;

        RelationView(UserInfoFragmentContract.View view) {
            mView = view;
        }

        @Override
        public void setIsLoadingMore(boolean isLoadingMore) {
            mView.setIsLoadingMore(isLoadingMore);
        }

        @Override
        public void showLoading() {
            mView.showLoading();
        }

        @Override
        public void hideLoading() {
            mView.hideLoading();
        }

        @Override
        public void setRecyclerViewData(List<RelationLisResponse.AnchorRelationUserInfo> list, boolean isLoadingMore) {
            mView.setRecyclerViewData(list, isLoadingMore);
        }

        @Override
        public void emptyView() {
            mView.emptyView();
        }

        @Override
        public void cancelFollowSuccess(int position) {
            mView.showToast("取消关注成功");
            mPresenter.getListData(false);
        }

        @Override
        public void addFollowSuccess(int position) {
            mView.showToast("关注成功");
            mPresenter.getListData(false);
        }
    }
}
