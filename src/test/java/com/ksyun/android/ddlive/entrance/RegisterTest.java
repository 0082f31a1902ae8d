/*
 * Tests registration through the real screens. The success test sends a code, types one that
 * begins with 0 and a password, and checks that the app lands on the profile step. It also checks
 * that the server keeps the account under the phone and that the app holds that account's cookie.
 * The refusal test covers a bad number, a taken number, the button's enable rule, a short
 * password, a wrong code and a code with a letter. At the end no account may exist for the phone.
 */
package com.ksyun.android.ddlive.entrance;

import android.app.Activity;

import com.ksyun.android.ddlive.R;
import com.ksyun.android.ddlive.TestBackend;
import com.ksyun.android.ddlive.TestUsers;
import com.ksyun.android.ddlive.bean.dao.UserInfoManager;
import com.ksyun.android.ddlive.ui.enterance.view.KsyunRegisterInfoActivity;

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
import static com.ksyun.android.ddlive.entrance.Entrance.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Job 4: registration with phone, SMS code and password. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RegisterTest {

    @Test
    public void newPhoneRegistersAndGoesToProfile() throws Exception {
        BackendServer server = TestBackend.get();
        String phone = TestUsers.newPhone();
        Activity register = go(entry(), R.id.tv_register);
        type(register, R.id.et_phone, phone);
        tap(register, R.id.btn_send_verify);
        // Waiting until the send button disables keeps the code lookup and typing behind the code
        // request.
        TestBackend.await(() -> !register.findViewById(R.id.btn_send_verify).isEnabled());
        // A code that begins with 0 is sent as typed.
        type(register, R.id.et_verification_code, TestUsers.zeroCode(phone, 1));
        type(register, R.id.et_password, "secret1");
        assertEquals(KsyunRegisterInfoActivity.class, go(register, R.id.btn_register).getClass());
        synchronized (server.state) {
            State.User u = server.state.byPhone.get(phone);
            assertEquals("secret1", u.password);
            // The cookie the app stored must resolve to the very User kept under the phone, so
            // registration also signs the user in.
            assertEquals(u, server.state.byCookie(UserInfoManager.getCookie()));
        }
    }

    @Test
    public void registerChecksAndRefusals() throws Exception {
        BackendServer server = TestBackend.get();
        String taken = TestUsers.newPhone();
        TestUsers.register(taken, "secret1", "阿强");
        Activity register = go(entry(), R.id.tv_register);
        type(register, R.id.et_phone, "12345678901");
        tap(register, R.id.btn_send_verify);
        assertEquals(register.getString(R.string.register_phone_num_incorrect), bar());
        type(register, R.id.et_phone, taken);
        tap(register, R.id.btn_send_verify);
        // A phone already registered is refused as soon as the code is requested, with the
        // already-registered message.
        assertEquals(register.getString(R.string.register_failed_already_registered), bar());
        // The register button waits for a six-digit code and a password.
        String phone = TestUsers.newPhone();
        type(register, R.id.et_phone, phone);
        tap(register, R.id.btn_send_verify);
        type(register, R.id.et_verification_code, "12345");
        type(register, R.id.et_password, "secret1");
        // Five digits keep the button disabled even with a password; the six wrong digits below
        // enable it, so the button checks the code's length, not its value.
        assertFalse(register.findViewById(R.id.btn_register).isEnabled());
        String code = TestUsers.smsCode(phone);
        // Of two fixed six-digit codes, takes the one that differs from the issued code.
        String wrong = code.equals("123456") ? "654321" : "123456";
        type(register, R.id.et_verification_code, wrong);
        assertTrue(register.findViewById(R.id.btn_register).isEnabled());
        type(register, R.id.et_password, "12345");
        tap(register, R.id.btn_register);
        // With the code wrong, the short password still gets the password message first.
        assertEquals(register.getString(R.string.register_password_error), bar());
        type(register, R.id.et_password, "secret1");
        assertEquals(register, tap(register, R.id.btn_register));
        assertEquals("验证码不正确", bar());
        // A code with a letter in it goes to the server as typed and is refused there too.
        type(register, R.id.et_verification_code, "12345a");
        assertEquals(register, tap(register, R.id.btn_register));
        synchronized (server.state) {
            // After every refusal above, no account exists under the new phone.
            assertNull(server.state.byPhone.get(phone));
        }
    }
}
