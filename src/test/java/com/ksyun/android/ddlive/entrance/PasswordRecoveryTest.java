/*
 * Drives password recovery through the real screens against the test backend. recovery walks from
 * the entry screen to login and then to the recovery screen, carrying the phone typed on login.
 * login calls the login API directly and reads the backend's error number. One test resets a
 * password with a code that begins with 0, then checks that the new password logs in and the old
 * one is refused. The other covers the recovery screen's own checks, the unknown-number dialog and
 * a wrong code. Each test registers a fresh phone, so they share no account.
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
import com.ksyun.android.ddlive.protocol.apiImp.BaseParser;
import com.ksyun.android.ddlive.protocol.apiImp.UserApi;
import com.ksyun.android.ddlive.ui.enterance.view.KsyunGetbackPswActivity;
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

/** Job 6: a new password through an SMS code, from the login screen's "forgot password" link. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PasswordRecoveryTest {

    /** The recovery screen as the login screen opens it, with the phone typed there. */
    static Activity recovery(String phone) throws Exception {
        Activity login = go(entry(), R.id.tv_login);
        type(login, R.id.et_phone, phone);
        Activity recovery = go(login, R.id.tv_login_have_problems);
        // The class check fails early if the link opened another screen, so callers never look up
        // views on the wrong activity.
        assertEquals(KsyunGetbackPswActivity.class, recovery.getClass());
        return recovery;
    }

    /**
     * Bypasses the UI: the reply collects the raw JSON, await blocks until it arrives, and only
     * the error number is parsed, with a null body class since no payload is read; the tests
     * expect 200 for accepted and 1040 for a wrong password.
     */
    static int login(String phone, String password) throws Exception {
        TestBackend.Reply reply = new TestBackend.Reply();
        UserApi.doLogin(phone, password, reply);
        return BaseParser.parseJsonObject(reply.await().json, null).getErrNo();
    }

    @Test
    public void newPasswordLogsInAndOldOneIsRefused() throws Exception {
        BackendServer server = TestBackend.get();
        String phone = TestUsers.newPhone();
        int openId = TestUsers.register(phone, "oldpass1", "阿华");
        // Clears the locally stored user so the recovery runs signed out and the cookie checked
        // later can only come from the reset.
        UserInfoManager.clearUserInfo();
        Activity recovery = recovery(phone);
        assertEquals(phone, text(recovery, R.id.et_phone));
        tap(recovery, R.id.btn_send_verify);
        // The send button turning disabled marks the code request as handled; waiting on it keeps
        // the next steps behind that request.
        TestBackend.await(() -> !recovery.findViewById(R.id.btn_send_verify).isEnabled());
        // A code that begins with 0 is sent as typed.
        type(recovery, R.id.et_verification_code, TestUsers.zeroCode(phone, 2));
        type(recovery, R.id.et_password, "newpass1");
        assertEquals(LiveMainActivity.class, go(recovery, R.id.btn_login).getClass());
        // Server state is shared with the backend's threads, so reads lock on it; the cookie the
        // app now holds must map to the account registered above, so the reset signed in that same
        // user.
        synchronized (server.state) {
            assertEquals(openId, server.state.byCookie(UserInfoManager.getCookie()).openId);
        }
        assertEquals(200, login(phone, "newpass1"));
        assertEquals(1040, login(phone, "oldpass1"));
    }

    @Test
    public void recoveryChecksAndRefusals() throws Exception {
        String phone = TestUsers.newPhone();
        TestUsers.register(phone, "oldpass1", "阿伟");
        // The recovery screen must arrive with an empty phone field, so the login screen does not
        // carry this number over, and the send button starts disabled.
        Activity recovery = recovery("12345678901");
        assertEquals("", text(recovery, R.id.et_phone));
        assertFalse(recovery.findViewById(R.id.btn_send_verify).isEnabled());
        type(recovery, R.id.et_phone, "12345678901");
        tap(recovery, R.id.btn_send_verify);
        // Typed by hand, the same number is refused with the recovery screen's phone-format
        // message in the top bar.
        assertEquals(recovery.getString(R.string.getbackpsw_phone_num_incorrect), bar());
        // A number without an account (1240): the dialog offers registration with the number.
        String unknown = TestUsers.newPhone();
        type(recovery, R.id.et_phone, unknown);
        tap(recovery, R.id.btn_send_verify);
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Screens.follow picks up the registration screen that the dialog's positive button
        // started; its phone field must hold the unknown number.
        Activity register = Screens.follow(recovery);
        assertEquals(KsyunRegisterActivity.class, register.getClass());
        assertEquals(unknown, text(register, R.id.et_phone));
        // Back on the recovery screen: a wrong code and a short password are refused.
        type(recovery, R.id.et_phone, phone);
        tap(recovery, R.id.btn_send_verify);
        String code = TestUsers.smsCode(phone);
        // Picks whichever of two fixed codes differs from the issued one, so the code is wrong
        // whatever the backend sent.
        type(recovery, R.id.et_verification_code, code.equals("123456") ? "654321" : "123456");
        type(recovery, R.id.et_password, "12345");
        tap(recovery, R.id.btn_login);
        // With the code still wrong, the five-character password gets the password message, so the
        // password check is shown before any code refusal.
        assertEquals(recovery.getString(R.string.register_password_error), bar());
        type(recovery, R.id.et_password, "newpass1");
        // Getting the same activity back means no screen opened, and the old password still logs
        // in afterwards, so the refused reset changed nothing.
        assertEquals(recovery, tap(recovery, R.id.btn_login));
        assertEquals("验证码不正确", bar());
        assertEquals(200, login(phone, "oldpass1"));
    }
}
