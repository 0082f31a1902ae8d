/*
 * Runs the entry screen: it forwards plain login and register navigation to the view and handles
 * third-party sign-in. LoginApi authenticates with the named platform and returns a
 * UserInfoBundle, which thirdPartLogin sends to the server through KsyunLoginApi. On success the
 * cookie and user info are stored, and AccountStat decides whether the app opens the live main
 * page or the register page with the bundle.
 */
package com.ksyun.android.ddlive.ui.enterance.presenter;

import com.ksyun.android.ddlive.R;
import com.ksyun.android.ddlive.apshare.login.LoginApi;
import com.ksyun.android.ddlive.apshare.login.OnLoginListener;
import com.ksyun.android.ddlive.apshare.login.UserInfoBundle;
import com.ksyun.android.ddlive.bean.dao.UserInfoManager;
import com.ksyun.android.ddlive.bean.protocol.response.BaseResponse;
import com.ksyun.android.ddlive.bean.protocol.response.UserLoginResponse;
import com.ksyun.android.ddlive.net.response.KsvcHttpCallback;
import com.ksyun.android.ddlive.net.util.KsvcHttpError;
import com.ksyun.android.ddlive.protocol.apiImp.BaseParser;
import com.ksyun.android.ddlive.sdk.KsyunLiveClient;
import com.ksyun.android.ddlive.ui.enterance.contract.LoginContract;
import com.ksyun.android.ddlive.ui.enterance.model.KsyunLoginApi;

import org.json.JSONObject;

public class LoginPresenter implements LoginContract.Presenter {


    private static final String TAG = "LoginPresenter";
    private final LoginContract.View mLoginView;
    /**
     * Created with the presenter and used for every third-party login request.
     */
    KsyunLoginApi ksyunLoginApi = new KsyunLoginApi();



    public LoginPresenter(LoginContract.View loginView) {
        mLoginView = loginView;
    }

    @Override
    public void jumpToLogin() {
        mLoginView.jumpToLogin();
    }

    @Override
    public void jumpToRegister() {
        // Passes a null bundle for ordinary registration; thirdPartLogin passes the platform
        // bundle instead when the account still needs registering.
        mLoginView.jumpToRegister(null);
    }

    @Override
    public void thirdPartLogin(final UserInfoBundle userInfoBundle) {
        // A null bundle is ignored, and nothing is shown to the user.
        if (userInfoBundle != null) {
            ksyunLoginApi.thirdPartLogin(userInfoBundle, new KsvcHttpCallback() {
                @Override
                public void onSuccess(JSONObject jsonObject) {
                    BaseResponse<UserLoginResponse> baseResponse = BaseParser.parseJsonObject(jsonObject, UserLoginResponse.class);

                    if(baseResponse.isSuccess()){
                        UserInfoManager.setCookie(baseResponse.getRspObject().getUserKey());
                        UserInfoManager.setUserInfo(baseResponse.getRspObject());
                        int mAccountStat = baseResponse.getRspObject().AccountStat;

                        // An AccountStat of 1 goes to the live main page and 2 goes to
                        // registration with the platform bundle; any other value stores the
                        // session but leaves the screen as it is.
                        if (mAccountStat == 1) {
                            mLoginView.jumpToLiveMain();
                        } else if (mAccountStat == 2) {
                            mLoginView.jumpToRegister(userInfoBundle);
                        }

                    }else{
                        // Error 1030 and any other code both show the server's failure message.
                        if(baseResponse.getErrNo() == 1030){
                            mLoginView.showInfo(baseResponse.failMsg());
                        } else{
                            String errMsg = baseResponse.failMsg();
                            mLoginView.showInfo(errMsg);
                        }
                    }
                }


                @Override
                public void onFailure(KsvcHttpError ksvcHttpError) {
                    mLoginView.showInfo(KsyunLiveClient.sApplicationContext.getString(R.string.login_request_failed));
                }
            });
        }
    }

    @Override
    public void startThirdPartLoginAuth(String platName) {
        LoginApi loginApi = new LoginApi();
        loginApi.setPlatform(platName);
        // A successful platform sign-in goes straight to thirdPartLogin with the returned bundle.
        // On an error, the user is told the platform client may not be installed.
        loginApi.setOnLoginListener(new OnLoginListener() {
            @Override
            public boolean onLogin(final UserInfoBundle bundle) {
                thirdPartLogin(bundle);
                return true;
            }

            @Override
            public boolean onError(Throwable throwable) {
                mLoginView.showInfo(KsyunLiveClient.sApplicationContext.getString(R.string.ksyun_login_have_problems_client_may_not_installed));
                return false;
            }
        });
        // Sign-in runs against the application context, and its result arrives only through the
        // listener set above.
        loginApi.login(KsyunLiveClient.sApplicationContext);
    }
}
