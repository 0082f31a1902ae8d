/*
 * Collects feedback text and a reply phone number, and leaves the submit to FeedBackPresenter. The
 * activity exposes the two fields, the progress dialog, the submit button state, toasts and
 * closing as FeedBackContract.View methods. A tap on submit disables the button before calling
 * submitFeedback, so repeated taps cannot start another request until the button is enabled again.
 * The back button and submitSuccess both close the screen.
 */
package com.ksyun.android.ddlive.ui.mainpage.view.myinfo;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ksyun.android.ddlive.R;
import com.ksyun.android.ddlive.base.activity.BaseNetActivity;
import com.ksyun.android.ddlive.protocol.apiImp.FeedbackApi;
import com.ksyun.android.ddlive.sdk.KsyunLiveClient;
import com.ksyun.android.ddlive.ui.mainpage.contract.FeedBackContract;
import com.ksyun.android.ddlive.ui.mainpage.presenter.FeedBackPresenter;
import com.ksyun.android.ddlive.ui.widget.topsnackbar.KsyunTopSnackBar;

/**
 * 意见反馈: the feedback text and a phone number to answer to.
 */
public class FeedBackActivity extends BaseNetActivity implements FeedBackContract.View, View.OnClickListener {

    private EditText mContent;
    private EditText mPhone;
    private View mSubmit;
    private FeedBackPresenter mPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ksyun_activity_feedback);
        ((TextView) findViewById(R.id.title)).setText(R.string.feed_back_title);
        findViewById(R.id.left_btn).setOnClickListener(this);
        mContent = (EditText) findViewById(R.id.et_content);
        mPhone = (EditText) findViewById(R.id.et_phone);
        mSubmit = findViewById(R.id.btn_submit);
        mSubmit.setOnClickListener(this);
        // Created last, once the fields and the button it acts on through this view exist.
        mPresenter = new FeedBackPresenter(new FeedbackApi(), this, this);
    }

    @Override
    protected void onShowNetworkConnectUI() {
    }

    @Override
    protected void onShowNetworkDisconnectUI() {
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_submit) {
            // The presenter enables it again when it is done.
            setFeedBackBtnEnabled(false);
            mPresenter.submitFeedback();
        } else {
            finish();
        }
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
    public void setFeedBackBtnEnabled(boolean enabled) {
        mSubmit.setEnabled(enabled);
    }

    @Override
    public String getFeedBackContent() {
        // Both fields are trimmed, so input made only of spaces arrives as an empty string.
        return mContent.getText().toString().trim();
    }

    @Override
    public String getPhoneNumber() {
        return mPhone.getText().toString().trim();
    }

    @Override
    public void showToast(String msg) {
        KsyunTopSnackBar.make(KsyunLiveClient.sApplicationContext, msg, 3500).show();
    }

    @Override
    public void submitSuccess() {
        // Closing here ends the screen once the presenter reports the feedback as sent.
        finish();
    }
}
