/*
 * Runs app start-up: it fetches global config in the background, lets SplashPresenter decide
 * whether a start-page ad exists, and then routes the user on. With an ad, showAdImage shows a
 * locally stored image and starts a one-shot countdown; without one, routing begins at once.
 * Routing depends on connectivity. Online, it requests runtime permissions on Android M and newer,
 * then hands the cookie check to the presenter. Offline, it picks the main or login screen from
 * the stored cookie alone. Tapping the ad cancels the countdown and opens the ad page instead.
 * Every jump finishes this activity.
 */
package com.ksyun.android.ddlive.ui.enterance.view;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.facebook.drawee.view.SimpleDraweeView;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;
import com.ksyun.android.ddlive.R;
import com.ksyun.android.ddlive.base.activity.BaseActivity;
import com.ksyun.android.ddlive.base.activity.ShowHtmlActivity;
import com.ksyun.android.ddlive.bean.business.GlobalInfo;
import com.ksyun.android.ddlive.bean.business.StartPageInfo;
import com.ksyun.android.ddlive.bean.dao.UserInfoManager;
import com.ksyun.android.ddlive.image.ImageLoader;
import com.ksyun.android.ddlive.net.response.KsvcHttpCallback;
import com.ksyun.android.ddlive.net.util.KsvcHttpError;
import com.ksyun.android.ddlive.protocol.apiImp.BaseParser;
import com.ksyun.android.ddlive.protocol.apiImp.UniversalApi;
import com.ksyun.android.ddlive.protocol.apiImp.UserApi;
import com.ksyun.android.ddlive.sdk.KsyunLiveClient;
import com.ksyun.android.ddlive.ui.enterance.contract.SplashContract;
import com.ksyun.android.ddlive.ui.enterance.presenter.SplashPresenter;
import com.ksyun.android.ddlive.ui.mainpage.view.LiveMainActivity;
import com.ksyun.android.ddlive.ui.widget.topsnackbar.KsyunTopSnackBar;
import com.ksyun.android.ddlive.utils.ConnectionUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

/**
 * 启动页,如果cookies还在效力,直接主界面,否则跳转至登录界面
 */
public class SplashActivity extends BaseActivity implements SplashContract.View{

