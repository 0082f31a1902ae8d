/*
 * Lists the live rooms the user follows, in a vertical RecyclerView whose adapter shares one
 * ArrayList with this fragment. The presenter fetches data when the view is created, on each
 * resume, on pull-to-refresh and when scrolling reaches the bottom. It delivers rows through
 * setRecyclerViewData, which replaces the list on a refresh or appends to it on a load-more, and
 * switches between the list and the empty panel. The presenter also sets isLoadingMore, which
 * gates loads triggered by scrolling. Row taps open the player or the anchor's profile, and the
 * "more live" button goes through the presenter to the host's GoToMoreLiveListener.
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
import android.widget.Button;
import android.widget.RelativeLayout;

import com.ksyun.android.ddlive.R;
import com.ksyun.android.ddlive.base.fragment.BaseAutoRefreshFragment;
import com.ksyun.android.ddlive.bean.protocol.response.QueryRecommendListResponse;
import com.ksyun.android.ddlive.protocol.apiImp.MainPageApi;
import com.ksyun.android.ddlive.protocol.apiInterface.IMainPageAPi;
import com.ksyun.android.ddlive.ui.liveplayer.view.LivePlayerActivity;
import com.ksyun.android.ddlive.ui.mainpage.contract.FollowContract;
import com.ksyun.android.ddlive.ui.mainpage.presenter.FollowPresenter;
import com.ksyun.android.ddlive.ui.mainpage.view.maintab.Adapter.LiveListAdapter;
import com.ksyun.android.ddlive.ui.widget.KsySwipeRefreshLayout;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class FollowFragment extends BaseAutoRefreshFragment implements FollowContract.View, LiveListAdapter.ListClickListener, KsySwipeRefreshLayout.OnRefreshListener {
    private static final String TAG = FollowFragment.class.getSimpleName();
    private RecyclerView mRecycleView;
    private RelativeLayout mShowNoFllow;
    private Button mBtnMoreLive;
    private FollowPresenter mPresenter;
    private Context mContext;
    private LiveListAdapter mAdapter;
    private LinearLayoutManager layoutManager;
    /**
     * The adapter holds this same instance, so it must be changed in place and followed by
     * notifyDataSetChanged; assigning a new list would leave the adapter showing the old one.
     */
    private ArrayList<QueryRecommendListResponse.RecommendInfo> recommendInfoArrayList;
    private IMainPageAPi mainPageApi;
    private KsySwipeRefreshLayout mSwipeRefresh;
    /**
     * Starts true so the first scroll to the bottom can request a page; after that only
     * setIsLoadingMore changes it.
     */
    private boolean isLoadingMore = true;
    /**
     * This must be set through setGoToMoreLiveListener before the "more live" flow reaches
     * jumpToMoreLive, or that call throws a NullPointerException.
     */
    private GoToMoreLiveListener mListener;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.ksyun_fragment_follow, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Assigned before initRecyclerView because the adapter is built with this context.
        mContext = getActivity();
        recommendInfoArrayList = new ArrayList<>();
        // setupViews must run first, because initRecyclerView uses mRecycleView and the swipe
        // layout it looks up.
        setupViews(view);
        initRecyclerView();
        mainPageApi = new MainPageApi();
        mPresenter = new FollowPresenter(mainPageApi, this, getActivity());
        // Initial fetch, made after both the adapter and the presenter exist so the callbacks have
        // something to fill.
        mPresenter.doQueryFollowListAction(isLoadingMore, false);
    }

    private void setupViews(View view) {
        mRecycleView = (RecyclerView) view.findViewById(R.id.mRecycleView);
        mShowNoFllow = (RelativeLayout) view.findViewById(R.id.rl_nolive);
        mBtnMoreLive = (Button) view.findViewById(R.id.btn_gomorelive);
        mSwipeRefresh = (KsySwipeRefreshLayout) view.findViewById(R.id.swipe_refresh);
        mSwipeRefresh.setOnRefreshListener(this);
        mBtnMoreLive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.jumpToMoreLive();
            }
        });
    }

    public void initRecyclerView() {
        layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecycleView.setLayoutManager(layoutManager);
        mRecycleView.setItemAnimator(new DefaultItemAnimator());
        mRecycleView.setHasFixedSize(true);
        mAdapter = new LiveListAdapter(mContext, recommendInfoArrayList);
        mRecycleView.setAdapter(mAdapter);
        mAdapter.setListClickListener(this);

        //实现加载更多功能
        mRecycleView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                //滚动时判断是否滚动到底部
                int lastVisibleItem = layoutManager.findLastVisibleItemPosition();
                int totalItemCount = layoutManager.getItemCount();
                // Example: with 10 items and index 9 visible, 9 + 1 >= 10 triggers a load.
                // Requiring dy > 0 means only downward scrolls count, so layout passes with dy ==
                // 0 do not. While at the bottom, this can fire on every scroll event until the
                // presenter clears isLoadingMore.
                if (lastVisibleItem + 1 >= totalItemCount && dy > 0) {//判断大于0才向下
                    if (isLoadingMore) {
                        mPresenter.doQueryFollowListAction(isLoadingMore, true);
                    }
                }
            }
        });

    }

    @Override
    public void showLoading() {
        mSwipeRefresh.setRefreshing(true);
    }

    @Override
    public void hideLoading() {
        mSwipeRefresh.setRefreshing(false);
    }

    @Override
    public void showError(String message) {

    }

    @Override
    public void jumpToLive(QueryRecommendListResponse.RecommendInfo roomInfo) {
        Intent intent = new Intent(mContext, LivePlayerActivity.class);
        Bundle bundle = new Bundle();
        // These extras are the room and anchor data the player screen is started with; each value
        // comes from the tapped row.
        bundle.putInt("KEY_ROOM_ID", roomInfo.getRoomId());
        bundle.putString("KEY_ANCHOR_URL", roomInfo.getAnchorUrl());
        bundle.putInt("KEY_ROOM_USER_NUM", roomInfo.getRoomUserNumber());
        bundle.putString("KEY_ANCHOR_NAME", roomInfo.getAnchorName());
        bundle.putString("KEY_PUSH_STREAM_URL", roomInfo.getPullStreamUrl());
        bundle.putInt("KEY_ANCHOR_OPEN_ID",roomInfo.getAnchorOpenId());
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @Override
    public void jumpToMoreLive() {
        // The presenter routes the button tap back here, and the host tab switch happens through
        // the listener.
        mListener.ToMoreLive();
    }

    @Override
    public void emptyView() {
        mRecycleView.setVisibility(View.GONE);
        mShowNoFllow.setVisibility(View.VISIBLE);
    }

    @Override
    public void showRecyclerView() {
        mShowNoFllow.setVisibility(View.GONE);
        mRecycleView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onRefreshComplete() {
        mSwipeRefresh.setRefreshing(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        mPresenter.doQueryFollowListAction(isLoadingMore, false);
        MobclickAgent.onPageStart(TAG);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(TAG);
    }

    @Override
    public void setRecyclerViewData(List<QueryRecommendListResponse.RecommendInfo> list, boolean isLoadingMore) {
        // Example: a refresh delivering 3 rooms leaves 3 rows, while a load-more delivering 3
        // rooms onto 10 leaves 13.
        if (!isLoadingMore) {//刷新
            recommendInfoArrayList.clear();
        }
        recommendInfoArrayList.addAll(list);
        // The check runs on the merged list, so an empty load-more page on a non-empty list keeps
        // the list visible.
        if (recommendInfoArrayList.size() <= 0) {
            emptyView();
        } else {
            showRecyclerView();//显示直播列表
        }
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void jumpToAnchorUserInfo(QueryRecommendListResponse.RecommendInfo mRecommendInfo) {
        Intent intent = new Intent(mContext, UserInfoActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("KEY_ANCHOR_OPEN_ID", mRecommendInfo.getAnchorOpenId());
        bundle.putString("KEY_ANCHOR_NAME", mRecommendInfo.getAnchorName());
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @Override
    public void setIsLoadingMore(boolean isLoadingMore) {
        this.isLoadingMore = isLoadingMore;
    }

    @Override
    public void onListClicked(int position, QueryRecommendListResponse.RecommendInfo mAnchor) {
        // The row hands its own item, so no position lookup is needed.
        jumpToLive(mAnchor);
    }

    @Override
    public void onListClickedToAnchor(int position, QueryRecommendListResponse.RecommendInfo mAnchor) {
        jumpToAnchorUserInfo(mAnchor);
    }

    @Override
    protected void onShowNetworkConnectUI() {

    }

    @Override
    protected void onShowNetworkDisconnectUI() {

    }

    @Override
    public void onRefresh() {
        // Passes false for both flags, unlike the scroll path, which passes true as the second.
        mPresenter.doQueryFollowListAction(false,false);
    }

    public interface GoToMoreLiveListener {
        void ToMoreLive();
    }

    public void setGoToMoreLiveListener(GoToMoreLiveListener mListener){
        this.mListener = mListener;
    }
    @Override
    protected void onContentRefresh() {
        // The base class's refresh hook reuses the pull-to-refresh path.
        onRefresh();
    }
}
