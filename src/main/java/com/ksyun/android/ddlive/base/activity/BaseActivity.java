package com.ksyun.android.ddlive.base.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.ksyun.android.ddlive.bean.dao.UserInfoManager;
import com.ksyun.android.ddlive.eventbus.KsyunEventBus;
import com.ksyun.android.ddlive.protocol.apiImp.BaseParser;
import com.ksyun.android.ddlive.ui.enterance.view.LoginActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Root of the app's activities. It is registered on the EventBus from onCreate to onDestroy, so
 * subclasses may declare @Subscribe methods. Subclasses set their own content view.
 */
public abstract class BaseActivity extends AppCompatActivity {
    private ProgressDialog mProgressDialog;
    private boolean mIsResumed;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mIsResumed = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        mIsResumed = false;
    }

    @Override
    protected void onDestroy() {
        hideProgressDialog();
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    public void showProgressDialog(String msg) {
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(this);
            mProgressDialog.setCancelable(false);
        }
        mProgressDialog.setMessage(msg);
        mProgressDialog.show();
    }

    public void hideProgressDialog() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    public void switchActivityByClass(Class<?> cls) {
        startActivity(new Intent(this, cls));
    }

    /**
     * A rejected cookie ends the session: only the activity in front acts, it clears the stored
     * user and opens the login screen in a new task. The work is posted, so a screen that is
     * already leaving for the login screen by itself (the splash) is left alone.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onResponseEvent(KsyunEventBus.EventResponse event) {
        if (event.getErrorCode() == BaseParser.ERR_COOKIE_CHECK_FAILED && mIsResumed) {
            getWindow().getDecorView().post(new Runnable() {
                @Override
                public void run() {
                    if (!isFinishing()) {
                        UserInfoManager.clearUserInfo();
                        Intent intent = new Intent(BaseActivity.this, LoginActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);
                    }
                }
            });
        }
    }
}
