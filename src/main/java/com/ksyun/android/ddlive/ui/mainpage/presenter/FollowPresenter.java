/*
 * Loads the followed-anchor list page by page through IMainPageAPi and hands each page to the
 * view. doQueryFollowListAction sets the paging mode and start position, getFollowList sends the
 * request, and its callback appends results to mList, advances QUERYSTARTPOS and toggles the
 * view's load-more state. mList keeps every row fetched since the last refresh, so the jump
 * methods index into it by list position.
 */
package com.ksyun.android.ddlive.ui.mainpage.presenter;

import android.content.Context;

import com.ksyun.android.ddlive.bean.protocol.response.BaseResponse;
import com.ksyun.android.ddlive.bean.protocol.response.QueryRecommendListResponse;
import com.ksyun.android.ddlive.net.response.KsvcHttpCallback;
import com.ksyun.android.ddlive.net.util.KsvcHttpError;
import com.ksyun.android.ddlive.protocol.apiImp.BaseParser;
import com.ksyun.android.ddlive.protocol.apiInterface.IMainPageAPi;
import com.ksyun.android.ddlive.ui.mainpage.contract.FollowContract;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class FollowPresenter implements FollowContract.Presenter{

    private FollowContract.View mView;
    private IMainPageAPi mIMainPageAPi;
    // 每次查询条数
    public int QUERYNUMBER=50;
    // 每次查询后返回的nextnumber
    public int QUERYSTARTPOS=0;
    private Context mContext;
    /**
     * Set on each request and read when the response arrives, so the callback handles the reply
     * according to the most recent doQueryFollowListAction call.
     */
    private boolean loadingMore = false;

    private List<QueryRecommendListResponse.RecommendInfo> mList;

    public FollowPresenter(IMainPageAPi iMainPageAPi, FollowContract.View mView, Context mContext) {
        this.mIMainPageAPi = iMainPageAPi;
        this.mView = mView;
        this.mContext = mContext;
        mList = new ArrayList<>();
    }

    /**
     * 查询关注列表
     * @param isShowLoading  是否显示进度条
     * @param isLoadingMore  是否为加载更多
     */
    @Override
    public void doQueryFollowListAction(boolean isShowLoading, boolean isLoadingMore) {
        this.loadingMore = isLoadingMore;
        // A refresh restarts from position 0; a load-more keeps the position stored by the last
        // reply, and load-more stays off until the reply turns it back on.
        if(!isLoadingMore){
            QUERYSTARTPOS = 0;
        }else {
            mView.setIsLoadingMore(false);
        }
        if (isShowLoading) {
            mView.showLoading();
        }
        getFollowList(isShowLoading);
    }

    @Override
    public void onRefreshData() {
        doQueryFollowListAction(true, false);
    }

    /**
     * 跳转到全部直播
     */
    @Override
    public void jumpToMoreLive() {
        mView.jumpToMoreLive();
    }

    /**
     * 跳转到直播
     * @param position 列表位置
     */
    @Override
    public void jumpToLive(int position) {
        // position must be a valid index into mList, which holds the full displayed list, not just
        // the last page.
        mView.jumpToLive(mList.get(position));
    }

    /**
     * 跳转到主播个人信息
     */
    @Override
    public void jumpToAnchorUserInfo(int position) {
        mView.jumpToAnchorUserInfo(mList.get(position));
    }

    /**
     * 获取数据
     */
    public void getFollowList(final boolean isShowLoading) {
        // Asks for QUERYNUMBER (50) rows starting at QUERYSTARTPOS.
        mIMainPageAPi.doQueryRecommendListAction(QUERYSTARTPOS, QUERYNUMBER, 1, new KsvcHttpCallback() {
            @Override
            public void onSuccess(JSONObject response) {
                mView.onRefreshComplete();
                if (isShowLoading) {
                    mView.hideLoading();
                }
                BaseResponse<QueryRecommendListResponse> resp = BaseParser.parseJsonObject(response, QueryRecommendListResponse.class);
                if (resp.isSuccess()) {
                    if (!loadingMore) {
                        mList.clear();
                    }
                    // Only rows appended by this reply are passed on: with 50 rows already held
                    // and 50 new ones, the view gets subList(50, 100); after a refresh the list
                    // was cleared, so pageStart is 0 and the view gets every row.
                    int pageStart = mList.size();
                    if (resp.getRspObject().getRecommendList() != null) {
                        mList.addAll(resp.getRspObject().getRecommendList());
                        int mNextNumber = resp.getRspObject().getNextNumber();
                        // A next number of -1 means no further pages; any other value becomes the
                        // start of the next load-more request. If the reply has no list, neither
                        // happens and the load-more state is left as it was.
                        if (mNextNumber == -1) {
                            mView.setIsLoadingMore(false);
                        } else {
                            QUERYSTARTPOS = mNextNumber;
                            mView.setIsLoadingMore(true);
                        }
                    }
                    mView.setRecyclerViewData(mList.subList(pageStart, mList.size()), loadingMore);
                } else {
                    mView.emptyView();
                }
            }

            @Override
            public void onFailure(KsvcHttpError ksvcHttpError) {
                // On failure load-more is switched back on, and loading is hidden even when it was
                // never shown.
                mView.setIsLoadingMore(true);
                mView.onRefreshComplete();
                mView.hideLoading();
                mView.emptyView();
            }
        });
    }
}
