/*
 * Settings screen that turns each row's tap into a call on a MySetUpPresenter, which answers
 * through the view methods below: each jumpTo method starts its screen, showError shows a top
 * snackbar, isEnabledButton toggles the logout button and logoutSuccess opens the login screen.
 * The presenter is built in onCreate and gets this activity as both of its last two arguments. The
 * shop row is shown only when KsyunModuleClient.isShowShop() is true, and the network connect and
 * disconnect hooks do nothing here.
 */
package com.ksyun.android.ddlive.ui.mainpage.view.myinfo;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ksyun.android.ddlive.R;
import com.ksyun.android.ddlive.base.activity.BaseNetActivity;
import com.ksyun.android.ddlive.base.activity.ShowHtmlActivity;
import com.ksyun.android.ddlive.bean.business.GlobalInfo;
import com.ksyun.android.ddlive.module.KsyunModuleClient;
import com.ksyun.android.ddlive.protocol.apiImp.UserApi;
import com.ksyun.android.ddlive.sdk.KsyunLiveClient;
import com.ksyun.android.ddlive.ui.enterance.view.LoginActivity;
import com.ksyun.android.ddlive.ui.mainpage.contract.MySetUpContract;
import com.ksyun.android.ddlive.ui.mainpage.presenter.MySetUpPresenter;
import com.ksyun.android.ddlive.ui.widget.topsnackbar.KsyunTopSnackBar;

/**
 * 设置: edit my info, message settings, my shop (when the configuration shows shops), feedback,
 * about, and logout.
 */
public class MySetUpActivity extends BaseNetActivity implements MySetUpContract.View, View.OnClickListener {

    /**
     * Kept as a field because isEnabledButton toggles it long after onCreate has finished.
     */
    private View mLogout;
    /**
     * Set at the end of onCreate; onClick can use it without a null check because taps are only
     * delivered after onCreate returns.
     */
    private MySetUpPresenter mPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ksyun_activity_my_setup);
        ((TextView) findViewById(R.id.title)).setText(R.string.my_setup_title);
        findViewById(R.id.left_btn).setOnClickListener(this);
        findViewById(R.id.tv_my_info).setOnClickListener(this);
        findViewById(R.id.tv_message_setting).setOnClickListener(this);
        findViewById(R.id.tv_my_shop).setOnClickListener(this);
        // Decided once per creation, so a later change of isShowShop() shows only when the
        // activity is created again.
        findViewById(R.id.tv_my_shop).setVisibility(KsyunModuleClient.isShowShop() ? View.VISIBLE : View.GONE);
        findViewById(R.id.tv_feedback).setOnClickListener(this);
        findViewById(R.id.tv_about).setOnClickListener(this);
        mLogout = findViewById(R.id.btn_logout);
        mLogout.setOnClickListener(this);
        mPresenter = new MySetUpPresenter(new UserApi(), this, this);
    }

    @Override
    protected void onShowNetworkConnectUI() {
    }

    @Override
    protected void onShowNetworkDisconnectUI() {
    }

    @Override
    public void onClick(View v) {
        // One listener serves all rows, and the view id picks the presenter call.
        int id = v.getId();
        if (id == R.id.left_btn) {
            finish();
        } else if (id == R.id.tv_my_info) {
            mPresenter.myInfoClick();
        } else if (id == R.id.tv_message_setting) {
            mPresenter.messageAlertClick();
        } else if (id == R.id.tv_my_shop) {
            mPresenter.myshopsClick();
        } else if (id == R.id.tv_feedback) {
            mPresenter.feedBackClick();
        } else if (id == R.id.tv_about) {
            mPresenter.aboutClick();
        } else if (id == R.id.btn_logout) {
            // The presenter enables it again when the logout fails.
            isEnabledButton(false);
            // Runs after the button is disabled, so further taps cannot start a second logout
            // while this one is pending.
            mPresenter.exitLoginBtnClick();
        }
    }

    @Override
    public void isEnabledButton(boolean b) {
        // mLogout is assigned in onCreate, so this must not be called before it.
        mLogout.setEnabled(b);
    }

    @Override
    public void jumpToMyInfo() {
        startActivity(new Intent(this, MyInfoActivity.class));
    }

    @Override
    public void jumpToAbout() {
        Intent intent = new Intent(this, ShowHtmlActivity.class);
        intent.putExtra("isShowToolbar", true);
        // The URL is read from GlobalInfo at the moment of the tap, so it reflects whatever value
        // is held then.
        intent.putExtra("url", GlobalInfo.getAbout_url());
        intent.putExtra("title", getString(R.string.my_setup_about));
        startActivity(intent);
    }

    @Override
    public void jumpToMessageSett() {
        startActivity(new Intent(this, MessageSettingActivity.class));
    }

    @Override
    public void jumpToFeedBack() {
        startActivity(new Intent(this, FeedBackActivity.class));
    }

    @Override
    public void jumpToMyShops() {
        startActivity(new Intent(this, MyShopActivity.class));
    }

    @Override
    public void showError(String msg) {
        // The application context lets the snackbar be made without depending on this activity's
        // window; it stays up for 3500 ms.
        KsyunTopSnackBar.make(KsyunLiveClient.sApplicationContext, msg, 3500).show();
    }

    /** Signed out: only the entry screen remains. */
    @Override
    public void logoutSuccess() {
        Intent intent = new Intent(this, LoginActivity.class);
        // CLEAR_TASK only works together with NEW_TASK; clearing the task also finishes this
        // activity, which is why no finish() call follows.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }
}
