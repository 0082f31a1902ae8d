/*
 * Standalone phone-and-password login screen that acts as the view for KsyunLoginPresenter.
 * onCreate adjusts the layout on older devices, builds the toolbar and views, then attaches the
 * presenter to the phone and password fields and starts with the login button disabled. Clicks are
 * forwarded to the presenter, which calls back here to toggle the button, show snack bar errors
 * and switch screens. The forgot-password path opens KsyunGetbackPswActivity and passes the
 * trimmed phone number under "PHONENUM" when the presenter reports that one was entered.
 */
package com.ksyun.android.ddlive.ui.enterance.view;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.ksyun.android.ddlive.R;
import com.ksyun.android.ddlive.base.activity.BaseNetActivity;
import com.ksyun.android.ddlive.protocol.apiImp.UserApi;
import com.ksyun.android.ddlive.ui.enterance.contract.KsyunLoginContract;
import com.ksyun.android.ddlive.ui.enterance.presenter.KsyunLoginPresenter;
import com.ksyun.android.ddlive.ui.mainpage.view.LiveMainActivity;
import com.ksyun.android.ddlive.utils.DialogUtil;
import com.ksyun.android.ddlive.utils.TopSnakeBarUtil;
import com.umeng.analytics.MobclickAgent;

/**
 * 独立登陆界面
 */

public class KsyunLoginActivity extends BaseNetActivity implements View.OnClickListener, KsyunLoginContract.KsyunLoginView {
    private static final String TAG = KsyunLoginActivity.class.getSimpleName();
    private TextView mTv_login_have_problems;//登陆遇到问题
    /**
     * Kept so the anonymous dialog callback can build an Intent from the activity.
     */
    private Context mContext;
    private Button mBtn_login; //登陆按钮
    private KsyunLoginContract.KsyunLoginPresenter mLoginPresenter; //绑定的presenter
    private EditText mEt_password; //密码
    private EditText mEt_phone;    //手机号
    private ImageView mIv_clearPhoneNum; //清空手机号
    private ImageView mIv_passwordVisiblity; //切换密码可见性
    /**
     * True means the next toggle will mask the password, because setPasswordVisiblity flips the
     * flag before applying it.
     */
    private boolean mPasswordVisibility = true;  //是否密码可见
    private ImageView iv_user_icon;
    private ImageView iv_password;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before setContentView and only acts below Lollipop.
        smoothSwitchScreen();
        setContentView(R.layout.ksyun_activity_ksyun_login);
        mContext = this;
        initToolbar();
        setupViews();
        // Created after setupViews so the listeners are attached to the edit texts already looked
        // up.
        mLoginPresenter = new KsyunLoginPresenter(new UserApi(), this, getApplicationContext());
        mLoginPresenter.setEditTextChangedListener(mEt_phone, mEt_password);
        // Login starts disabled until the presenter enables it through setSelected or setEnabled.
        setEnabled(false);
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

    /**
     * Network state changes leave this screen unchanged.
     */
    @Override
    protected void onShowNetworkConnectUI() {
        //Just Empty
    }

    @Override
    protected void onShowNetworkDisconnectUI() {
        //Just Empty
    }

    /**
     * 修复4.4及以下手机全屏显示时手机状态栏挡住了页面内容的情况
     */
    private void smoothSwitchScreen() {
        // Below Lollipop the content view is padded at the top by the platform's status bar
        // height, and the window is allowed to lay out under the status bar.
        if (Build.VERSION.SDK_INT< Build.VERSION_CODES.LOLLIPOP) {
            ViewGroup winContent = (ViewGroup) findViewById(android.R.id.content);
            // Looks up the platform's own "status_bar_height" dimension by name in the "android"
            // package.
            int resId = getResources().getIdentifier("status_bar_height", "dimen", "android");
            int result = getResources().getDimensionPixelSize(resId);
            if (winContent != null) {
                winContent.setPadding(0, result, 0, 0);  //自行处理高度值
            }
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        }
    }

