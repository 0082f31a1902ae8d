/*
 * Loads the paged list behind RecommendContract.View the same way NewsLivePresenter does, but it
 * passes 2 instead of 3 as the third argument of doQueryRecommendListAction. It also adds a jump
 * to an anchor's profile. doQueryRecommendListAction decides between refresh and load-more, and
 * getRecommendList sends QUERYNUMBER and the QUERYSTARTPOS cursor. The callback then clears or
 * extends mList, moves the cursor and toggles the view's load-more switch. Both jump methods look
 * up entries in mList by RecyclerView position.
 */
package com.ksyun.android.ddlive.ui.mainpage.presenter;

import android.content.Context;

import com.ksyun.android.ddlive.bean.protocol.response.BaseResponse;
import com.ksyun.android.ddlive.bean.protocol.response.QueryRecommendListResponse;
import com.ksyun.android.ddlive.net.response.KsvcHttpCallback;
import com.ksyun.android.ddlive.net.util.KsvcHttpError;
import com.ksyun.android.ddlive.protocol.apiImp.BaseParser;
import com.ksyun.android.ddlive.protocol.apiInterface.IMainPageAPi;
import com.ksyun.android.ddlive.ui.mainpage.contract.RecommendContract;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 推荐界面presenter层
 */
public class RecommendPresenter implements RecommendContract.Presenter {
    /**
     * Cursor that is reset to 0 on refresh and replaced by the server's nextNumber after each page
     * that carries a list.
     */
    public int QUERYSTARTPOS = 0;
    public int QUERYNUMBER = 50;

    private RecommendContract.View mView;
    private Context mContext;
    private List<QueryRecommendListResponse.RecommendInfo> mList;
    private IMainPageAPi mIMainPageAPi;
    /**
     * Set on each query and read by the callback when the response arrives.
     */
    private boolean loadingMore = false;

    public RecommendPresenter(IMainPageAPi mainPageAPi,
                           RecommendContract.View view,
                           Context context){
        this.mIMainPageAPi = mainPageAPi;
        this.mView = view;
        this.mContext = context;
        mList = new ArrayList<>();
    }

    @Override
    public void doQueryRecommendListAction(final boolean isShowLoading, boolean loadingMore) {
        this.loadingMore = loadingMore;
        if (!loadingMore){
            QUERYSTARTPOS = 0;
        }else {
            // Blocks further load-more requests until this one succeeds with a next position or
            // fails.
            mView.setIsLoadingMore(false);
        }
        if (isShowLoading){
            mView.showLoading();
        }
        getRecommendList(isShowLoading);
    }

    /**
     * 刷新数据
     */
    @Override
    public void onRefreshData() {
        // Refresh always shows the loading view and restarts from position 0.
        doQueryRecommendListAction(true, false);
    }

    /**
     *  跳转至主播个人信息界面
     * @param position RecyclerView的索引
     */
    @Override
    public void jumpToAnchorUserInfo(int position) {
        // mList holds every page loaded since the last refresh, as the RecyclerView does.
        mView.jumpToAnchorUserInfo(mList.get(position));
    }

    @Override
    public void jumpToMoreLive() {
        mView.jumpToMoreLive();
    }

    /**
     * 跳转至直播界面
     * @param position RecyclerView的索引
     */
    @Override
    public void jumpToLive(int position) {
        // Same lookup as jumpToAnchorUserInfo; a position past the end of mList throws
        // IndexOutOfBoundsException.
        mView.jumpToLive(mList.get(position));
    }


    /**
     * 拉取直播推荐数据
     * @param isShowLoading 是否显示正在加载
     */
    public void getRecommendList(final boolean isShowLoading) {
        mIMainPageAPi.doQueryRecommendListAction(QUERYSTARTPOS, QUERYNUMBER, 2, new KsvcHttpCallback() {
            @Override
            public void onSuccess(JSONObject response) {
                mView.onRefreshComplete();
                if (isShowLoading){
                    mView.hideLoading();
                }
                BaseResponse<QueryRecommendListResponse> resp =
                        BaseParser.parseJsonObject(response,QueryRecommendListResponse.class);
                if (resp.isSuccess() == true){
                    // A refresh drops the earlier pages; a further page is added to them.
                    if (!loadingMore){
                        mList.clear();
                    }
                    // 0 on refresh; on load-more it is the old size, so only the new page is
                    // passed on below.
                    int pageStart = mList.size();
                    // With no list, the cursor and the load-more switch stay as they were and the
                    // view receives an empty sublist.
                    if (resp.getRspObject().getRecommendList() != null){
                        mList.addAll(resp.getRspObject().getRecommendList());
                        int mNextNumber = resp.getRspObject().getNextNumber();
                        // -1 ends paging; a nextNumber of 100, for example, makes the next
                        // load-more ask for 50 entries starting at 100.
                        if (mNextNumber == -1){
                            mView.setIsLoadingMore(false);
                        }else{
                            QUERYSTARTPOS = mNextNumber;
                            mView.setIsLoadingMore(true);
                        }
                    }
                    mView.setRecyclerViewData(mList.subList(pageStart, mList.size()),loadingMore);
                }else{
                    // An unsuccessful status leaves mList untouched and shows the empty view.
                    mView.emptyView();
                }
            }

            @Override
            public void onFailure(KsvcHttpError ksvcHttpError) {
                // A network failure re-enables load-more and hides loading unconditionally, while
                // the pages already loaded are kept.
                mView.setIsLoadingMore(true);
                mView.onRefreshComplete();
                mView.hideLoading();
                mView.emptyView();
            }
        });
    }

}
