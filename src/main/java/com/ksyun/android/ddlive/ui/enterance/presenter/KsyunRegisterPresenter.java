/*
 * Runs the phone-number registration screen. It validates the phone number, the six-character
 * verification code and a password of 6 to 16 characters, asks the server to text a code, and runs
 * a 60-second countdown that holds the verify button disabled. It then submits the registration
 * and stores the returned cookie and user info. One TextWatcher shared by the three input fields
 * updates the clear icon, the verify button and the register button on every edit. isTimer is
 * shared between the countdown and the watcher, so typing during a countdown cannot re-enable the
 * verify button.
 */
package com.ksyun.android.ddlive.ui.enterance.presenter;

import android.content.Context;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.widget.EditText;

import com.ksyun.android.ddlive.R;
import com.ksyun.android.ddlive.bean.dao.UserInfoManager;
import com.ksyun.android.ddlive.bean.protocol.response.BaseResponse;
import com.ksyun.android.ddlive.bean.protocol.response.UserRegisterResponce;
import com.ksyun.android.ddlive.net.response.KsvcHttpCallback;
import com.ksyun.android.ddlive.net.util.KsvcHttpError;
import com.ksyun.android.ddlive.protocol.apiImp.BaseParser;
import com.ksyun.android.ddlive.protocol.apiImp.UserApi;
import com.ksyun.android.ddlive.ui.enterance.contract.KsyunRegisterContract;
import com.ksyun.android.ddlive.utils.Utils;

import org.json.JSONObject;

public class KsyunRegisterPresenter implements KsyunRegisterContract.Presenter {
    
    /**
     * 200 and 1230 are compared against the errNo of the send-code response; they are not HTTP
     * statuses.
     */
    public static final int REGISTER_SUCCESS = 200;
    public static final int REGISTER_HAS_ACCOUNT_ERROR = 1230;
    public static final int SEND_VERIFY_CODE = 1;
    /**
     * A 60,000 ms countdown ticking every 1,000 ms; each tick shows whole seconds left, e.g.
     * 42,700 ms left shows 42.
     */
    public static final int MILLIS_LEFT = 60000;
    public static final int SECOND_IN_MILLS = 1000;
    public static final int TIMER_INTERVAL = SECOND_IN_MILLS;
    private final KsyunRegisterContract.MvpView mMvpView;
    private final UserApi mUserApi;
    private final Context mContext;
    private String mMessageContent;
    /**
     * True while no countdown is running. The countdown sets it to false on each tick and back to
     * true when it finishes, and the text watcher changes the verify button only while it is true.
     */
    private boolean isTimer = true;



    public KsyunRegisterPresenter(KsyunRegisterContract.MvpView mvpView, UserApi userApi,
            Context context) {
        mMvpView = mvpView;
        mUserApi = userApi;
        mContext = context;
    }

    @Override
    public void messageReceived() {

    }

    @Override
    public void sendVerifyCodeAction() {
        // An invalid phone number shows an error and sends no request.
        if(checkPhoneNumBer()){
        	Log.d("BUSINESSID---->", String.valueOf(UserInfoManager.getBusinessId()));
            mUserApi.sendVerifyCodeAction(mMvpView.getPhoneNumberStr(),
           		 UserInfoManager.getBusinessId(),SEND_VERIFY_CODE, new KsvcHttpCallback() {
						
						@Override
						public void onSuccess(JSONObject jsonObject) {
							 BaseResponse response = BaseParser.parseJsonObject(jsonObject,null);
		                     int errNo = response.getErrNo();
		                     // Only errNo 200 disables the button and starts the countdown, and
		                     // 1230 shows the already-registered message; any other code leaves
		                     // the view as it was.
		                     if (errNo == REGISTER_SUCCESS) {
		                    	 mMvpView.disableVerifyBtn();
		                         startMessageTimer();
		                     }
		                     if (errNo == REGISTER_HAS_ACCOUNT_ERROR) {
		                         mMvpView.showFieldError(mContext.getResources().getString(R.string.register_failed_already_registered));
		                     }
							
						}
						
						@Override
						public void onFailure(KsvcHttpError ksvcHttpError) {
							// A network failure re-enables the button so the user can try again.
							mMvpView.showVerifyCodeSendError();
                            mMvpView.enableVerifyBtn();						
						}
					});
        }else{
            mMvpView.showRegisterActionFailed(mContext.getResources().getString(R.string.register_phone_num_incorrect));
        }
    }

    private void startMessageTimer() {
        // Each successful send builds and starts a new timer. isTimer turns false on the first
        // tick rather than when the timer is created.
        CountDownTimer countDownTimer = new CountDownTimer(MILLIS_LEFT, TIMER_INTERVAL) {

            @Override
            public void onTick(long millisUntilFinished) {
            	isTimer=false;
                mMvpView.showTimerLeft(millisUntilFinished / SECOND_IN_MILLS);
            }

            @Override
            public void onFinish() {
            	isTimer=true;
                mMvpView.enableVerifyBtn();
            }
        };
        countDownTimer.start();
    }