    /**
     * 初始化Toolbar以及标题
     */
    private void initToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        ImageButton mIb_back_btn = (ImageButton) findViewById(R.id.ib_back_btn);
        TextView mTv_title = (TextView) findViewById(R.id.tv_title);
        TextView mTv_title_right = (TextView) findViewById(R.id.tv_right_title);
        mTv_title.setText(getResources().getString(R.string.ksyun_login_title_text));
        // The toolbar back button closes the screen without involving the presenter.
        mIb_back_btn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * 初始化布局，查找相关组件
     */
    private void setupViews() {
        mEt_phone = (EditText) findViewById(R.id.et_phone);
        mEt_password = (EditText) findViewById(R.id.et_password);
        mBtn_login = (Button) findViewById(R.id.btn_login);
        mTv_login_have_problems = (TextView) findViewById(R.id.tv_login_have_problems);
        mIv_clearPhoneNum = (ImageView) findViewById(R.id.iv_clearPhoneNum);
        mIv_passwordVisiblity = (ImageView) findViewById(R.id.iv_passwordVisiblity);
        mBtn_login.setOnClickListener(this);
        mTv_login_have_problems.setOnClickListener(this);
        mIv_clearPhoneNum.setOnClickListener(this);
        mIv_passwordVisiblity.setOnClickListener(this);
        iv_user_icon = (ImageView) findViewById(R.id.iv_user_icon);
        iv_password = (ImageView) findViewById(R.id.iv_password);
        // The phone and password listeners mark the matching icon as selected while their field
        // has focus.
        mEt_phone.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b) {
                    //获取焦点
                    iv_user_icon.setSelected(true);
                } else {
                    //失去焦点
                    iv_user_icon.setSelected(false);
                }
            }
        });


        mEt_password.setOnFocusChangeListener(new View.OnFocusChangeListener() {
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
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_login) {
            // Disabled before the request starts so repeated taps cannot start a second login. It
            // stays disabled until setSelected(true) or setEnabled(true) is called.
            mBtn_login.setEnabled(false);//禁用按钮
            mLoginPresenter.doKsyunLoginAction();
        } else if (id == R.id.tv_login_have_problems) { //登陆遇到问题
            mLoginPresenter.clickForgetPassword();
        } else if (id == R.id.iv_clearPhoneNum) { //清空手机号
            mLoginPresenter.clearPhoneNum();
        } else if (id == R.id.iv_passwordVisiblity) { //设置密码可见性
            mLoginPresenter.setPasswordVisiblity();
        }

    }

    @Override
    public String getPhoneNum() {
        // Trimmed, so "  138 " becomes "138", and a field holding only spaces gives "".
        String userName = mEt_phone.getText().toString().trim();
        return TextUtils.isEmpty(userName) ? "" : userName;
    }

    @Override
    public String getPassword() {
        // The password is trimmed too, so leading and trailing spaces never reach the presenter.
        String password = mEt_password.getText().toString().trim();
        return TextUtils.isEmpty(password) ? "" : password;
    }

    @Override
    public void clearPhoneNum() {
        mEt_phone.setText("");
    }

    @Override
    public void setPasswordVisiblity() {
        // Same toggle as the recovery screen: flip first, then apply the masking or plain
        // transformation, then move the cursor to the end.
        mPasswordVisibility = !mPasswordVisibility;
        mIv_passwordVisiblity.setSelected(mPasswordVisibility);
        if (mPasswordVisibility) {
            mEt_password.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        } else {
            mEt_password.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
        mEt_password.setSelection(mEt_password.getText().toString().length());   //将光标移至文字末尾
    }

    @Override
    public void showLoading() {
        showProgressDialog("正在登录...");
    }

    @Override
    public void hideLoading() {
        hideProgressDialog();
    }

    @Override
    public void showFieldError(String message) {
        // The snack bar is anchored to the activity's content view.
        TopSnakeBarUtil.showSnakeBar(message, findViewById(android.R.id.content));
    }

    /**
     * Empty; this navigation request does nothing on this screen.
     */
    @Override
    public void jumpToRegisterInfo() {
    }

    @Override
    public void isClearPhoneNumIconVisiblity(boolean is_display) {
        if (is_display){
            mIv_clearPhoneNum.setVisibility(View.VISIBLE);
        }else {
            mIv_clearPhoneNum.setVisibility(View.GONE);
        }
    }

    @Override
    public void alertDialog() {
        DialogUtil.getInstants(this).CreateDialog(
                getString(R.string.ksyun_login_dialog_message),
                getString(R.string.ksyun_login_dialog_leftstring),
                getString(R.string.ksyun_login_dialog_rightstring),
                new DialogUtil.DialogClick() {
                    @Override
                    public void onClick() {
                        // mContext is used because inside the callback `this` refers to the
                        // anonymous DialogClick.
                        Intent intent = new Intent(mContext, KsyunRegisterActivity.class);
                        intent.putExtra("phoneNumber",mEt_phone.getText().toString());
                        startActivity(intent);
                    }
                });
    }

    @Override
    public void setSelected(boolean b) {
        // Sets both selected and enabled, unlike setEnabled, which leaves the selected look
        // untouched.
        mBtn_login.setSelected(b);
        mBtn_login.setEnabled(b);
    }

    @Override
    public void jumpToLiveMainActivity() {
        Intent intent = new Intent();
        intent.setClass(this, LiveMainActivity.class);
        // Clears the whole task so Back from the main page cannot return to login.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    @Override
    public void setEnabled(boolean b) {
        mBtn_login.setEnabled(b);
    }

    @Override
    public void jumpToKsyunRegisterInfo() {
        // Finishes after starting, so the login screen is dropped from the back stack.
        startActivity(new Intent(this, KsyunRegisterInfoActivity.class));
        finish();
    }

    @Override
    public void jumpToForgetPassword(boolean has_PhoneNum) {
        Intent intent = new Intent();
        // Without this extra, KsyunGetbackPswActivity reads a null number and starts with its
        // send-code button disabled.
        if (has_PhoneNum){
            intent.putExtra("PHONENUM",getPhoneNum());
        }
        intent.setClass(this, KsyunGetbackPswActivity.class);
        startActivity(intent);
    }


}
