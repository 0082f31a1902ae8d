/*
 * Shows a paged list of users through a UserInfoAdapter that shares mList. MyRelationPresenter
 * fetches the pages: onCreate sets the tab and the user with setData and asks for the first page.
 * A downward scroll to the end asks for the next page while mIsLoadingMore is true. A follow tap
 * is sent as deleteRelation or createRelation with the row's position, and the success callbacks
 * flip only that row's flag and redraw it.
 */
package com.ksyun.android.ddlive.ui.mainpage.view.myinfo;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.ksyun.android.ddlive.R;
import com.ksyun.android.ddlive.base.activity.BaseNetActivity;
import com.ksyun.android.ddlive.bean.protocol.response.RelationLisResponse;
import com.ksyun.android.ddlive.protocol.apiImp.RelationApi;
import com.ksyun.android.ddlive.ui.mainpage.contract.MyRelationContract;
import com.ksyun.android.ddlive.ui.mainpage.presenter.MyRelationPresenter;
import com.ksyun.android.ddlive.ui.mainpage.view.maintab.Adapter.UserInfoAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A user's follow list ("TAB_RELATION" 1) or fans list (2); the user is "KEY_OPEN_ID". More rows
 * load when the list is scrolled to its end.
 */
public class MyRelationActivity extends BaseNetActivity implements MyRelationContract.View,
        UserInfoAdapter.ListClickListener {

    private final List<RelationLisResponse.AnchorRelationUserInfo> mList = new ArrayList<>();
    private UserInfoAdapter mAdapter;
    private TextView mEmpty;
    private MyRelationPresenter mPresenter;
    /**
     * Starts true so the first scroll to the end can ask for more; the presenter sets it through
     * setIsLoadingMore, and while it is false scrolling starts no request.
     */
    private boolean mIsLoadingMore = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ksyun_activity_my_relation);
        Bundle extras = getIntent().getExtras();
        // A missing extra reads as 0; the title shows the fans text only for 2, and the follow
        // text for any other value.
        int tab = extras.getInt("TAB_RELATION");
        ((TextView) findViewById(R.id.title)).setText(tab == 2
                ? R.string.tab_myinfofragment_fannumber_text : R.string.tab_myinfofragment_concernednum_text);
        findViewById(R.id.left_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mEmpty = (TextView) findViewById(R.id.tv_empty);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.rv_list);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        mAdapter = new UserInfoAdapter(this, mList, tab);
        mAdapter.setListClickListener(this);
        recyclerView.setAdapter(mAdapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // With 20 rows, last visible position 19 gives 19 + 1 >= 20, so a downward scroll
                // there loads the next page.
                if (dy > 0 && mIsLoadingMore
                        && layoutManager.findLastVisibleItemPosition() + 1 >= layoutManager.getItemCount()) {
                    mPresenter.getListData(true);
                }
            }
        });
        mPresenter = new MyRelationPresenter(new RelationApi(), this, this);
        // The tab and the user are set before the first page is requested, so that request knows
        // which list to fetch.
        mPresenter.setData(tab, extras.getInt("KEY_OPEN_ID"));
        mPresenter.getListData(false);
    }

    @Override
    protected void onShowNetworkConnectUI() {
    }

    @Override
    protected void onShowNetworkDisconnectUI() {
    }

    @Override
    public void setIsLoadingMore(boolean isLoadingMore) {
        mIsLoadingMore = isLoadingMore;
    }

    @Override
    public void showLoading() {
        showProgressDialog(getString(R.string.please_waiting));
    }

    @Override
    public void hideLoading() {
        hideProgressDialog();
    }

    @Override
    public void setRecyclerViewData(List<RelationLisResponse.AnchorRelationUserInfo> list, boolean isLoadingMore) {
        // A first page (isLoadingMore false) replaces the rows and a further page is appended; the
        // placeholder shows only when the combined list is empty.
        if (!isLoadingMore) {
            mList.clear();
        }
        mList.addAll(list);
        mAdapter.notifyDataSetChanged();
        mEmpty.setVisibility(mList.isEmpty() ? View.VISIBLE : View.GONE);
    }

    /** Also after a failed page: the rows already shown stay. */
    @Override
    public void emptyView() {
        mEmpty.setVisibility(mList.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void cancelFollowSuccess(int position) {
        // Only that row's flag changes and only that row is redrawn, which also changes the
        // followed value its button sends on the next tap.
        mList.get(position).setRelationValue(false);
        mAdapter.notifyItemChanged(position);
    }

    @Override
    public void addFollowSuccess(int position) {
        mList.get(position).setRelationValue(true);
        mAdapter.notifyItemChanged(position);
    }

    @Override
    public void onFollowBtnClicked(int position, boolean followed, RelationLisResponse.AnchorRelationUserInfo userInfo) {
        // followed true means the user is already followed, so the tap unfollows; the position
        // goes along so the success callback can update that row.
        if (followed) {
            mPresenter.deleteRelation(userInfo.getOpenId(), position);
        } else {
            mPresenter.createRelation(userInfo.getOpenId(), position);
        }
    }
}
