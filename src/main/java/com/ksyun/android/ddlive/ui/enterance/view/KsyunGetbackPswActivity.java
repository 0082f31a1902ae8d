/*
 * Password-recovery screen that acts as the view for KsyunGetbackpswPresenter. Clicks are
 * forwarded to the presenter, which watches the phone, password and code fields and calls back
 * here to enable buttons, run the resend countdown, show errors in a top snack bar and change
 * screens. A phone number passed under "PHONENUM", which the login screen sends, prefills the
 * phone field and enables the send-code button. A successful reset ends on the live main page with
 * the task cleared, and alertDialog offers a jump to registration carrying the typed number.
 */
package com.ksyun.android.ddlive.ui.enterance.view;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ksyun.android.ddlive.R;
import com.ksyun.android.ddlive.base.activity.BaseActivity;
import com.ksyun.android.ddlive.protocol.apiImp.UserApi;
import com.ksyun.android.ddlive.sdk.KsyunLiveClient;
import com.ksyun.android.ddlive.ui.enterance.contract.KsyunGetbackPswContract;
import com.ksyun.android.ddlive.ui.enterance.presenter.KsyunGetbackpswPresenter;
import com.ksyun.android.ddlive.ui.mainpage.view.LiveMainActivity;
import com.ksyun.android.ddlive.ui.widget.topsnackbar.KsyunTopSnackBar;
import com.ksyun.android.ddlive.utils.DialogUtil;
import com.umeng.analytics.MobclickAgent;

/**
 * 找回密码界面
 */

