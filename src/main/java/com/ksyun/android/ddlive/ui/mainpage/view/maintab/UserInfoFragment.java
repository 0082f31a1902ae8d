/*
 * Shows one anchor's relation list for the selected tab in a vertical RecyclerView, driven by
 * UserInfoFragmentPresenter. The "tab" and "AnchorOpenId" arguments are read in onCreate.
 * onCreateView inflates the views, and onActivityCreated builds the list, the adapter and the
 * presenter, then asks for the first page. The presenter calls back through the contract:
 * setRecyclerViewData replaces or appends rows, setIsLoadingMore allows or blocks further pages,
 * and showLoading and hideLoading toggle the refresh spinner. Scrolling down to the last row asks
 * for the next page. Follow-button taps become create or delete relation calls.
 */
package com.ksyun.android.ddlive.ui.mainpage.view.maintab;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ksyun.android.ddlive.R;
import com.ksyun.android.ddlive.base.fragment.BaseNetFragment;
import com.ksyun.android.ddlive.bean.protocol.response.RelationLisResponse;
import com.ksyun.android.ddlive.log.LogUtil;
import com.ksyun.android.ddlive.protocol.apiImp.RelationApi;
import com.ksyun.android.ddlive.sdk.KsyunLiveClient;
import com.ksyun.android.ddlive.ui.mainpage.contract.UserInfoFragmentContract;
import com.ksyun.android.ddlive.ui.mainpage.presenter.UserInfoFragmentPresenter;
import com.ksyun.android.ddlive.ui.mainpage.view.maintab.Adapter.UserInfoAdapter;
import com.ksyun.android.ddlive.ui.widget.KsySwipeRefreshLayout;
import com.ksyun.android.ddlive.ui.widget.recyclerviewflexibledivider.HorizontalDividerItemDecoration;
import com.ksyun.android.ddlive.ui.widget.topsnackbar.KsyunTopSnackBar;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class UserInfoFragment extends BaseNetFragment implements UserInfoFragmentContract.View, UserInfoAdapter.ListClickListener {
    private static final String TAG = UserInfoFragment.class.getSimpleName();
    private KsySwipeRefreshLayout mSwipeRefresh;
    private RecyclerView mRecycleView;
    private List<RelationLisResponse.AnchorRelationUserInfo> mList;
    private UserInfoAdapter mAdapter;
    private UserInfoFragmentPresenter mUserInfoFragmentPresenter;
    private Context mContext;
    private int anchorOpenId;
    /**
     * -1 when the fragment has no arguments.
     */
    private int tab;
    /**
     * Starts true so the first scroll to the end can ask for a page. After that, only
     * setIsLoadingMore changes it.
     */
    private boolean isLoadingMore = true;
    private LinearLayoutManager layoutManager;
    private UserInfoUpdateListener mUpdateListener;


    public UserInfoFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        // With no bundle the tab is -1. A bundle without the key yields 0, which is
        // Bundle.getInt's default.
        tab = bundle != null ? bundle.getInt("tab") : -1;
        anchorOpenId = bundle != null ? bundle.getInt("AnchorOpenId") : 0;
    }


    @Override
    public void onResume() {
        super.onResume();
        // Page start and end are paired across onResume and onPause, using the class's simple name
        // as the page name.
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
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.ksyun_fragment_user_info, container, false);
        mRecycleView = (RecyclerView) view.findViewById(R.id.mRecycleView);
        mSwipeRefresh = (KsySwipeRefreshLayout) view.findViewById(R.id.swipe_refresh);
        // The swipe gesture is turned off, so the spinner appears only through showLoading.
        mSwipeRefresh.setEnabled(false);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Set before initRecyclerView, which passes it to the adapter.
        mContext = getActivity();
        // This same list object goes to the adapter, and setRecyclerViewData changes it in place
        // before notifying.
        mList = new ArrayList<>();
        initRecyclerView();
        RelationApi mRelationApi = new RelationApi();
        mUserInfoFragmentPresenter = new UserInfoFragmentPresenter(mRelationApi, this, mContext);
        mUserInfoFragmentPresenter.setData(tab, anchorOpenId);
        // The first request passes false, while the scroll listener passes true when it asks for
        // the next page.
        mUserInfoFragmentPresenter.getListData(false);
    }

    /**
     * Each page index runs one presenter fetch, in order: 0 for charm value, 1 for follows, 2 for
     * fans. Any other value is skipped. For example, refreshFansData(1, 2) fetches follows and
     * then fans. Before onActivityCreated the presenter is null, so nothing happens.
     */
    public void refreshFansData(int... fragmentPage) {
        if (mUserInfoFragmentPresenter != null) {
            for (int page : fragmentPage)
                switch (page) {
                    case 0:
                        mUserInfoFragmentPresenter.getCharmValueData();
                        break;
                    case 1:
                        mUserInfoFragmentPresenter.getFollowData();
                        break;
                    case 2:
                        mUserInfoFragmentPresenter.getFansData();
                        break;
                }
        }
    }

    public void initRecyclerView() {
        layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecycleView.setLayoutManager(layoutManager);
        mRecycleView.setItemAnimator(new DefaultItemAnimator()); // 动画
        // Row height does not depend on the adapter's contents, so data changes do not trigger a
        // re-measure of the RecyclerView.
        mRecycleView.setHasFixedSize(true);
        HorizontalDividerItemDecoration horizontalDividerItemDecoration = new HorizontalDividerItemDecoration.Builder(getActivity()).color(getActivity().getResources().getColor(R.color.divider_color)).build();
        mRecycleView.addItemDecoration(horizontalDividerItemDecoration);
        mAdapter = new UserInfoAdapter(mContext, mList, tab);
        mRecycleView.setAdapter(mAdapter);
        mAdapter.setListClickListener(this);
        // 滑到底部时加载更多
        mRecycleView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // With 20 rows and row 19 last visible, 19 + 1 >= 20 triggers a request. Requiring
                // dy > 0 ignores layout passes and upward scrolls. Every qualifying scroll event
                // sends a request until isLoadingMore turns false.
                int lastVisibleItem = layoutManager.findLastVisibleItemPosition();
                int totalItemCount = layoutManager.getItemCount();
                if (lastVisibleItem + 1 >= totalItemCount) {
                    if (dy > 0 && isLoadingMore) {
                        mUserInfoFragmentPresenter.getListData(true);
                    }
                }
            }
        });
    }

    @Override
    public void showLoading() {
        mSwipeRefresh.setRefreshing(true);//下载数据时显示进度条
    }

    @Override
    public void hideLoading() {
        mSwipeRefresh.setRefreshing(false);
    }

    @Override
    public void showError(String errorMsg) {

    }

    @Override
    public void emptyView() {
    }

    @Override
    public void showRecyclerView() {

    }

    @Override
    public void setRecyclerViewData(List<RelationLisResponse.AnchorRelationUserInfo> list, boolean isLoadingMore) {
        // The first page, or any other call with false, replaces the rows; later pages are
        // appended. The whole set is then redrawn.
        if (!isLoadingMore) mList.clear();
        mList.addAll(list);
        mAdapter.notifyDataSetChanged();
        if (mUpdateListener != null) {
            LogUtil.d(TAG, tab+"< >" +list.size());
            // Reports the size of the batch just received, not the running total. A page of 10
            // appended to 20 rows reports 10.
            mUpdateListener.onUserRelationNumberChange(tab, list.size());
        }
    }

    public interface UserInfoUpdateListener {
        void onUserRelationNumberChange(int index, int number);
    }

    public void setUserInfoUpdateListener(UserInfoUpdateListener listener) {
        mUpdateListener = listener;
    }


    @Override
    public void showToast(String msg) {
        KsyunTopSnackBar.make(KsyunLiveClient.sApplicationContext, msg, 3500).show();
    }

    @Override
    public void setIsLoadingMore(boolean isLoadingMore) {
        this.isLoadingMore = isLoadingMore;
    }


    @Override
    public void onFollowBtnClicked(int position, boolean followed, RelationLisResponse.AnchorRelationUserInfo userInfo) {
        // A followed user is unfollowed and any other is followed, using the tapped row's open id.
        if (followed) {
            mUserInfoFragmentPresenter.deleteRelation(userInfo.getOpenId());
        } else {
            mUserInfoFragmentPresenter.createRelation(userInfo.getOpenId());
        }

    }
}
