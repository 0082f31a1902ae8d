/*
 * Shows the current user's charm value on a profit screen. onCreate builds the toolbar and looks
 * up the single text view, then creates MyProfitPresenter with this activity as view and calls
 * getProfit. The value is not passed to the view: showProfit reads the charm from the stored user
 * info in UserInfoManager, so it shows whatever that record holds when it is called. Umeng page
 * tracking is paired in onResume and onPause.
 */
package com.ksyun.android.ddlive.ui.mainpage.view.myinfo;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.ksyun.android.ddlive.R;
import com.ksyun.android.ddlive.base.activity.BaseNetActivity;
import com.ksyun.android.ddlive.bean.dao.UserInfoManager;
import com.ksyun.android.ddlive.protocol.apiImp.UserApi;
import com.ksyun.android.ddlive.ui.mainpage.contract.MyProfitContract;
import com.ksyun.android.ddlive.ui.mainpage.presenter.MyProfitPresenter;
import com.umeng.analytics.MobclickAgent;

public class MyProfitActivity extends BaseNetActivity implements MyProfitContract.View {

    private static final String TAG = MyProfitActivity.class.getSimpleName();
    private Context mContext;
    private MyProfitPresenter mMyProfitPresenter;
    private TextView mTv_charmValue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ksyun_activity_my_profit);
        mContext = this;
        initToolbar();
        // initView must run before getProfit, since showProfit writes into mTv_charmValue, which
        // only initView assigns.
        initView();
        UserApi mUserApi = new UserApi();
        mMyProfitPresenter = new MyProfitPresenter(mUserApi, this, mContext);
        mMyProfitPresenter.getProfit();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Page start and end use the same TAG so Umeng can pair them into one visit.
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

    private void initToolbar() {
        Toolbar mToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        ImageButton mIb_back_btn = (ImageButton) findViewById(R.id.ib_back_btn);
        TextView mTv_title = (TextView) findViewById(R.id.tv_title);
        mTv_title.setText(getResources().getString(R.string.my_profit_title_text));

        //回退按钮
        mIb_back_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initView() {
        mTv_charmValue = (TextView) findViewById(R.id.tv_charmValue);
    }

    @Override
    public void showProfit() {
        // String.valueOf turns the charm number into text before it is passed to setText.
        mTv_charmValue.setText(String.valueOf(UserInfoManager.getUserInfo().getUserCharm()));
    }
}
