/*
 * Loads a paged list of live entries from IMainPageAPi and hands each page to
 * NewsLiveContract.View. doQueryNewsLiveListAction records whether the call refreshes or loads
 * more, and it resets or keeps the QUERYSTARTPOS cursor. getNewsLiveList then sends the request,
 * and its callback updates mList, the cursor and the view's load-more switch. The loadingMore
 * field is read when the response arrives, not when the request was sent.
 */
package com.ksyun.android.ddlive.ui.mainpage.presenter;

import android.content.Context;

import com.ksyun.android.ddlive.bean.protocol.response.BaseResponse;
import com.ksyun.android.ddlive.bean.protocol.response.QueryRecommendListResponse;
import com.ksyun.android.ddlive.net.response.KsvcHttpCallback;
import com.ksyun.android.ddlive.net.util.KsvcHttpError;
import com.ksyun.android.ddlive.protocol.apiImp.BaseParser;
import com.ksyun.android.ddlive.protocol.apiInterface.IMainPageAPi;
import com.ksyun.android.ddlive.ui.mainpage.contract.NewsLiveContract;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 资讯界面presenter层
 */
public class NewsLivePresenter implements NewsLiveContract.Presenter{
    /**
     * Start position of the next request: 0 after a refresh, otherwise the nextNumber of the last
     * successful page.
     */
    public int QUERYSTARTPOS = 0;
    public int QUERYNUMBER = 50;

    private NewsLiveContract.View mView;
    private Context mContext;
    private List<QueryRecommendListResponse.RecommendInfo> mList;
    private IMainPageAPi mIMainPageAPi;
    private boolean loadingMore = false;

    public NewsLivePresenter(IMainPageAPi mainPageAPi,
                           NewsLiveContract.View view,
                           Context context){
        this.mIMainPageAPi = mainPageAPi;
        this.mView = view;
        this.mContext = context;
        mList = new ArrayList<>();
    }

    @Override
    public void doQueryNewsLiveListAction(final boolean isShowLoading,boolean loadingMore) {
        // Stored in the field because the success callback reads it to choose between clearing and
        // appending mList.
        this.loadingMore = loadingMore;
        if (!loadingMore){
            QUERYSTARTPOS = 0;
        }else {
            // Load-more stays off while this page is in flight; a success with a next position, or
            // a failure, turns it back on.
            mView.setIsLoadingMore(false);
        }
        if (isShowLoading){
            mView.showLoading();
        }
        getNewsLiveList(isShowLoading);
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
        // position counts across every page loaded since the last refresh; an index outside mList
        // throws.
        mView.jumpToLive(mList.get(position));
    }

    /**
     * 更新数据
     */
    @Override
    public void onRefreshData() {
        doQueryNewsLiveListAction(true, false);
    }

    /**
     * 拉取资讯直播数据
     * @param isShowLoading 是否显示正在加载
     */
    public void getNewsLiveList(final boolean isShowLoading) {
        mIMainPageAPi.doQueryRecommendListAction(QUERYSTARTPOS, QUERYNUMBER, 3, new KsvcHttpCallback() {
            @Override
            public void onSuccess(JSONObject response) {
                // The refresh spinner stops on every success, but the loading view is hidden only
                // if this request showed it.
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
                    // Where the new page begins in mList: 0 after a refresh, or for example 50
                    // when one full page was already held.
                    int pageStart = mList.size();
                    // A null list skips the paging update and hands the view an empty page.
                    if (resp.getRspObject().getRecommendList() != null){
                        mList.addAll(resp.getRspObject().getRecommendList());
                        int mNextNumber = resp.getRspObject().getNextNumber();
                        // -1 marks the last page and leaves the cursor as it is; any other value,
                        // such as 50, becomes the start of the next load-more.
                        if (mNextNumber == -1){
                            mView.setIsLoadingMore(false);
                        }else{
                            QUERYSTARTPOS = mNextNumber;
                            mView.setIsLoadingMore(true);
                        }
                    }
                    // Only this response's entries reach the view, for example subList(50, 80) for
                    // a 30-entry second page.
                    mView.setRecyclerViewData(mList.subList(pageStart, mList.size()),loadingMore);
                }else{
                    mView.emptyView();
                }
            }

            @Override
            public void onFailure(KsvcHttpError ksvcHttpError) {
                // Load-more is re-enabled so the same position can be retried; the loading view is
                // hidden even when this request did not show it.
                mView.setIsLoadingMore(true);
                mView.onRefreshComplete();
                mView.hideLoading();
                mView.emptyView();
            }
        });
    }
}
