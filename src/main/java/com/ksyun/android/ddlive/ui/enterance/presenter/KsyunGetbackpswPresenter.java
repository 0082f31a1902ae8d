/*
 * Drives the forgot-password screen: it validates phone, code and password, requests a
 * verification code, counts down before the code can be resent, and resets the password.
 * sendVerifyCodeAction starts the 60-second countdown only after the server answers 200. The
 * isTimer flag, shared between the countdown and the text watcher, keeps typing from re-enabling
 * the code button while the countdown runs. doGetbackPswLoginAction runs the full field check
 * first and calls the API only if it passes. A successful reset stores the returned cookie and
 * user info and then opens the live main page.
 */
package com.ksyun.android.ddlive.ui.enterance.presenter;

import android.content.Context;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;

import com.ksyun.android.ddlive.R;
import com.ksyun.android.ddlive.bean.dao.UserInfoManager;
import com.ksyun.android.ddlive.bean.protocol.response.BaseResponse;
import com.ksyun.android.ddlive.bean.protocol.response.UserRegisterResponce;
import com.ksyun.android.ddlive.net.response.KsvcHttpCallback;
import com.ksyun.android.ddlive.net.util.KsvcHttpError;
import com.ksyun.android.ddlive.protocol.apiImp.BaseParser;
import com.ksyun.android.ddlive.protocol.apiImp.UserApi;
import com.ksyun.android.ddlive.ui.enterance.contract.KsyunGetbackPswContract;
import com.ksyun.android.ddlive.utils.Utils;

import org.json.JSONObject;

public class KsyunGetbackpswPresenter implements KsyunGetbackPswContract.Presenter{
    private final KsyunGetbackPswContract.MvpView mMvpView;
    private final UserApi mUserApi;
    private final Context mContext;
    /**
     * True whenever no countdown is running: each tick sets it false and onFinish sets it true
     * again.
     */
    private boolean isTimer = true;
    public static final int SECOND_IN_MILLS = 1000;
    /**
     * Compared with the server's errNo, not with an HTTP status.
     */
    public static final int REGISTER_SUCCESS=200;
    /**
     * With TIMER_INTERVAL this gives about sixty ticks. showTimerLeft receives the remaining
     * millis divided by SECOND_IN_MILLS, so 59000 ms shows 59.
     */
    public static final  int MILLIS_LEFT = 60000;
    public static final int TIMER_INTERVAL = 1000;
    //获取验证码类型，2:找回密码
    public static final int GETBACK_PSW_VERIFY_CODE = 2;
    //1240 找回密码或者重置密码时，如果手机号未注册
    public static final int FINDPASSWORD_NO_ACCOUNT_ERROR = 1240;
    public KsyunGetbackpswPresenter(KsyunGetbackPswContract.MvpView mvpView,
                                    UserApi userApi,Context context){
        mMvpView = mvpView;
        mUserApi = userApi;
        mContext = context;
    }
    @Override
    public void messageReceived() {

    }

    @Override
    public void sendVerifyCodeAction() {
        // An invalid number never reaches the server. On a reply, 200 disables the button and
        // starts the countdown, 1240 opens the alert, and any other errNo shows nothing. A network
        // failure shows an error and re-enables the button.
        if (checkPhoneNumBer()){
            mUserApi.sendVerifyCodeAction(mMvpView.getPhoneNumberStr(),
                    UserInfoManager.getBusinessId(), GETBACK_PSW_VERIFY_CODE,
                    new KsvcHttpCallback() {
                @Override
                public void onSuccess(JSONObject jsonObject) {
                    BaseResponse baseResponse = BaseParser.parseJsonObject(jsonObject,null);
                    int errNo = baseResponse.getErrNo();
                    if (errNo == REGISTER_SUCCESS) {
                        mMvpView.disableVerifyBtn();
                        startMessageTimer();
                    }
                    if (errNo == FINDPASSWORD_NO_ACCOUNT_ERROR) {
                        mMvpView.alertDialog();
                    }
                }

                @Override
                public void onFailure(KsvcHttpError ksvcHttpError) {
                    mMvpView.showVerifyCodeSendError();
                    mMvpView.enableVerifyBtn();
                }
            });
        }else{
            mMvpView.showRegisterActionFailed(mContext.getResources().getString(R.string.getbackpsw_phone_num_incorrect));
        }
    }
    /**
     * 验证码重发倒计时，结束后重新启用获取验证码按钮
     */
    private void startMessageTimer() {
        // Creates a new timer on each call; no reference is kept, so nothing here cancels it.
        CountDownTimer timer = new CountDownTimer(MILLIS_LEFT,TIMER_INTERVAL) {
            @Override
            public void onTick(long i) {
                isTimer = false;
                mMvpView.showTimerLeft(i/SECOND_IN_MILLS);
            }

            @Override
            public void onFinish() {
                isTimer = true;
                mMvpView.enableVerifyBtn();
            }
        };
        timer.start();
    }
    @Override
    public void doGetbackPswLoginAction() {
        // Validation guarantees a six-character code before it is sent below.
        if(checkRegisterField()){
            // Loading is hidden in both callbacks, so every request clears the loading state when
            // it finishes.
            mMvpView.showLoading();
            // The code travels as typed, leading zeros included.
            mUserApi.doGetbackPswAction(mMvpView.getPhoneNumberStr(),
                    mMvpView.getVerifyStr(),
                    mMvpView.getPasswordStr(), new KsvcHttpCallback() {
                        @Override
                        public void onSuccess(JSONObject jsonObject) {
                            mMvpView.hideLoading();
                            BaseResponse<UserRegisterResponce> resp =
                                    BaseParser.parseJsonObject(jsonObject,UserRegisterResponce.class);
                            // The cookie and user info are stored only when a response object is
                            // present, but the jump to the main page happens on any success.
                            if(resp.isSuccess()) {
                                if (resp.getRspObject() != null) {
                                    UserInfoManager.setCookie(resp.getRspObject().getUserKey());
                                    UserInfoManager.setUserInfo(resp.getRspObject());
                                }
                                mMvpView.jumpToLiveMainActivity();
                            }else{
                                String failmsg = resp.failMsg();
                                mMvpView.showFieldError(failmsg);
                            }
                        }

                        @Override
                        public void onFailure(KsvcHttpError ksvcHttpError) {
                            mMvpView.hideLoading();
                            mMvpView.showRegisterActionFailed(mContext.
                                    getResources().getString(R.string.getbackpsw_request_failed));
                        }
                    });
        }

    }

