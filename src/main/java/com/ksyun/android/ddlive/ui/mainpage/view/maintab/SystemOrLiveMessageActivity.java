/*
 * Lists either system notices or go-live reminders, depending on the message type passed in the
 * launching intent. onCreate reads the type, and initTitle sets the matching title and clears that
 * category's unread flag in preferences. setupViews builds a sectioned list and asks the presenter
 * for the matching message list. The presenter delivers the results to setRecyclerViewData, which
 * swaps in the full list. The left button closes the screen.
 */
package com.ksyun.android.ddlive.ui.mainpage.view.maintab;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ksyun.android.ddlive.R;
import com.ksyun.android.ddlive.base.activity.BaseNetActivity;
import com.ksyun.android.ddlive.bean.protocol.response.MySection;
import com.ksyun.android.ddlive.sdk.KsyunLiveClient;
import com.ksyun.android.ddlive.ui.mainpage.contract.SystemorLiveMessageContract;
import com.ksyun.android.ddlive.ui.mainpage.presenter.SystemorLiveMessagePresenter;
import com.ksyun.android.ddlive.ui.mainpage.view.maintab.Adapter.SectionAdapter;
import com.ksyun.android.ddlive.utils.PreferencesUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 系统通知、开播提醒
 */
public class SystemOrLiveMessageActivity extends BaseNetActivity implements View.OnClickListener, SystemorLiveMessageContract.View {
    /**
     * Page name for the analytics start/end calls.
     */
    private static final String TAG = SystemOrLiveMessageActivity.class.getSimpleName();
    private RecyclerView mRecycleView;
    private ImageButton mBtnLeft;
    private TextView mTitle;
    private Context mContext;
    private SectionAdapter sectionAdapter;
    private ArrayList<MySection> msgArrayList;
    /**
     * Message category read from the intent, compared against the MESSAGE_SYSTEM and MESSAGE_LIVE
     * constants of HomePageMessageActivity.
     */
    private int type;

    private Intent intent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ksyun_activity_systemorlivemessage);
        mContext=this;
        intent=getIntent();
        // Read before initTitle and setupViews because both branch on it.
        type=intent.getExtras().getInt(HomePageMessageActivity.MESSAGE_TYPE);
        initTitle();
        setupViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(TAG);
        // The page-level and session-level analytics calls are paired, one set here and one set in
        // onPause.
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

    //总标题
    private void initTitle() {
        /**
         * 当type=1时，标题显示"系统信息"
         * 当type=2时，标题显示"开播提醒"
         */
        if (type == HomePageMessageActivity.MESSAGE_SYSTEM) {
            mTitle = (TextView) findViewById(R.id.title);
            mTitle.setText(getResources().getString(R.string.system_message_title));
            // Writing false under the "SystemMessage" key marks system messages as seen once this
            // screen opens. For a type matching neither constant, no title is set and no flag is
            // cleared.
            PreferencesUtil.putBoolean(KsyunLiveClient.sApplicationContext, "SystemMessage", false);
        }
        if (type == HomePageMessageActivity.MESSAGE_LIVE) {
            mTitle = (TextView) findViewById(R.id.title);
            mTitle.setText(getResources().getString(R.string.live_message_title));
            PreferencesUtil.putBoolean(KsyunLiveClient.sApplicationContext, "LivingMessage", false);
        }
        mBtnLeft = (ImageButton) findViewById(R.id.left_btn);
        mBtnLeft.setOnClickListener(this);
    }

    private void setupViews() {
        mRecycleView = (RecyclerView) findViewById(R.id.rv_list);
        mRecycleView.setLayoutManager(new LinearLayoutManager(this));
        // The presenter takes this activity as its view, so results come back through
        // setRecyclerViewData.
        SystemorLiveMessagePresenter systemorLiveMessagePresenter = new SystemorLiveMessagePresenter(this, this);

        msgArrayList = new ArrayList<>();

        // The adapter gets separate layouts for content rows and section headers, plus the type,
        // over the same list that setRecyclerViewData later refills.
        sectionAdapter = new SectionAdapter(this, R.layout.ksyun_item_section_content, R.layout.ksyun_def_section_head, msgArrayList, type);
        sectionAdapter.setOnRecyclerViewItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int i) {

            }
        });
        mRecycleView.setAdapter(sectionAdapter);
        // Any type other than MESSAGE_SYSTEM, including unknown values, falls through to the
        // live-message query.
        if (type == HomePageMessageActivity.MESSAGE_SYSTEM) {
            systemorLiveMessagePresenter.doQuerySystemMessageListAction();
        } else {
            systemorLiveMessagePresenter.doQueryLiveMessageListAction();
        }

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.left_btn) {
            finish();
        }
    }

    @Override
    public void emptyView() {

    }

    @Override
    public void showRecyclerView() {

    }

    @Override
    public void showError(String message) {

    }

    @Override
    public void setRecyclerViewData(List<MySection> systemOrLiveMessageArrayList) {
        // Always replaces the whole list, because this screen has no paging.
        msgArrayList.clear();
        msgArrayList.addAll(systemOrLiveMessageArrayList);
        sectionAdapter.notifyDataSetChanged();
    }

    @Override
    public void onRefreshComplete() {

    }
}
