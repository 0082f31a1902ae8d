/*
 * Decides where the splash screen goes next and which start-page image it shows. judgeCookie goes
 * straight to login when no cookie is stored. Otherwise it asks the server about the cookie and
 * opens the live main page only when the reply parses as a success and AccountStat is 1; every
 * other outcome, including a network failure, goes to login. onCreate scans the stored start pages
 * and hands showAdImage the first one whose time window contains now and whose downloaded image
 * file exists, or null.
 */
package com.ksyun.android.ddlive.ui.enterance.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.ksyun.android.ddlive.bean.business.StartPageInfo;
import com.ksyun.android.ddlive.bean.dao.UserInfoManager;
import com.ksyun.android.ddlive.bean.protocol.response.BaseResponse;
import com.ksyun.android.ddlive.bean.protocol.response.QueryCookieStatResponse;
import com.ksyun.android.ddlive.dao.OrmPersistManager;
import com.ksyun.android.ddlive.net.response.KsvcHttpCallback;
import com.ksyun.android.ddlive.net.util.KsvcHttpError;
import com.ksyun.android.ddlive.protocol.apiImp.BaseParser;
import com.ksyun.android.ddlive.protocol.apiImp.UserApi;
import com.ksyun.android.ddlive.ui.enterance.contract.SplashContract;

import java.io.File;
import java.util.List;

import org.json.JSONObject;

/**
 * SplashActivity 的MVP模式，负责页面跳转
 */
public class SplashPresenter implements SplashContract.Presenter {

    private final UserApi mIUserApi;
    private final SplashContract.View mSplashMvpView;
    private final Context context;


    public SplashPresenter(UserApi iUserApi, SplashContract.View splashMvpView, Context applicationContext) {
        mIUserApi = iUserApi;
        mSplashMvpView = splashMvpView;
        context = applicationContext;
    }

    @Override
    public void judgeCookie() {
        String cookie = UserInfoManager.getCookie();
        if (TextUtils.isEmpty(cookie)) {
            mSplashMvpView.jumpToLogin();
        } else {
            UserApi.doCheckedCookieAction(cookie, new KsvcHttpCallback() {
                @Override
                public void onSuccess(JSONObject response) {
                    BaseResponse<QueryCookieStatResponse> baseResponse = BaseParser.parseJsonObject(response, QueryCookieStatResponse.class);
                    if (baseResponse.isSuccess()) {
                        QueryCookieStatResponse queryCookieStatResponse =baseResponse.getRspObject();
                        // 1 is the only account state treated as still logged in; any other value
                        // sends the user back to login.
                        if (queryCookieStatResponse.AccountStat == 1){
                            mSplashMvpView.jumpToLiveMain();
                        }else {
                            mSplashMvpView.jumpToLogin();
                        }
                    }else {
                        mSplashMvpView.jumpToLogin();
                    }
                }

                @Override
                public void onFailure(KsvcHttpError ksvcHttpError) {
                    mSplashMvpView.jumpToLogin();
                }
            });
        }
    }


    @Override
    public void onCreate() {
        //遍历查看图片是否在有效时间内，且对应图片是否下载完毕
        StartPageInfo effectivePage = null;
        try {
            List<StartPageInfo> startPageList = OrmPersistManager.getInstance().readObjects(StartPageInfo.class);
            for (StartPageInfo startPageInfo : startPageList) {
                // Times are compared in whole seconds since the epoch.
                int currentSecond = (int) (System.currentTimeMillis()/1000L);

                // Both bounds are strict: with start 100 and end 200, a current second of 150
                // passes, but exactly 100 or exactly 200 does not.
                if (startPageInfo.getStartTime() < currentSecond && startPageInfo.getEndTime() > currentSecond) {
                    //在有效时间内
                    if (startPageInfo.getLocalImagePath() != null) {
                        // The path is checked for null first so the File is only built from a real
                        // path; a recorded path whose file is gone is skipped.
                        if (new File(startPageInfo.getLocalImagePath()).exists()) {
                            effectivePage = startPageInfo;
                            break;
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Always called, with null when no page qualifies, so the view must handle the no-image
        // case.
        mSplashMvpView.showAdImage(effectivePage);
    }

}
