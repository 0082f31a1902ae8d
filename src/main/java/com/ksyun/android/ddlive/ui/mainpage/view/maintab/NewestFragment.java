/*
 * Shows live rooms in a three-column grid that pages in more results as the user scrolls.
 * setupViews builds the grid, adapter and swipe-refresh wiring, then creates the presenter and
 * fires the first query. Swipe-to-refresh and the base class's content refresh both re-query from
 * the top. Scrolling down to the last cell asks for the next page while isLoadingMore allows it.
 * The presenter answers through the view callbacks, which replace or extend the shared list and
 * toggle the spinner. A tapped cell opens LivePlayerActivity with that room's details.
 */
package com.ksyun.android.ddlive.ui.mainpage.view.maintab;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ksyun.android.ddlive.R;
import com.ksyun.android.ddlive.base.fragment.BaseAutoRefreshFragment;
import com.ksyun.android.ddlive.bean.protocol.response.QueryRecommendListResponse;
import com.ksyun.android.ddlive.protocol.apiImp.MainPageApi;
import com.ksyun.android.ddlive.protocol.apiInterface.IMainPageAPi;
import com.ksyun.android.ddlive.ui.liveplayer.view.LivePlayerActivity;
import com.ksyun.android.ddlive.ui.mainpage.contract.NewsLiveContract;
import com.ksyun.android.ddlive.ui.mainpage.presenter.NewsLivePresenter;
import com.ksyun.android.ddlive.ui.mainpage.view.maintab.Adapter.NewestlistAdapter;
import com.ksyun.android.ddlive.ui.widget.KsySwipeRefreshLayout;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 最新
 */