    private static final String TAG = SplashActivity.class.getSimpleName();
    private SplashContract.Presenter mPresenter;
    /**
     * One timer serves the ad countdown; onDestroy and showAdWebView cancel it so that only one
     * screen ever follows the splash.
     */
    private Timer timer = new Timer();
    private SimpleDraweeView adImage;
    /**
     * Kept by showAdImage so the ad click handler can read the ad's URL.
     */
    private StartPageInfo startPageInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTheme(R.style.AppThemeExpand);
        setContentView(R.layout.ksyun_activity_splash);
        // Fire-and-forget: a parsed result is stored through UserInfoManager on success, failures
        // are ignored, and start-up never waits for it.
        queryGlobalConfig();
        // initMVP must come before initUi, because initUi calls mPresenter.onCreate.
        initMVP();
        initUi();
    }

    private void initUi() {
        // adImage is found before the presenter starts, because showAdImage dereferences it.
        adImage = (SimpleDraweeView) findViewById(R.id.ad_image);
        mPresenter.onCreate();
    }

    private void initMVP() {
        mPresenter = new SplashPresenter(new UserApi(), this, getApplicationContext());
    }


    private void onCountDownTimeFinished() {
        // Without a network the server cannot be asked, so a non-empty stored cookie alone
        // decides: for example, any saved cookie leads to LiveMainActivity, and an empty or
        // missing one leads to LoginActivity.
        if (ConnectionUtil.isNetworkConnected(KsyunLiveClient.sApplicationContext)){
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // judgeCookie runs whatever the report says, so denying camera, storage or
                // phone-state access does not block start-up.
                Dexter.checkPermissions(new MultiplePermissionsListener() {
                    @Override public void onPermissionsChecked(MultiplePermissionsReport report) {
                        judgeCookie();
                    }

                    @Override public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
                        // Shows a message, then asks again; onPermissionsChecked follows. An unused
                        // token would leave the splash waiting for ever.
                        KsyunTopSnackBar snackBar =  KsyunTopSnackBar.make(KsyunLiveClient.sApplicationContext, SplashActivity.this.getResources().getString(R.string.user_not_give_permission), 3500);
                        snackBar.show();
                        token.continuePermissionRequest();
                    }
                }, "android.permission.CAMERA", "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_PHONE_STATE");
            } else {
                // Below M, permissions are granted at install, so the cookie check can run at
                // once.
                judgeCookie();
            }
        }else{
            if (!TextUtils.isEmpty(UserInfoManager.getCookie())){
                jumpToLiveMain();
            }else {
                jumpToLogin();
            }
        }
    }

    /**
     * 获取全局配置信息
     */
    private void queryGlobalConfig(){
        new UniversalApi().queryGlobalConfigRequest(new KsvcHttpCallback() {
            @Override
            public void onSuccess(JSONObject response) {
                GlobalInfo info = BaseParser.parseGlobalInfo(response);
                UserInfoManager.setGlobalInfo(info);
            }

            @Override
            public void onFailure(KsvcHttpError ksvcHttpError) {
            }
        });
    }


    private void judgeCookie(){
        mPresenter.judgeCookie();
        // The Umeng scenario type is set only once the online path is taken.
        MobclickAgent.setScenarioType(SplashActivity.this,  MobclickAgent.EScenarioType.E_UM_NORMAL);
    }


    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(TAG); //统计页面，TAG为页面名称
        MobclickAgent.onResume(this); //自动版本
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(TAG); // 保证 onPageEnd 在onPause 之前调用,因为 onPause 中会保存信息
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A splash left by back must not open the next screen when the countdown ends.
        timer.cancel();
    }

    @Override
    public void jumpToLogin() {
        // Each jump finishes the splash, so back from the next screen leaves the app instead of
        // replaying the splash.
        Intent intent = new Intent(SplashActivity.this,LoginActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    public void jumpToLiveMain() {
        Intent intent = new Intent(SplashActivity.this,LiveMainActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    public void jumpToKsyunRegisterInfo() {
        Intent intent = new Intent(SplashActivity.this, KsyunRegisterInfoActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    public void showAdImage(StartPageInfo startPageInfo) {
        // A null value means there is no ad, so routing starts immediately without the countdown.
        if (startPageInfo == null){
            onCountDownTimeFinished();
        }else {
            this.startPageInfo = startPageInfo;
            adImage.setVisibility(View.VISIBLE);
            ImageLoader.loadImage(adImage, "file://" + startPageInfo.getLocalImagePath());
            // getStayTime is the delay in milliseconds; the task runs once, so for example 3000
            // shows the ad for three seconds before routing.
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    onCountDownTimeFinished();
                }
            }, startPageInfo.getStayTime());

            adImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showAdWebView();
                }
            });
        }
    }

    public void showAdWebView(){
        // The ad page opens only when the ad has a non-empty URL; getImageUrl serves as the page
        // address, while the image itself comes from the local path.
        if (startPageInfo != null && !TextUtils.isEmpty(startPageInfo.getImageUrl())){
            // The countdown must not open the next screen over the ad page.
            timer.cancel();
            Intent showIntent = new Intent(SplashActivity.this, ShowHtmlActivity.class);
            Bundle bundle = new Bundle();
            bundle.putBoolean("isShowToolbar",true);//显示Toobar
            bundle.putString("url",startPageInfo.getImageUrl());
            bundle.putString("title",SplashActivity.this.getResources().getString(R.string.app_name));
            showIntent.putExtras(bundle);
            startActivity(showIntent);
            // Finishing here means that leaving the ad page does not return to the splash.
            finish();
        }
    }

}
