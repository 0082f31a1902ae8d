/*
 * Sends a third-party login: the inherited exeRequest posts a ThirdPartyLoginReq built from the
 * user's login bundle to the account endpoint, and the result goes to the caller's callback.
 */
package com.ksyun.android.ddlive.ui.enterance.model;

import com.ksyun.android.ddlive.apshare.login.UserInfoBundle;
import com.ksyun.android.ddlive.bean.protocol.request.ThirdPartyLoginReq;
import com.ksyun.android.ddlive.net.response.KsvcHttpCallback;
import com.ksyun.android.ddlive.protocol.apiImp.BaseModelApi;

public class KsyunLoginApi extends BaseModelApi implements IKsyunLoginApi {

    @Override
    public void thirdPartLogin(UserInfoBundle userInfoBundle, KsvcHttpCallback ksvcHttpCallback) {
        exeRequest(SERVER_PREFIX + "/account/thirdpartylogin", new ThirdPartyLoginReq(userInfoBundle), ksvcHttpCallback);
    }
}