    @Override
    public void doRegisterAction() {
        if (checkRegisterField()) {
            mMvpView.showLoading();
            // checkRegisterField ran first, so the code is six characters; it is sent as typed.
            mUserApi.doRegisterAction(mMvpView.getPhoneNumberStr(),
                    mMvpView.getVerifyStr(),mMvpView.getPasswordStr(), new KsvcHttpCallback() {


                        @Override
                        public void onSuccess(JSONObject jsonObject) {
                            mMvpView.hideLoading();
                            BaseResponse<UserRegisterResponce> baseResponse = BaseParser.parseJsonObject(jsonObject,
                                    UserRegisterResponce.class);
                            // When the success response has no payload, the cookie and user info
                            // are not stored, but the info page still opens.
                            if (baseResponse.isSuccess()) {
                            	if(baseResponse.getRspObject()!=null){
                                // The cookie is taken from the same payload's user key and stored
                                // before the user info.
                                UserInfoManager.setCookie(baseResponse.getRspObject().getUserKey());
                                UserInfoManager.setUserInfo(baseResponse.getRspObject());
                            	}
                                mMvpView.jumpToRegisterInfoPage();
                            } else {
                                // A server rejection shows the server's own message, while a
                                // network failure below shows a fixed string.
                                String errMsg = baseResponse.failMsg();
                               
                                mMvpView.showFieldError(errMsg);
                            }
                        }

                        @Override
                        public void onFailure(KsvcHttpError ksvcHttpError) {
                           
                            mMvpView.hideLoading();
                            mMvpView.showRegisterActionFailed(mContext.getResources().getString(R.string.register_request_failed));
                        }
                    });
        }
    }

    private boolean checkRegisterField() {
        // The checks run in the order phone, code, password, and only the first failing field is
        // reported.
        boolean fieldComplete = false;
        if (!checkPhoneNumBer()) {
            mMvpView.showRegisterActionFailed(mContext.getResources().getString(R.string.register_phone_num_incorrect));
        } else if (!checkVerifyCode()) {
            mMvpView.showRegisterActionFailed(mContext.getResources().getString(R.string.register_verify_code_incorrect));
        } else if (!checkPassword()) {
            mMvpView.showRegisterActionFailed(mContext.getResources().getString(R.string.register_password_error));
        } else {
            fieldComplete = true;
        }
        return fieldComplete;
    }

    private boolean checkPassword() {
        // Length bounds are inclusive: 5 characters fails, while 6 and 16 pass.
        return !TextUtils.isEmpty(mMvpView.getPasswordStr()) && mMvpView.getPasswordStr().length() >= 6 && mMvpView.getPasswordStr().length() <=16;
    }

    private boolean checkVerifyCode() {
        // Only the length is checked, so any six characters, digits or not, pass.
        return !TextUtils.isEmpty(mMvpView.getVerifyStr()) && mMvpView.getVerifyStr().length() == 6;
    }

    private boolean checkPhoneNumBer() {
        return Utils.isMobileNO(mMvpView.getPhoneNumberStr());
    }

    @Override
    public void addPhoneNumTextListener(EditText verifyCode,EditText passwordEdit,EditText phoneEdit) {
    	// One watcher instance is attached to all three fields, so an edit in any of them
    	// re-evaluates every control.
    	MyTextChange myTextChange= new MyTextChange();
    	verifyCode.addTextChangedListener(myTextChange);
    	passwordEdit.addTextChangedListener(myTextChange);
    	phoneEdit.addTextChangedListener(myTextChange);
    }

    class MyTextChange implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            boolean is_display;
            // Reads the fields from the view rather than from charSequence, because the change may
            // come from any of the three fields.
            if (mMvpView.getPhoneNumberStr().trim().length() > 0) {
                is_display = true;
            } else {
                is_display = false;
            }
            mMvpView.isClearPhoneNumIconVisiblity(is_display);
            if(isTimer){
            	mMvpView.isEnableVerifyBtn(is_display);
            }
            // This check is looser than checkRegisterField: the password only has to be non-blank
            // and the phone exactly 11 trimmed characters. An enabled button can therefore still
            // lead to a validation message on submit.
            if (checkVerifyCode()==true && mMvpView.getPasswordStr().trim().length() > 0 && mMvpView.getPhoneNumberStr().trim().length() == 11) {
            	mMvpView.ChangeRegisterBtn(true);
			} else {
				mMvpView.ChangeRegisterBtn(false);
			}
        }

        @Override
        public void afterTextChanged(Editable editable) {

        }
    }

    @Override
    public void clearPhoneNum() {
        mMvpView.clearPhoneNumberInput();
    }

    @Override
    public void changePasswordVisibility() {
        mMvpView.changePasswordVisibility();
    }

    @Override
    public void userPermissionClick() {
        mMvpView.jumpToPermissionPage();
    }
    @Override
    public void jumpToServiceAgreement() {
        mMvpView.ServiceAgreement();
    }
}
