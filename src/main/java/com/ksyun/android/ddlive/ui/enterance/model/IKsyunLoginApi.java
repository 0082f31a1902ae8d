/*
 * A model-side login API; the result reaches the caller through the callback rather than as a
 * return value.
 */
package com.ksyun.android.ddlive.ui.enterance.model;

import com.ksyun.android.ddlive.apshare.login.UserInfoBundle;
import com.ksyun.android.ddlive.net.response.KsvcHttpCallback;

public interface IKsyunLoginApi {
    /** Signs in with a third-party profile. */
    void thirdPartLogin(UserInfoBundle userInfoBundle, KsvcHttpCallback ksvcHttpCallback);
}
