/*
 * The phone registration screen, a passive view for KsyunRegisterPresenter. onCreate binds the
 * widgets, sends every click through onClick to the presenter, and hands the three input fields to
 * the presenter's text watcher. The presenter then drives the screen through the MvpView methods:
 * it enables buttons, shows the resend countdown and errors, shows loading, and finally moves to
 * the profile page. Password masking is the only state this class keeps itself.
 */
package com.ksyun.android.ddlive.ui.enterance.view;

import android.content.Intent;
import android.os.Bundle;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ksyun.android.ddlive.R;
import com.ksyun.android.ddlive.base.activity.BaseActivity;
import com.ksyun.android.ddlive.base.activity.ShowHtmlActivity;
import com.ksyun.android.ddlive.bean.business.GlobalInfo;
import com.ksyun.android.ddlive.protocol.apiImp.UserApi;
import com.ksyun.android.ddlive.sdk.KsyunLiveClient;
import com.ksyun.android.ddlive.ui.enterance.contract.KsyunRegisterContract;
import com.ksyun.android.ddlive.ui.enterance.presenter.KsyunRegisterPresenter;
import com.ksyun.android.ddlive.ui.widget.topsnackbar.KsyunTopSnackBar;

/**
 * 手机号注册界面. A phone number may come prefilled under "phoneNumber".
 */
public class KsyunRegisterActivity extends BaseActivity implements KsyunRegisterContract.MvpView, View.OnClickListener {

