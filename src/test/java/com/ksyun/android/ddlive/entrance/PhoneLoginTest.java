/*
 * Tests the entry screen's two buttons and phone login through the real screens against the test
 * backend. The success test registers a fresh phone, clears the local user and logs in through the
 * form. It then checks that the app ends on the main screen, holding a cookie that the server maps
 * to that account, with the nickname stored locally. The refusal test uses one login screen for
 * four cases in turn: a bad number, a short password, a wrong password and an unknown number.
 */
package com.ksyun.android.ddlive.entrance;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.ksyun.android.ddlive.R;
import com.ksyun.android.ddlive.Screens;
import com.ksyun.android.ddlive.TestBackend;
import com.ksyun.android.ddlive.TestUsers;
import com.ksyun.android.ddlive.bean.dao.UserInfoManager;
import com.ksyun.android.ddlive.ui.enterance.view.KsyunLoginActivity;
import com.ksyun.android.ddlive.ui.enterance.view.KsyunRegisterActivity;
import com.ksyun.android.ddlive.ui.mainpage.view.LiveMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import stubs.server.BackendServer;

import static com.ksyun.android.ddlive.entrance.Entrance.bar;
import static com.ksyun.android.ddlive.entrance.Entrance.entry;
import static com.ksyun.android.ddlive.entrance.Entrance.go;
import static com.ksyun.android.ddlive.entrance.Entrance.tap;
import static com.ksyun.android.ddlive.Screens.text;
import static com.ksyun.android.ddlive.entrance.Entrance.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

/** Jobs 2 and 3: the entry screen's two buttons, and login with phone and password. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhoneLoginTest {

    @Test
    public void entryButtonsOpenRegisterAndLogin() throws Exception {
        Activity entry = entry();
        // Both taps start from the same entry activity, and go follows whichever screen each tap
        // started.
        assertEquals(KsyunRegisterActivity.class, go(entry, R.id.tv_register).getClass());
        assertEquals(KsyunLoginActivity.class, go(entry, R.id.tv_login).getClass());
    }

    @Test
    public void registeredPhoneLogsInToMainScreen() throws Exception {
        BackendServer server = TestBackend.get();
        String phone = TestUsers.newPhone();
        int openId = TestUsers.register(phone, "secret1", "阿明");
        // Drops the local user so the screens start signed out and the later cookie can only come
        // from this login.
        UserInfoManager.clearUserInfo();
        Activity login = go(entry(), R.id.tv_login);
        type(login, R.id.et_phone, phone);
        type(login, R.id.et_password, "secret1");
        assertEquals(LiveMainActivity.class, go(login, R.id.btn_login).getClass());
        synchronized (server.state) {
            assertEquals(openId, server.state.byCookie(UserInfoManager.getCookie()).openId);
        }
        // The nickname given at registration must reach the locally stored user info, so the login
        // also brings the profile down.
        assertEquals("阿明", UserInfoManager.getUserInfo().getUserName());
    }

    @Test
    public void loginChecksAndRefusals() throws Exception {
        String phone = TestUsers.newPhone();
        TestUsers.register(phone, "secret1", "阿亮");
        UserInfoManager.clearUserInfo();
        Activity login = go(entry(), R.id.tv_login);
        // With both fields empty the login button starts disabled.
        assertFalse(login.findViewById(R.id.btn_login).isEnabled());
        type(login, R.id.et_phone, "12345678901");
        type(login, R.id.et_password, "secret1");
        tap(login, R.id.btn_login);
        // The number is refused with the registration phone-format message, shown in the top bar.
        assertEquals(login.getString(R.string.register_phone_num_incorrect), bar());
        type(login, R.id.et_phone, phone);
        type(login, R.id.et_password, "12345");
        tap(login, R.id.btn_login);
        assertEquals(login.getString(R.string.register_password_format_incorrect), bar());
        // A wrong password: the backend's refusal (1040) is shown and the user stays.
        type(login, R.id.et_password, "secret2");
        // tap returns the activity the flow ends on; getting login itself back shows that no
        // screen was opened.
        assertEquals(login, tap(login, R.id.btn_login));
        assertEquals("登录密码错误", bar());
        // The cookie was cleared at the start and is still null, so the refused login stored no
        // session.
        assertNull(UserInfoManager.getCookie());
        // An unknown number (1030): the dialog offers registration with the number filled in.
        String unknown = TestUsers.newPhone();
        type(login, R.id.et_phone, unknown);
        tap(login, R.id.btn_login);
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Screens.follow picks up the registration screen that the dialog's positive button
        // started.
        Activity register = Screens.follow(login);
        assertEquals(KsyunRegisterActivity.class, register.getClass());
        assertEquals(unknown, text(register, R.id.et_phone));
    }
}