    /**
     * Checks the phone, then the code, then the password, and shows only the first failure. For
     * example, a bad phone with an empty code shows only the phone message.
     */
    private boolean  checkRegisterField(){
        if(!checkPhoneNumBer()){
            mMvpView.showRegisterActionFailed(mContext.getResources()
                    .getString(R.string.register_phone_num_incorrect));
        }else if(!checkVerifyCode()){
            mMvpView.showRegisterActionFailed(mContext.getResources()
                    .getString(R.string.register_verify_code_incorrect));
        }else if(!checkPassword()){
            mMvpView.showRegisterActionFailed(mContext.getResources()
                    .getString(R.string.register_password_error));
        }else{
            return true;
        }
        return false;
    }
    /**
     * TextUtils.isEmpty also rejects null, so the length calls that follow never see null. Lengths
     * 6 to 16 inclusive pass: 5 fails and 16 passes.
     */
    private boolean checkPassword() {
        return (!TextUtils.isEmpty(mMvpView.getPasswordStr())&&
                mMvpView.getPasswordStr().length()>= 6&&
                mMvpView.getPasswordStr().length()<= 16);
    }
    private boolean checkVerifyCode() {
        // Checks only that the length is 6; any characters are accepted.
        return (!TextUtils.isEmpty(mMvpView.getVerifyStr())&&
                mMvpView.getVerifyStr().length() == 6);
    }
    /**
     * 手机号码是否有效
     */
    private boolean checkPhoneNumBer() {
        return Utils.isMobileNO(mMvpView.getPhoneNumberStr());
    }
    /**
     * 清除电话号码
     */
    @Override
    public void clearPhoneNum() {
        mMvpView.clearPhoneNumberInput();
    }
    /**
     * 设置明文或密文密码
     */
    @Override
    public void changePasswordVisibility() {
        mMvpView.changePasswordVisibility();
    }

    @Override
    public void userPermissionClick() {
        mMvpView.jumpToPermissionPage();
    }

    /**
     * 对输入的手机号码、密码、验证码进行监听
     */
    @Override
    public void addPhoneNumTextListener(EditText phoneEdit, EditText passwordEdit,EditText verifyCodeEdit) {
        // A single watcher serves all three fields, so a change in any field recomputes the clear
        // icon and both buttons.
        MyTextChange myTextChange = new MyTextChange();
        phoneEdit.addTextChangedListener(myTextChange);
        passwordEdit.addTextChangedListener(myTextChange);
        verifyCodeEdit.addTextChangedListener(myTextChange);
    }

    class MyTextChange implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

            //当输入框有值时，默认清除图标可见
            boolean is_display = mMvpView.getPhoneNumberStr().trim().length() > 0;
            mMvpView.isClearPhoneNumIconVisiblity(is_display);
            //倒计时未进行时，设置获取验证码按钮是否可用
            if (isTimer) {
                mMvpView.isEnableVerifyBtn(is_display);
            }
            //有值可用，没值不可用
            if (checkVerifyCode() && mMvpView.getPasswordStr().trim().length() > 0 &&
                    mMvpView.getPhoneNumberStr().trim().length() == 11) {
                mMvpView.ChangeRegisterBtn(true);
            } else {
                mMvpView.ChangeRegisterBtn(false);
            }
        }
        @Override
        public void afterTextChanged(Editable s) {

        }
    }
}
