package com.ksyun.android.ddlive;

import com.ksyun.android.ddlive.bean.dao.UserInfoManager;
import com.ksyun.android.ddlive.bean.protocol.response.BaseResponse;
import com.ksyun.android.ddlive.bean.protocol.response.UserRegisterResponce;
import com.ksyun.android.ddlive.protocol.apiImp.BaseParser;
import com.ksyun.android.ddlive.protocol.apiImp.UserApi;

import stubs.server.BackendServer;

import static org.junit.Assert.assertTrue;

/** Makes users through the app's own registration calls, as the register screens send them. */
public final class TestUsers {
    private static int next = (int) (System.nanoTime() % 90000000);

    /** A fresh phone number in the app's accepted format. */
    public static synchronized String newPhone() {
        return "138" + String.format("%08d", next++ % 100000000);
    }

    /** The verification code in the last SMS that the backend would have sent to the phone. */
    public static String smsCode(String phone) throws Exception {
        BackendServer server = TestBackend.get();
        synchronized (server.state) {
            return server.state.smsOutbox.get(phone).replaceAll("\\D*(\\d{6}).*", "$1");
        }
    }

    /** Asks for codes of the type (1 register, 2 recovery), as the app does, until the SMS holds one that begins with 0. */
    public static String zeroCode(String phone, int type) throws Exception {
        for (int i = 0; i < 300; i++) {
            TestBackend.Reply sent = new TestBackend.Reply();
            UserApi.sendVerifyCodeAction(phone, UserInfoManager.getBusinessId(), type, sent);
            assertTrue(BaseParser.parseJsonObject(sent.await().json, null).isSuccess());
            if (smsCode(phone).startsWith("0")) {
                return smsCode(phone);
            }
        }
        throw new AssertionError("no code beginning with 0");
    }

    /** Registers phone/password with a nickname and logs the app in as that user; returns the user's open id. */
    public static int register(String phone, String password, String name) throws Exception {
        TestBackend.Reply sent = new TestBackend.Reply();
        UserApi.sendVerifyCodeAction(phone, UserInfoManager.getBusinessId(), 1, sent);
        assertTrue(BaseParser.parseJsonObject(sent.await().json, null).isSuccess());
        TestBackend.Reply registered = new TestBackend.Reply();
        UserApi.doRegisterAction(phone, smsCode(phone), password, registered);
        BaseResponse<UserRegisterResponce> response = BaseParser.parseJsonObject(registered.await().json, UserRegisterResponce.class);
        assertTrue(response.isSuccess());
        UserInfoManager.setCookie(response.getRspObject().getUserKey());
        UserInfoManager.setUserInfo(response.getRspObject());
        TestBackend.Reply named = new TestBackend.Reply();
        UserApi.doUploadUserInfoAction(name, 1, "", named);
        assertTrue(BaseParser.parseJsonObject(named.await().json, null).isSuccess());
        UserInfoManager.getUserInfo().setUserName(name);
        return UserInfoManager.getUserInfo().getUserId();
    }
}
