/*
 * Signs in through each platform button on the entry screen against the test backend. The first
 * login_qq sign-in creates an account and lands on the profile step with the platform's nickname
 * filled in. After the profile is submitted and local data cleared, a second sign-in reaches main
 * as the same server account. The other two buttons create accounts under their own keys, and a
 * failing API prefix shows the request-failed message.
 */
package com.ksyun.android.ddlive.entrance;

import android.app.Activity;

import com.ksyun.android.ddlive.R;
import com.ksyun.android.ddlive.TestBackend;
import com.ksyun.android.ddlive.bean.dao.UserInfoManager;
import com.ksyun.android.ddlive.protocol.apiImp.BaseModelApi;
import com.ksyun.android.ddlive.ui.enterance.view.KsyunRegisterInfoActivity;
import com.ksyun.android.ddlive.ui.mainpage.view.LiveMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import stubs.server.BackendServer;
import stubs.server.State;

import static com.ksyun.android.ddlive.entrance.Entrance.bar;
import static com.ksyun.android.ddlive.entrance.Entrance.entry;
import static com.ksyun.android.ddlive.entrance.Entrance.go;
import static com.ksyun.android.ddlive.entrance.Entrance.tap;
import static com.ksyun.android.ddlive.Screens.text;
import static com.ksyun.android.ddlive.entrance.Entrance.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Job 7: sign-in through a platform; a first-time account fills in its profile, a known one goes to the main screen. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ThirdPartyLoginTest {

    @Test
    public void firstSignInGoesToProfileThenKnownAccountToMain() throws Exception {
        BackendServer server = TestBackend.get();
        Activity info = go(entry(), R.id.login_qq);
        assertEquals(KsyunRegisterInfoActivity.class, info.getClass());
        // The platform's profile came along: its nickname is filled in.
        assertEquals("QQ", text(info, R.id.et_nickname));
        type(info, R.id.et_nickname, "企鹅");
        assertEquals(LiveMainActivity.class, go(info, R.id.btn_submit).getClass());
        State.User user;
        synchronized (server.state) {
            // Platform accounts are kept in byThird under keys like those used here, so the
            // profile's nickname can be checked on the stored user.
            user = server.state.byThird.get("3:qq");
            assertEquals("企鹅", user.name);
        }
        // With local user info cleared, reaching main on the next sign-in shows that the server
        // recognised the platform account.
        UserInfoManager.clearUserInfo();
        assertEquals(LiveMainActivity.class, go(entry(), R.id.login_qq).getClass());
        synchronized (server.state) {
            assertEquals(user, server.state.byCookie(UserInfoManager.getCookie()));
        }
        // The other two buttons sign in through their own platforms.
        go(entry(), R.id.login_wechat);
        go(entry(), R.id.login_sinaweibo);
        synchronized (server.state) {
            assertTrue(server.state.byThird.containsKey("2:wechat"));
            assertTrue(server.state.byThird.containsKey("4:sinaweibo"));
        }
        // When the sign-in request fails the entry screen says so.
        Activity entry = entry();
        // SERVER_PREFIX is a static that every API call uses, so after this change all requests go
        // to the failing path, and this step has to come last.
        BaseModelApi.SERVER_PREFIX = server.url() + "/down";
        assertEquals(entry, tap(entry, R.id.login_qq));
        assertEquals(entry.getString(R.string.login_request_failed), bar());
    }
}
