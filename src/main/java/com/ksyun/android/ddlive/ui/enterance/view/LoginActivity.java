/*
 * Shows the entry screen and turns its taps into calls on a LoginContract.Presenter, which calls
 * back through the LoginContract.View methods here to open the next screen or show a message. The
 * login and register text buttons ask the presenter to navigate. The Weibo, WeChat and QQ icons
 * share one path: login() shows a progress dialog and starts third-party authorisation for that
 * platform. The dialog stays up until showInfo or the next onResume closes it. Screens are opened
 * with plain intents, and this activity is never finished here, so back returns to it.
 */
package com.ksyun.android.ddlive.ui.enterance.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.ksyun.android.ddlive.R;
import com.ksyun.android.ddlive.apshare.login.UserInfoBundle;
import com.ksyun.android.ddlive.base.activity.BaseNetActivity;
import com.ksyun.android.ddlive.sdk.KsyunLiveClient;
import com.ksyun.android.ddlive.ui.enterance.contract.LoginContract;
import com.ksyun.android.ddlive.ui.enterance.presenter.LoginPresenter;
import com.ksyun.android.ddlive.ui.mainpage.view.LiveMainActivity;
import com.ksyun.android.ddlive.ui.widget.topsnackbar.KsyunTopSnackBar;
import com.umeng.analytics.MobclickAgent;

public class LoginActivity extends BaseNetActivity implements LoginContract.View,View.OnClickListener{

    private static final String TAG = LoginActivity.class.getSimpleName();
    /**
     * Built in onCreate only after setupViews, with this activity passed in as its view; every
     * click handler below depends on it.
     */
    private LoginContract.Presenter mPresenter;
    private TextView mTv_login;
    private TextView mTv_register;
    private ImageView login_sinaweibo;//新浪微博登陆的button
    private ImageView login_wechat;//微信登陆的button
    private ImageView login_qq;//qq登陆的button

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ksyun_activity_login);
        setupViews();
        mPresenter = new LoginPresenter(this);
    }

    @Override
    protected void onShowNetworkConnectUI() {

    }

    @Override
    protected void onShowNetworkDisconnectUI() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Closes any dialog opened by login() whenever the screen returns to the foreground, so
        // the wait cannot outlast a login flow that sends no callback.
        hideProgressDialog();
        MobclickAgent.onPageStart(TAG); //统计页面，TAG为页面名称
        MobclickAgent.onResume(this); //自动版本
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(TAG); // 保证 onPageEnd 在onPause 之前调用,因为 onPause 中会保存信息
        MobclickAgent.onPause(this);
    }

    private void setupViews(){
        mTv_login = (TextView) findViewById(R.id.tv_login);
        mTv_register = (TextView) findViewById(R.id.tv_register);
        login_sinaweibo = (ImageView) findViewById(R.id.login_sinaweibo);
        login_wechat = (ImageView) findViewById(R.id.login_wechat);
        login_qq = (ImageView) findViewById(R.id.login_qq);

        mTv_login.setOnClickListener(this);
        mTv_register.setOnClickListener(this);
        login_sinaweibo.setOnClickListener(this);
        login_wechat.setOnClickListener(this);
        login_qq.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Dispatches on view id; ids not listed here fall through and are ignored.
        int id = v.getId();
        if (id == R.id.tv_login) {//跳转至登陆界面
            mPresenter.jumpToLogin();
        } else if (id == R.id.tv_register) {//跳转至注册界面
            mPresenter.jumpToRegister();
        } else if (id == R.id.login_sinaweibo) {
            login(SinaWeibo.NAME);
        } else if (id == R.id.login_wechat) {
            login(Wechat.NAME);
        } else if (id == R.id.login_qq) {
            login(QQ.NAME);
        }
    }

    /** sinaWeibo:新浪微博登陆 qq: qq登陆 wechat: 微信登陆*/
    private void login(String platformName){
        // The dialog goes up before authorisation starts, so it covers the whole request until
        // showInfo or onResume hides it.
        showProgressDialog(getString(R.string.please_waiting));
        mPresenter.startThirdPartLoginAuth(platformName);
    }

    @Override
    public void jumpToLogin() {
        Intent intent = new Intent(LoginActivity.this, KsyunLoginActivity.class);
        startActivity(intent);
    }

    @Override
    public void jumpToRegister(UserInfoBundle mUserInfoBundle) {
        // A null bundle means there is no third-party profile, so plain registration opens;
        // otherwise the profile goes under the "activity_bundle" extra for the registration-info
        // screen to read.
        if (mUserInfoBundle == null){
            Intent intent = new Intent(LoginActivity.this, KsyunRegisterActivity.class);
            startActivity(intent);
        }else {
            Intent intent = new Intent(LoginActivity.this, KsyunRegisterInfoActivity.class);
            //将用户的个人信息传到KsyunRegisterInfoActivity中
            intent.putExtra("activity_bundle",mUserInfoBundle);
            startActivity(intent);
        }
    }

    @Override
    public void jumpToLiveMain() {
        Intent intent = new Intent(LoginActivity.this, LiveMainActivity.class);
        startActivity(intent);
    }

    @Override
    public void showInfo(String content) {
        // Hiding the dialog first means any message from the presenter, error or not, also ends
        // the wait; the snackbar is built on the application context and stays for 3500 ms.
        hideProgressDialog();
        KsyunTopSnackBar snackBar =  KsyunTopSnackBar.make(KsyunLiveClient.sApplicationContext, content, 3500);
        snackBar.show();
    }

}