public class KsyunGetbackPswActivity extends BaseActivity implements KsyunGetbackPswContract.MvpView, View.OnClickListener {
    private static final String TAG = KsyunGetbackPswActivity.class.getSimpleName();
    private EditText mPhoneEdit;
    private EditText mVerificationCodeEdit;
    private EditText mPasswordEdit;
    private TextView mForgetPasswordTv;
    private Button mLoginBtn;
    private Button mVerifyBtn;
    private ImageView mShowpw;
    /**
     * True means the next toggle will mask the text; changePasswordVisibility flips the flag
     * before applying it.
     */
    private boolean mPasswordVisibility = true;
    private ImageView mClearPhoneNum;
    /**
     * These two fields are refreshed on every getter call and only hold the last value read.
     */
    private String mPassWord;
    private String mPhoneNum;
    private KsyunGetbackpswPresenter mPresenter;
    private Toast mToast;
    private TextView mTitle;
    /**
     * Null when the activity was started without the "PHONENUM" extra.
     */
    private String phonenum;
    private ImageButton mLeftBtn;
    private ImageView iv_phone;
    private ImageView iv_password;
    private ImageView iv_verification;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ksyun_activity_get_back_password);
        // Read before initViews, because initViews uses it to prefill the phone field and choose
        // the send-code button's starting state.
        phonenum = getIntent().getStringExtra("PHONENUM");
        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(TAG); //统计页面
        MobclickAgent.onResume(this);       //统计时长
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(TAG);
        MobclickAgent.onPause(this);
    }

    private void initViews() {
        mPhoneEdit = (EditText) findViewById(R.id.et_phone);
        mVerificationCodeEdit = (EditText) findViewById(R.id.et_verification_code);
        mPasswordEdit = (EditText) findViewById(R.id.et_password);
        mForgetPasswordTv = (TextView) findViewById(R.id.tv_forget_password);
        mLoginBtn = (Button) findViewById(R.id.btn_login);
        mVerifyBtn = (Button) findViewById(R.id.btn_send_verify);
        mShowpw = (ImageView) findViewById(R.id.iv_showpassword);
        mClearPhoneNum = (ImageView) findViewById(R.id.iv_clearPhoneNum);
        mTitle = (TextView) findViewById(R.id.title);
        mTitle.setText(getResources().getString(R.string.foget_send_again));
        mLeftBtn = (ImageButton) findViewById(R.id.left_btn);
        iv_phone = (ImageView) findViewById(R.id.iv_phone);
        iv_password = (ImageView) findViewById(R.id.iv_password);
        iv_verification = (ImageView) findViewById(R.id.iv_verification);

        if (mLoginBtn != null) {
            mLoginBtn.setOnClickListener(this);
        }

        if (mVerifyBtn != null) {
            mVerifyBtn.setOnClickListener(this);
        }

        if (mShowpw != null) {
            mShowpw.setOnClickListener(this);
        }

        if (mClearPhoneNum != null) {
            mClearPhoneNum.setOnClickListener(this);
        }

        if (mLeftBtn != null) {
            mLeftBtn.setOnClickListener(this);
        }

        // Created only after the edit texts are looked up, since the presenter attaches its text
        // listeners to those same instances.
        mPresenter = new KsyunGetbackpswPresenter(this, new UserApi(), this);
        mPresenter.addPhoneNumTextListener(mPhoneEdit, mPasswordEdit, mVerificationCodeEdit);

        // Only null disables the button; an empty string from the intent still enables it and
        // leaves the field empty.
        if (phonenum != null) {
            mPhoneEdit.setText(phonenum);
            enableVerifyBtn();
        } else {
            disableVerifyBtn();
        }

        // The confirm button starts disabled and stays so until the presenter calls
        // ChangeRegisterBtn(true).
        mLoginBtn.setEnabled(false);

        // Each focus listener marks its field's icon as selected while the field has focus, so the
        // icon can show a highlighted state.
        mPhoneEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b) {
                    //获取焦点
                    iv_phone.setSelected(true);
                } else {
                    //失去焦点
                    iv_phone.setSelected(false);
                }
            }
        });

        mPasswordEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b) {
                    //获取焦点
                    iv_password.setSelected(true);
                } else {
                    //失去焦点
                    iv_password.setSelected(false);
                }
            }
        });
        mVerificationCodeEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b) {
                    //获取焦点
                    iv_verification.setSelected(true);
                } else {
                    //失去焦点
                    iv_verification.setSelected(false);
                }
            }
        });

    }

    @Override
    public void disableVerifyBtn() {
        // The background is swapped to the gray variant together with disabling, so the button's
        // look matches its state.
        mVerifyBtn.setEnabled(false);
        mVerifyBtn.setBackgroundResource(R.drawable.ksyun_btn_verification_code_bg_gary);
    }

    @Override
    public void showTimerLeft(long timeLeftSecond) {
        // The count is cast to int. At 1 the plain resend label and the normal background come
        // back; at any other value, such as 45, the label is followed by "(45)". Only the text and
        // background change here; enabled state is set by enableVerifyBtn or disableVerifyBtn.
        if (((int) timeLeftSecond) == 1) {
            mVerifyBtn.setText(getResources().getString(R.string.register_send_again));
            mVerifyBtn.setBackgroundResource(R.drawable.ksyun_btn_verification_code_bg);
        } else {
            mVerifyBtn.setText(getResources().getString(R.string.register_send_again) + "(" + Integer.toString((int) timeLeftSecond) + ")");
        }
    }

    @Override
    public void enableVerifyBtn() {
        // Restores the normal background that disableVerifyBtn replaced with the gray one.
        mVerifyBtn.setEnabled(true);
        mVerifyBtn.setBackgroundResource(R.drawable.ksyun_btn_verification_code_bg);
    }

    @Override
    public void showVerifyCodeSendError() {
        //发送验证码失败,请稍后重试
        KsyunTopSnackBar.make(KsyunLiveClient.sApplicationContext, getResources().getString(R.string.getbackpsw_verifty_code_error), 3500).show();
    }

    @Override
    public void setMessageVerifyCode(String messageVerifyCode) {
        mVerificationCodeEdit.setText(messageVerifyCode);
    }


    @Override
    public void showRegisterActionFailed(String failReason) {
        KsyunTopSnackBar.make(KsyunLiveClient.sApplicationContext, failReason, 3500).show();
    }

    @Override
    public String getPasswordStr() {
        // Text is not trimmed here, so spaces typed around the value are kept; an empty field
        // gives "".
        mPassWord = mPasswordEdit.getText().toString();
        return !TextUtils.isEmpty(mPassWord) ? mPassWord : "";
    }

    @Override
    public String getVerifyStr() {
        String verifyCode = mVerificationCodeEdit.getText().toString();
        return (!TextUtils.isEmpty(verifyCode)) ? verifyCode : "";
    }

    @Override
    public String getPhoneNumberStr() {
        // Returns the raw field text, or "" when it is empty.
        mPhoneNum = mPhoneEdit.getText().toString();
        return !TextUtils.isEmpty(mPhoneNum) ? mPhoneNum : "";
    }

    @Override
    public void jumpToLiveMainActivity() {
        Intent intent = new Intent();
        intent.setClass(this, LiveMainActivity.class);
        // NEW_TASK with CLEAR_TASK removes every activity in the current task, so Back from the
        // main page cannot return to this screen or to login.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    @Override
    public void clearPhoneNumberInput() {
        mPhoneEdit.setText("");
    }

    @Override
    public void changePasswordVisibility() {
        // The flag is flipped first: from the starting true, the first tap sets false and applies
        // PasswordTransformationMethod, which masks the text.
        mPasswordVisibility = !mPasswordVisibility;
        mShowpw.setSelected(mPasswordVisibility);
        if (mPasswordVisibility) {
            mPasswordEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        } else {
            mPasswordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
        // Switching the transformation method resets the cursor, so it is moved back to the end of
        // the text.
        mPasswordEdit.setSelection(mPasswordEdit.getText().toString().length());   //将光标移至文字末尾
    }

    /**
     * Empty; nothing happens when the presenter asks for the permission page.
     */
    @Override
    public void jumpToPermissionPage() {
    }

    @Override
    public void ChangeRegisterBtn(boolean isEnable) {
        // Selected and enabled are set together so the button's look and its clickability stay in
        // step.
        mLoginBtn.setSelected(isEnable);
        mLoginBtn.setEnabled(isEnable);
    }


    @Override
    public void showFieldError(String failMsg) {
        KsyunTopSnackBar.make(KsyunLiveClient.sApplicationContext, failMsg, 3500).show();
    }

    /**
     * GONE rather than INVISIBLE, so the hidden clear icon takes up no space.
     */
    @Override
    public void isClearPhoneNumIconVisiblity(boolean is_display) {
        if (is_display) {
            mClearPhoneNum.setVisibility(View.VISIBLE);
        } else {
            mClearPhoneNum.setVisibility(View.GONE);
        }
    }

    /**
     * Routes to enableVerifyBtn or disableVerifyBtn so the background swap happens along with the
     * enabled state.
     */
    @Override
    public void isEnableVerifyBtn(boolean b) {
        if (b) {
            enableVerifyBtn();
        } else {
            disableVerifyBtn();
        }

    }

    @Override
    public void showLoading() {
        showProgressDialog("加载中,请稍候...");
    }

    @Override
    public void hideLoading() {
        hideProgressDialog();
    }

    @Override
    public void alertDialog() {
        // The callback opens registration with the current phone text under "phoneNumber"; this
        // activity is not finished and stays on the back stack.
        DialogUtil.getInstants(this).CreateDialog(
                getString(R.string.ksyun_login_dialog_message),
                getString(R.string.ksyun_login_dialog_leftstring),
                getString(R.string.ksyun_login_dialog_rightstring),
                new DialogUtil.DialogClick() {
                    @Override
                    public void onClick() {
                        Intent intent = new Intent(KsyunGetbackPswActivity.this, KsyunRegisterActivity.class);
                        intent.putExtra("phoneNumber", mPhoneEdit.getText().toString());
                        startActivity(intent);
                    }
                });
    }

    @Override
    public void onClick(View view) {
        // Dispatch by view id. Every branch except the back button goes through the presenter;
        // left_btn just finishes the screen.
        int id = view.getId();
        if (id == R.id.btn_login) { //点击登陆
            mPresenter.doGetbackPswLoginAction();
        } else if (id == R.id.btn_send_verify) { //发送验证码
            mPresenter.sendVerifyCodeAction();
        } else if (id == R.id.iv_showpassword) { //切换密码明文与不可见
            mPresenter.changePasswordVisibility();
        } else if (id == R.id.iv_clearPhoneNum) { //清空手机号
            mPresenter.clearPhoneNum();
        } else if (id == R.id.left_btn) {
            finish();
        }
    }

    /**
     * 显示快速反馈Toast
     */
    public void showToast(String text) {
        // Shows a top snack bar for 3500 ms; it does not use mToast.
        KsyunTopSnackBar.make(KsyunLiveClient.sApplicationContext, text, 3500).show();
    }

    public void cancelToast() {
        // Does nothing while mToast is null.
        if (mToast != null) {
            mToast.cancel();
        }
    }

    @Override
    public void onBackPressed() {
        // Runs before super.onBackPressed.
        cancelToast();
        super.onBackPressed();
    }
}
