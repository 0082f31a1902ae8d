/*
 * Shows a contribution list for one anchor in a list with pull-to-refresh and paging. onCreate
 * reads the anchor id and list type from the intent extras, then setupViews builds the views and
 * asks the presenter for the first batch. The presenter drives this view through the contract
 * methods: showLoading and hideLoading toggle the refresh spinner, setRecyclerViewData puts a new
 * list on screen, and setIsLoadingMore decides whether reaching the bottom asks for more. A pull
 * gesture calls getListData with the more-flag false, and scrolling down onto the last row calls
 * it with true.
 */
package com.ksyun.android.ddlive.ui.liveplayer.view;

import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.ksyun.android.ddlive.R;
import com.ksyun.android.ddlive.base.activity.BaseNetActivity;
import com.ksyun.android.ddlive.bean.protocol.response.STQueryContributionListRsp;
import com.ksyun.android.ddlive.protocol.apiImp.RelationApi;
import com.ksyun.android.ddlive.sdk.KsyunLiveClient;
import com.ksyun.android.ddlive.ui.liveplayer.contract.CloudTicketContract;
import com.ksyun.android.ddlive.ui.liveplayer.presenter.CloudTicketPresenter;
import com.ksyun.android.ddlive.ui.liveplayer.view.Adapter.CloudTicketAdapter;
import com.ksyun.android.ddlive.ui.widget.KsySwipeRefreshLayout;
import com.ksyun.android.ddlive.ui.widget.recyclerviewflexibledivider.HorizontalDividerItemDecoration;
import com.ksyun.android.ddlive.ui.widget.topsnackbar.KsyunTopSnackBar;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class CloudTicketActivity extends BaseNetActivity implements View.OnClickListener, CloudTicketContract.View, KsySwipeRefreshLayout.OnRefreshListener {
    private static final String TAG = CloudTicketActivity.class.getSimpleName();
    private TextView mTitle;
    private ImageButton mLeft;
    private KsySwipeRefreshLayout mSwipeRefresh;
    private RecyclerView mRecyclerView;
    private LinearLayoutManager layoutManager;
    private CloudTicketAdapter mAdapter;
    private CloudTicketPresenter mPresenter;
    private List<STQueryContributionListRsp.STContributionInfo> mList;
    private int anchorOpenId;
    private int contributionType;
    /**
     * Starts true so the first scroll to the bottom can already ask for more rows; after
     * construction only setIsLoadingMore changes it.
     */
    private boolean isLoadingMore = true;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ksyun_activity_cloudticket);
        // Bundle.getInt returns 0 for a missing key, so a missing extra gives id 0 and a type that
        // selects the plain title below.
        anchorOpenId = getIntent().getExtras().getInt("Anchor_openId");
        contributionType = getIntent().getExtras().getInt("ContributionType");
        setupViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(TAG);
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(TAG);
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onShowNetworkConnectUI() {

    }

    @Override
    protected void onShowNetworkDisconnectUI() {

    }
    private void setupViews(){
        mTitle = (TextView) findViewById(R.id.title);
        mLeft = (ImageButton) findViewById(R.id.left_btn);
        // Type 1 takes the week title from resources; every other type value, including 0, gets
        // the fixed Chinese title.
        if(contributionType == 1){
            mTitle.setText(getResources().getString(R.string.activity_cloud_ticket_week_title));
        }else{
            mTitle.setText("贡献榜");
        }

        mLeft.setOnClickListener(this);
        mSwipeRefresh = (KsySwipeRefreshLayout) findViewById(R.id.swipe_refresh);
        mSwipeRefresh.setOnRefreshListener(this);
        mRecyclerView = (RecyclerView) findViewById(R.id.rv_recyclerview);
        layoutManager = new LinearLayoutManager(this);
        //设置布局管理器
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        //设置增加或删除条目的动画
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        // Tells RecyclerView that adapter changes never resize the list view itself, so it can
        // skip re-measuring when rows change.
        mRecyclerView.setHasFixedSize(true);
        //添加分割线
        mRecyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(this)
                .color(getResources().getColor(R.color.divider_color))
            .build());
        mPresenter = new CloudTicketPresenter(new RelationApi(),this,this);
        // The first request uses more=false, the same call a pull-to-refresh makes, and is issued
        // before the scroll listener exists.
        mPresenter.getListData(anchorOpenId, contributionType, false);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                //最后一个可见的item position
                int lastVisibleItem = layoutManager.findLastVisibleItemPosition();
                //获取总数
                int totalItemCount = layoutManager.getItemCount();
                // Fires when the last row is visible, e.g. 20 rows with last visible position 19
                // gives 19 + 1 >= 20; rows 0..18 visible gives 18 + 1 < 20 and nothing happens.
                if(lastVisibleItem + 1 >= totalItemCount){
                    // dy > 0 limits paging to downward scrolls, and isLoadingMore lets the
                    // presenter switch paging off.
                    if(dy > 0 && isLoadingMore){
                        mPresenter.getListData(anchorOpenId, contributionType,  true);
                    }
                }
            }
        });
    }
    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The title-bar left button only closes this screen.
        if(id == R.id.left_btn){
            finish();
        }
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
    public void showError(String errorMsg) {
    }

    @Override
    public void emptyView() {

    }

    @Override
    public void showRecyclerView() {


    }

    @Override
    public void setRecyclerViewData(List<STQueryContributionListRsp.STContributionInfo> mList,long totalNum) {
        // A new adapter replaces the old one on every call, keeping the rows on screen and so the
        // scroll position. The list passed in is the whole list shown, so appending pages means
        // passing the accumulated list.
        mAdapter = new CloudTicketAdapter(this, contributionType, mList,totalNum);
        mRecyclerView.swapAdapter(mAdapter, false);
    }

    @Override
    public void showToast(String msg) {
        KsyunTopSnackBar.make(KsyunLiveClient.sApplicationContext, msg, 3500).show();
    }

    @Override
    public void setIsLoadingMore(boolean isLoadingMore) {
        this.isLoadingMore = isLoadingMore;
    }

    /**
     * A pull always asks again with more=false, the same request as the first load in setupViews.
     */
    @Override
    public void onRefresh() {
        mPresenter.getListData(anchorOpenId, contributionType, false);
    }
}