    /**
     * Bound once in onCreate; every view method below assumes onCreate has already run.
     */
    private EditText mPhoneEdit;
    private EditText mVerifyCodeEdit;
    private EditText mPasswordEdit;
    private Button mVerifyBtn;
    private Button mRegisterBtn;
    private ImageView mClearPhoneNum;
    private ImageView mShowPassword;
    /** The password field starts masked. */
    private boolean mPasswordVisibility = false;
    private KsyunRegisterPresenter mPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ksyun_activity_register);
        ((TextView) findViewById(R.id.title)).setText(R.string.ksyun_register_title);
        mPhoneEdit = (EditText) findViewById(R.id.et_phone);
        mVerifyCodeEdit = (EditText) findViewById(R.id.et_verification_code);
        mPasswordEdit = (EditText) findViewById(R.id.et_password);
        mVerifyBtn = (Button) findViewById(R.id.btn_send_verify);
        mRegisterBtn = (Button) findViewById(R.id.btn_register);
        mClearPhoneNum = (ImageView) findViewById(R.id.iv_clearPhoneNum);
        mShowPassword = (ImageView) findViewById(R.id.iv_showpassword);
        findViewById(R.id.left_btn).setOnClickListener(this);
        findViewById(R.id.tv_agreement).setOnClickListener(this);
        mVerifyBtn.setOnClickListener(this);
        mRegisterBtn.setOnClickListener(this);
        mClearPhoneNum.setOnClickListener(this);
        mShowPassword.setOnClickListener(this);

        // The activity is both the view and the third constructor argument; the presenter gets a
        // fresh UserApi for its requests.
        mPresenter = new KsyunRegisterPresenter(this, new UserApi(), this);
        // All three fields go to one watcher, passed in this order: verify code, password, phone.
        mPresenter.addPhoneNumTextListener(mVerifyCodeEdit, mPasswordEdit, mPhoneEdit);
        // Both buttons start disabled; after this only the presenter's watcher and callbacks
        // change them.
        disableVerifyBtn();
        ChangeRegisterBtn(false);
        // Set after the watcher, so the buttons follow the prefilled number.
        String phoneNumber = getIntent().getStringExtra("phoneNumber");
        // The extra is null when this screen opens without a number, and the field then stays
        // empty.
        if (phoneNumber != null) {
            mPhoneEdit.setText(phoneNumber);
        }
    }

    @Override
    public void onClick(View v) {
        // Ids not listed here are ignored.
        int id = v.getId();
        if (id == R.id.btn_send_verify) {
            mPresenter.sendVerifyCodeAction();
        } else if (id == R.id.btn_register) {
            mPresenter.doRegisterAction();
        } else if (id == R.id.iv_clearPhoneNum) {
            mPresenter.clearPhoneNum();
        } else if (id == R.id.iv_showpassword) {
            mPresenter.changePasswordVisibility();
        } else if (id == R.id.tv_agreement) {
            mPresenter.jumpToServiceAgreement();
        } else if (id == R.id.left_btn) {
            // The title bar's back button only closes this screen.
            finish();
        }
    }

    @Override
    public String getPhoneNumberStr() {
        return mPhoneEdit.getText().toString();
    }

    @Override
    public String getVerifyStr() {
        return mVerifyCodeEdit.getText().toString();
    }

    @Override
    public String getPasswordStr() {
        return mPasswordEdit.getText().toString();
    }

    @Override
    public void disableVerifyBtn() {
        mVerifyBtn.setEnabled(false);
        // The grey background goes with the disabled state; enableVerifyBtn switches both back.
        mVerifyBtn.setBackgroundResource(R.drawable.ksyun_btn_verification_code_bg_gary);
    }

    @Override
    public void enableVerifyBtn() {
        mVerifyBtn.setEnabled(true);
        mVerifyBtn.setBackgroundResource(R.drawable.ksyun_btn_verification_code_bg);
    }

    @Override
    public void isEnableVerifyBtn(boolean enable) {
        if (enable) {
            enableVerifyBtn();
        } else {
            disableVerifyBtn();
        }
    }

    /** "重新发送(59)" while counting down; the plain label at the last second. */
    @Override
    public void showTimerLeft(long seconds) {
        String label = getString(R.string.register_send_again);
        // seconds=59 shows the label followed by "(59)"; seconds=1 or less shows the bare label,
        // ready to send again.
        mVerifyBtn.setText(seconds <= 1 ? label : label + "(" + seconds + ")");
    }

    @Override
    public void showFieldError(String failMsg) {
        showSnackBar(failMsg);
    }

    @Override
    public void showVerifyCodeSendError() {
        showSnackBar(getString(R.string.getbackpsw_verifty_code_error));
    }

    @Override
    public void showRegisterActionFailed(String failReason) {
        showSnackBar(failReason);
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
    public void isClearPhoneNumIconVisiblity(boolean isDisplay) {
        // GONE rather than INVISIBLE, so the hidden icon takes no space.
        mClearPhoneNum.setVisibility(isDisplay ? View.VISIBLE : View.GONE);
    }

    @Override
    public void ChangeRegisterBtn(boolean isEnable) {
        // Selected drives the button's look and enabled decides whether it takes clicks, so both
        // are set together.
        mRegisterBtn.setSelected(isEnable);
        mRegisterBtn.setEnabled(isEnable);
    }

    @Override
    public void clearPhoneNumberInput() {
        mPhoneEdit.setText("");
    }

    @Override
    public void changePasswordVisibility() {
        // A flip, not a set: each call switches between masked and shown, starting from masked.
        mPasswordVisibility = !mPasswordVisibility;
        mShowPassword.setSelected(mPasswordVisibility);
        mPasswordEdit.setTransformationMethod(mPasswordVisibility
                ? HideReturnsTransformationMethod.getInstance() : PasswordTransformationMethod.getInstance());
        // Puts the cursor back at the end of the text after the display mode changes.
        mPasswordEdit.setSelection(mPasswordEdit.getText().length());
    }

    /** There is no permission page; nothing on this screen asks for one. */
    @Override
    public void jumpToPermissionPage() {
    }

    /** Registered and signed in: the profile comes next, and back must not return to this form. */
    @Override
    public void jumpToRegisterInfoPage() {
        startActivity(new Intent(this, KsyunRegisterInfoActivity.class));
        finish();
    }

    @Override
    public void ServiceAgreement() {
        Intent intent = new Intent(this, ShowHtmlActivity.class);
        intent.putExtra("isShowToolbar", true);
        // The agreement page address comes from GlobalInfo, not from this screen.
        intent.putExtra("url", GlobalInfo.getUser_protocol());
        intent.putExtra("title", getString(R.string.ksyun_register_agreement));
        startActivity(intent);
    }

    private void showSnackBar(String text) {
        // Uses the application context rather than this activity.
        KsyunTopSnackBar.make(KsyunLiveClient.sApplicationContext, text, 3500).show();
    }
}
