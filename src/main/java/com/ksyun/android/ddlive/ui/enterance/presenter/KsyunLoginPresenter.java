/*
 * Drives the phone-and-password login screen. doKsyunLoginAction validates the phone, then the
 * password, and sends the login only if both pass. It re-enables the view on every outcome and
 * routes by the returned AccountStat. Two tagged LoginFieldWatcher instances update the
 * clear-phone icon and the login button's selected state as the user types. Both watchers read the
 * other field through the view.
 */
package com.ksyun.android.ddlive.ui.enterance.presenter;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;

import com.ksyun.android.ddlive.R;
import com.ksyun.android.ddlive.bean.dao.UserInfoManager;
import com.ksyun.android.ddlive.bean.protocol.response.BaseResponse;
import com.ksyun.android.ddlive.bean.protocol.response.UserLoginResponse;
import com.ksyun.android.ddlive.net.response.KsvcHttpCallback;
import com.ksyun.android.ddlive.net.util.KsvcHttpError;
import com.ksyun.android.ddlive.protocol.apiImp.BaseParser;
import com.ksyun.android.ddlive.protocol.apiImp.UserApi;
import com.ksyun.android.ddlive.ui.enterance.contract.KsyunLoginContract;
import com.ksyun.android.ddlive.utils.Utils;

import org.json.JSONObject;

public class KsyunLoginPresenter implements KsyunLoginContract.KsyunLoginPresenter {

    private final KsyunLoginContract.KsyunLoginView mLoginView;
    private final UserApi mLoginNetworkApi;
    private final Context mContext;

    public KsyunLoginPresenter(UserApi loginNetworkApi, KsyunLoginContract.KsyunLoginView loginView, Context applicationContext) {
        mLoginNetworkApi = loginNetworkApi;
        mLoginView = loginView;
        mContext = applicationContext;
    }

    @Override
    public void doKsyunLoginAction() {
        // When validation fails, setEnabled(true) is called without a request, so the view is
        // re-enabled on every path.
        if (checkRegisterField()) {
            mLoginView.showLoading();
            mLoginNetworkApi.doLogin(mLoginView.getPhoneNum(), mLoginView.getPassword(), new KsvcHttpCallback() {
                @Override
                public void onSuccess(JSONObject jsonObject) {
                    mLoginView.hideLoading();
                    mLoginView.setEnabled(true);

                    BaseResponse<UserLoginResponse> resp =
                            BaseParser.parseJsonObject(jsonObject, UserLoginResponse.class);
                    if (resp.isSuccess()) {
                        // 1 opens the main page and 2 opens the register-info page. Any other
                        // value navigates nowhere, but the cookie and user info are still saved.
                        int mAccountStat = resp.getRspObject().AccountStat;
                        if (mAccountStat == 1) {
                            mLoginView.jumpToLiveMainActivity();
                        } else if (mAccountStat == 2) {
                            mLoginView.jumpToKsyunRegisterInfo();
                        }
                        // Saved after the navigation call returns, not before it.
                        UserInfoManager.setCookie(resp.getRspObject().getUserKey());
                        UserInfoManager.setUserInfo(resp.getRspObject());
                    } else if (resp.getErrNo() == 1030) {
                        mLoginView.alertDialog();
                    }else{
                        String failmsg = resp.failMsg();
                        mLoginView.showFieldError(failmsg);
                    }
                }

                @Override
                public void onFailure(KsvcHttpError ksvcHttpError) {
                    // A network failure only restores the view and shows no message.
                    mLoginView.hideLoading();
                    mLoginView.setEnabled(true);
                }
            });

        } else {
            mLoginView.setEnabled(true);
        }
    }

    /**
     * Checks the phone first and shows only the first failing check's message.
     */
    private boolean checkRegisterField() {
        if (!checkPhoneNumBer()) {
            mLoginView.showFieldError(mContext.getResources()
                    .getString(R.string.register_phone_num_incorrect));
        } else if (!checkPassword()) {
            mLoginView.showFieldError(mContext.getResources()
                    .getString(R.string.register_password_format_incorrect));
        } else {
            return true;
        }
        return false;
    }

    /**
     * 手机号码是否有效
     */
    private boolean checkPhoneNumBer() {
        return Utils.isMobileNO(mLoginView.getPhoneNum());
    }

    /**
     * 密码格式是否有效
     */
    private boolean checkPassword() {
        // Null or empty fails; otherwise lengths 6 to 16 inclusive pass, so "12345" fails.
        return (!TextUtils.isEmpty(mLoginView.getPassword()) &&
                mLoginView.getPassword().length() >= 6 &&
                mLoginView.getPassword().length() <= 16);
    }

    @Override
    public void clearPhoneNum() {
        mLoginView.clearPhoneNum();
    }

    /**
     * 设置密码的可见性
     */
    @Override
    public void setPasswordVisiblity() {
        mLoginView.setPasswordVisiblity();
    }

    /**
     * 输入框设置监听
     */
    @Override
    public void setEditTextChangedListener(EditText edPhoneNumLogin, EditText mPasswordEdit) {
        // Each watcher is tagged with a string that afterTextChanged uses to tell the fields
        // apart.
        edPhoneNumLogin.addTextChangedListener(new LoginFieldWatcher("et_phone"));
        mPasswordEdit.addTextChangedListener(new LoginFieldWatcher("et_password"));
    }

    @Override
    public void clickForgetPassword() {
        // Passes whether the current phone number is valid, so the view can decide what to carry
        // over to the reset screen.
        mLoginView.jumpToForgetPassword(checkPhoneNumBer());
    }

    class LoginFieldWatcher implements TextWatcher {

        String mType;

        public LoginFieldWatcher(String type) {
            this.mType = type;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            if (mType.equals("et_phone")) {
                //获取用户输入的手机号
                String str_phone = s.toString().trim();
                //删除图标是否可见
                boolean is_display;
                // Trimmed first, so a phone field holding only spaces hides the clear icon and
                // unselects the button.
                if (str_phone.length() > 0) {
                    is_display = true;
                } else {
                    is_display = false;
                }
                mLoginView.isClearPhoneNumIconVisiblity(is_display);
                String password = mLoginView.getPassword();
                // The button is selected only when both fields hold non-blank text. This check is
                // looser than checkPassword, so "12345" selects the button but is rejected on
                // submit.
                if (is_display && password != null && password.trim().length() > 0) {
                    mLoginView.setSelected(true);
                } else {
                    mLoginView.setSelected(false);
                }
            } else if (mType.equals("et_password")) {
                String str_password = s.toString().trim();
                String phoneNum = mLoginView.getPhoneNum();
                // The phone value comes from the view rather than this watcher's text, and is
                // null-checked before it is trimmed.
                if (phoneNum != null && phoneNum.trim().length() > 0 && str_password.length() > 0) {
                    mLoginView.setSelected(true);
                } else {
                    mLoginView.setSelected(false);
                }
            }
        }
    }


}
