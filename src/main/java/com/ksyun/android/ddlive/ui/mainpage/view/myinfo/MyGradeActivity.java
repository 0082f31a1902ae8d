/*
 * Shows the user's grade as a level number, an "experience/critical" text and a round progress
 * ring. onCreate creates a MyGradePresenter with this activity as its view and asks it for the
 * grade. The answer comes back through showMyGrade, which fills the views that setupViews looked
 * up. The other view callbacks either do nothing or show a top snackbar, and the onResume and
 * onPause hooks report page time to Umeng analytics.
 */
package com.ksyun.android.ddlive.ui.mainpage.view.myinfo;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.ksyun.android.ddlive.R;
import com.ksyun.android.ddlive.base.activity.BaseNetActivity;
import com.ksyun.android.ddlive.bean.protocol.response.MyGradeResponse;
import com.ksyun.android.ddlive.protocol.apiImp.UserApi;
import com.ksyun.android.ddlive.sdk.KsyunLiveClient;
import com.ksyun.android.ddlive.ui.mainpage.contract.MyGradeContract;
import com.ksyun.android.ddlive.ui.mainpage.presenter.MyGradePresenter;
import com.ksyun.android.ddlive.ui.widget.RoundProgressBar;
import com.ksyun.android.ddlive.ui.widget.topsnackbar.KsyunTopSnackBar;
import com.umeng.analytics.MobclickAgent;

public class MyGradeActivity extends BaseNetActivity implements MyGradeContract.View {
    /**
     * The simple class name is the page name for Umeng; onPageStart in onResume and onPageEnd in
     * onPause must use the same value so the two calls pair up.
     */
    private static final String TAG = MyGradeActivity.class.getSimpleName();
    private MyGradePresenter mPresenter;
    private TextView mLevel;
    private TextView mValue;
    private RoundProgressBar mProgressbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ksyun_activity_my_grade);
        UserApi mUserApi = new UserApi();
        mPresenter = new MyGradePresenter(mUserApi, this, this);
        // The grade request is sent before setupViews runs; showMyGrade writes to mProgressbar,
        // mLevel and mValue, and only setupViews assigns those fields.
        mPresenter.doGetMyGradeAction();

        initToolbar();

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

    private void setupViews() {
        mLevel = (TextView) findViewById(R.id.tv_level);
        mValue = (TextView) findViewById(R.id.tv_value);
        mProgressbar = (RoundProgressBar) findViewById(R.id.progressbar);
        // The ring is drawn 14 units wide, with the primary colour over the global background
        // colour, and its own text turned off.
        mProgressbar.setRoundWidth(14);
        mProgressbar.setCircleProgressColor(getResources().getColor(R.color.live_primary_colors));
        mProgressbar.setCircleColor(getResources().getColor(R.color.global_background));
        mProgressbar.setTextIsDisplayable(false);
    }

    private void initToolbar() {
        Toolbar mToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        ImageButton mIb_back_btn = (ImageButton) findViewById(R.id.ib_back_btn);
        TextView mTv_title = (TextView) findViewById(R.id.tv_title);
        mTv_title.setText("我的等级");
        //回退按钮
        mIb_back_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void ShowToast(String message) {
        // The snackbar is built on the application context, not on this activity.
        KsyunTopSnackBar.make(KsyunLiveClient.sApplicationContext, message, 3500).show();
    }

    @Override
    public void showMyGrade(MyGradeResponse rspObject) {
        // The maximum is set before the progress so the experience is measured against the
        // critical value; for example experience 30 with critical 100 shows "30/100" and fills the
        // ring to 30 of 100.
        mProgressbar.setMax(rspObject.getCriticalValue());
        // Adding an empty string turns the level into text before it is passed to setText.
        mLevel.setText(rspObject.getLevel() + "");
        mValue.setText(rspObject.getExperienceValue() + "/" + rspObject.getCriticalValue());
        mProgressbar.setProgress(rspObject.getExperienceValue());
    }
}
