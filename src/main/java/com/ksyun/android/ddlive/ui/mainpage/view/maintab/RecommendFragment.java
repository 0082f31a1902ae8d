/*
 * Shows recommended live rooms in a vertical list with pull-to-refresh and scroll-to-end paging.
 * onViewCreated creates the backing list, wires the swipe layout and list, then creates the
 * presenter and issues the first query. The presenter reports back through the view callbacks:
 * setRecyclerViewData replaces or appends rows, loading callbacks drive the swipe spinner, and
 * setIsLoadingMore gates paging. Each row has two tap targets. One opens the live room in
 * LivePlayerActivity; the other opens the anchor's profile in UserInfoActivity. Page visibility is
 * reported to analytics on resume and pause.
 */
package com.ksyun.android.ddlive.ui.mainpage.view.maintab;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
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
import com.ksyun.android.ddlive.ui.mainpage.contract.RecommendContract;
import com.ksyun.android.ddlive.ui.mainpage.presenter.RecommendPresenter;
import com.ksyun.android.ddlive.ui.mainpage.view.maintab.Adapter.LiveListAdapter;
import com.ksyun.android.ddlive.ui.widget.KsySwipeRefreshLayout;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 推荐
 */
public class RecommendFragment extends BaseAutoRefreshFragment implements RecommendContract.View, LiveListAdapter.ListClickListener, KsySwipeRefreshLayout.OnRefreshListener{
    /**
     * Page name passed to the analytics start/end calls.
     */
    private static final String TAG = RecommendFragment.class.getSimpleName();
    private Context mContext;
    private RecommendPresenter mPresenter;
    private RecyclerView mRecycleView;
    private LinearLayoutManager layoutManager;
    private KsySwipeRefreshLayout mSwipeRefresh;
    private IMainPageAPi mainPageApi;
    private LiveListAdapter mAdapter;
    /**
     * The backing list given to the adapter's constructor. setRecyclerViewData mutates it in
     * place, so it must be created before initRecyclerView runs.
     */
    private ArrayList<QueryRecommendListResponse.RecommendInfo> recommendInfoArrayList;
    /**
     * Starts true so scrolling to the end can request a page before the presenter has set it.
     */
    private boolean isLoadingMore = true;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.ksyun_fragment_recommend,container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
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
        onRefresh();//继承BaseAutoRefreshFragment后调用onRefresh()刷新数据
    }

    //在onViewCreated中findviewbyid初始化视图


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState){
        // The order below matters. The list must exist before the adapter is built, and the views
        // must be found before initRecyclerView configures them.
        super.onViewCreated(view, savedInstanceState);
        //创建mContext
        mContext=getActivity();
        //创建数组，是一个成员变量 recommendInfoArrayList;
        recommendInfoArrayList=new ArrayList<>();
        //使用setupViews(view)函数
        setupViews(view);
        //使用initRecyclerView
        initRecyclerView();
        //实例化apiImp(mainPageApi)、mPresenter()
        mainPageApi=new MainPageApi();
        mPresenter = new RecommendPresenter(mainPageApi,this,getActivity());
        // The scroll listener reads mPresenter only when a scroll event fires, using the instance
        // created here. A second argument of false marks this load as a full replacement.
        mPresenter.doQueryRecommendListAction(false, false);
    }

    private void setupViews(View view) {
        mSwipeRefresh=(KsySwipeRefreshLayout) view.findViewById(R.id.swipe_refresh);
        mSwipeRefresh.setOnRefreshListener(this);
        // The view id differs from NewestFragment's, matching this fragment's own layout.
        mRecycleView=(RecyclerView) view.findViewById(R.id.mRecycleView);
    }

    //RecyclerView的初始化

    public void initRecyclerView(){
        layoutManager=new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecycleView.setLayoutManager(layoutManager);
        mRecycleView.setItemAnimator(new DefaultItemAnimator());
        // Tells the list that content changes do not change its own size, so adapter updates skip
        // a full re-measure of the list.
        mRecycleView.setHasFixedSize(true);
        mAdapter=new LiveListAdapter(mContext,recommendInfoArrayList);
        mRecycleView.setAdapter(mAdapter);
        mAdapter.setListClickListener(this);

        mRecycleView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override//mRecycleView滚动回调
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView,dx,dy);
                // Example with 10 rows: when row 9 is the last visible one, 9+1 >= 10, and a
                // downward scroll with paging allowed asks for the next page with the second
                // argument true.
                if (layoutManager.findLastVisibleItemPosition()+1>= layoutManager.getItemCount()&&dy>0&&isLoadingMore){
                    mPresenter.doQueryRecommendListAction(false,true);
                }

            }
        });
    }


    @Override
    public void onRefresh() {
        // Same call as the initial load, so a pull-down rebuilds the list from the first page of
        // results.
        mPresenter.doQueryRecommendListAction(false,false);
    }

    //显示刷新
    @Override
    public void showLoading() {
        mSwipeRefresh.setRefreshing(true);
    }

    //取消刷新
    @Override
    public void hideLoading() {
        mSwipeRefresh.setRefreshing(false);
    }

    @Override
    public void showError(String message) {
    }

    @Override
    public void jumpToLive(QueryRecommendListResponse.RecommendInfo mRecommendInfo) {
        // Packs the room's fields under the same literal keys as NewestFragment.jumpToLive. The
        // stream URL under KEY_PUSH_STREAM_URL is the item's pull stream URL.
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


    @Override
    public void jumpToMoreLive() {

    }

    //显示数据空
    @Override
    public void emptyView() {

    }

    @Override
    public void showRecyclerView() {

    }

    //显示数据
    @Override
    public void setRecyclerViewData(List<QueryRecommendListResponse.RecommendInfo> recommendInfoArrayList, boolean isLoadingMore) {
        if (!isLoadingMore){
            this.recommendInfoArrayList.clear();
        }
        this.recommendInfoArrayList.addAll(recommendInfoArrayList);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onRefreshComplete() {
        // Stops the spinner the same way hideLoading does.
        mSwipeRefresh.setRefreshing(false);

    }

    @Override
    public void jumpToAnchorUserInfo(QueryRecommendListResponse.RecommendInfo mRecommendInfo) {
        // Sends only the anchor's open id and name, under the same key names used for the
        // live-room bundle.
        Intent intent=new Intent(mContext, UserInfoActivity.class);
        Bundle bundle= new Bundle();
        bundle.putInt("KEY_ANCHOR_OPEN_ID",mRecommendInfo.getAnchorOpenId());
        bundle.putString("KEY_ANCHOR_NAME",mRecommendInfo.getAnchorName());
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @Override
    public void setIsLoadingMore(boolean isLoadingMore) {
        // Controls whether the scroll listener keeps asking the presenter for further pages.
        this.isLoadingMore=isLoadingMore;
    }

    @Override
    public void onListClicked(int position,QueryRecommendListResponse.RecommendInfo mAnchor) {
        // The row hands its own item, so no position lookup is needed.
        jumpToLive(mAnchor);
    }


    @Override
    public void onListClickedToAnchor(int position,QueryRecommendListResponse.RecommendInfo mAnchor){
        // Opens the anchor's profile instead of the live room.
        jumpToAnchorUserInfo(mAnchor);
    }



}