public class NewestFragment extends BaseAutoRefreshFragment implements NewsLiveContract.View, NewestlistAdapter.ListClickListener, KsySwipeRefreshLayout.OnRefreshListener{
    /**
     * Used as the page name for the analytics start/end pair in onResume and onPause.
     */
    private static final String TAG = NewestFragment.class.getSimpleName();
    private Context mContext;
    private KsySwipeRefreshLayout mSwipeRefresh;
    private RecyclerView mRecyclerView;
    private NewestlistAdapter newestlistAdapter;
    private GridLayoutManager mGridManger;
    /**
     * The list object handed to the adapter; it is cleared and refilled in place and never
     * reassigned after setup.
     */
    private ArrayList<QueryRecommendListResponse.RecommendInfo> recommendInfoArrayList;
    private NewsLivePresenter newsLivePresenter;
    private IMainPageAPi mainPageApi;
    /**
     * Gates paging from the scroll listener. It starts true so the first scroll to the end can
     * page before the presenter has called setIsLoadingMore.
     */
    private boolean isLoadingMore = true;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.ksyun_fragment_newest,container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Must stay paired with onPageEnd in onPause so each visible period of the page is
        // reported once.
        MobclickAgent.onPageStart(TAG);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(TAG);
    }

    @Override
    protected void onShowNetworkConnectUI() {

    }

    @Override
    protected void onShowNetworkDisconnectUI() {

    }

    @Override
    protected void onContentRefresh() {
        // Routes the base class's refresh through the same top-of-list query as a pull-down
        // gesture.
        onRefresh();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState){
        super.onViewCreated(view, savedInstanceState);
        //创建mContext
        mContext=getActivity();
        //使用setupViews(view)函数,view是Fragment的layout
        setupViews(view);
    }

    //recyclerView下拉刷新和列表数据加载
    private void setupViews(View view) {
        mSwipeRefresh=(KsySwipeRefreshLayout) view.findViewById(R.id.swipe_refresh);
        mRecyclerView=(RecyclerView) view.findViewById(R.id.recyclerview);
        // With a span count of 3, the cell at index 7 sits in row 2 (0-based), column 1.
        mGridManger=new GridLayoutManager(getActivity(),3);
        mRecyclerView.setLayoutManager(mGridManger);
        // A space of 0 makes every offset set in getItemOffsets zero, so cells touch with no gaps.
        mRecyclerView.addItemDecoration(new SpacesItemDecoration(0));
        recommendInfoArrayList=new ArrayList<>();

        newestlistAdapter=new NewestlistAdapter(getActivity(),recommendInfoArrayList);
        newestlistAdapter.setListClickListener(this);
        mRecyclerView.setAdapter(newestlistAdapter);
        mSwipeRefresh.setOnRefreshListener(this);

        //实例化
        mainPageApi=new MainPageApi();
        newsLivePresenter=new NewsLivePresenter(mainPageApi,this,getActivity());
        // Runs only after the adapter is attached, so the first results have a list and adapter to
        // land in. A second argument of false means the results replace the list rather than
        // extend it.
        newsLivePresenter.doQueryNewsLiveListAction(false, false);

        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // With 30 cells, a last visible index of 29 gives 29+1 >= 30. A downward scroll
                // (dy > 0) then requests the next page, so upward scrolls at the end never trigger
                // paging.
                if (((mGridManger.findLastVisibleItemPosition()+1>=mGridManger.getItemCount()))&&dy>0&&isLoadingMore){
                    newsLivePresenter.doQueryNewsLiveListAction(false, true);
                }
            }
        });

    }

    //下拉刷新回调
    @Override
    public void onRefresh() {
        // Passes false as the second argument, the same as the initial load, so the refreshed
        // results replace the list.
        newsLivePresenter.doQueryNewsLiveListAction(false,false);
    }

    //显示进度条
    @Override
    public void showLoading() {
        mSwipeRefresh.setRefreshing(true);
    }

    //隐藏进度条
    @Override
    public void hideLoading() {
        mSwipeRefresh.setRefreshing(false);
    }

    //异常信息提示
    @Override
    public void showError(String message) {
    }

    //更多
    @Override
    public void jumpToMoreLive(){
    }

    //点击列表跳转到直播间
    @Override
    public void jumpToLive(QueryRecommendListResponse.RecommendInfo mRecommendInfo) {
        // The bundle keys are literal strings, repeated unchanged in RecommendFragment.jumpToLive.
        // The stream URL placed under KEY_PUSH_STREAM_URL comes from getPullStreamUrl.
        Intent intent=new Intent(mContext, LivePlayerActivity.class);
        Bundle bundle=new Bundle();
        bundle.putInt("KEY_ROOM_ID",mRecommendInfo.getRoomId());
        bundle.putString("KEY_ANCHOR_URL",mRecommendInfo.getAnchorUrl());
        bundle.putInt("KEY_ROOM_USER_NUM",mRecommendInfo.getRoomUserNumber());
        bundle.putString("KEY_ANCHOR_NAME",mRecommendInfo.getAnchorName());
        bundle.putString("KEY_PUSH_STREAM_URL",mRecommendInfo.getPullStreamUrl());
        bundle.putInt("KEY_ANCHOR_OPEN_ID",mRecommendInfo.getAnchorOpenId());
        intent.putExtras(bundle);
        startActivity(intent);
    }

    //显示emptyView
    @Override
    public void emptyView() {

    }

    //显示recyclerView
    @Override
    public void showRecyclerView() {

    }

    //setAdapter
    @Override
    public void setRecyclerViewData(List<QueryRecommendListResponse.RecommendInfo> newsLiveArrayList, boolean isLoadingMore) {
        // A false flag clears the old rows first (refresh or initial load); a true flag appends a
        // page. The notify call redraws the grid from the mutated list either way.
        if (!isLoadingMore){
            recommendInfoArrayList.clear();
        }
        recommendInfoArrayList.addAll(newsLiveArrayList);
        newestlistAdapter.notifyDataSetChanged();
    }

    //下拉刷新成功回调
    @Override
    public void onRefreshComplete() {
        mSwipeRefresh.setRefreshing(false);
    }

    @Override
    public void setIsLoadingMore(boolean isLoadingMore) {
        // The presenter sets this to stop or resume the scroll listener's paging requests.
        this.isLoadingMore=isLoadingMore;
    }

    //点击跳转直播间
    @Override
    public void onListClicked(int position, QueryRecommendListResponse.RecommendInfo mAnchor) {
        // The row hands its own item, so no position lookup is needed.
        jumpToLive(mAnchor);
    }


    /**
     * Inner, not static, so each instance holds a reference to its fragment.
     */
    public class SpacesItemDecoration extends RecyclerView.ItemDecoration {
        private int space;

        public SpacesItemDecoration(int space) {
            this.space = space;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view,
                                   RecyclerView parent, RecyclerView.State state) {
            outRect.left = space;
            outRect.right = space;
            outRect.bottom = space;

            // Only the item at adapter position 0 also gets a top inset, so vertical spacing is
            // not doubled between rows.
            if (parent.getChildPosition(view) == 0) {
                outRect.top = space;
            }
        }
    }



}
