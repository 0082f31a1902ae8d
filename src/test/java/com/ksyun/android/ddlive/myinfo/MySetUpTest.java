/*
 * Four tests of the settings screen, each registering a fresh user and opening settings from the
 * "mine" tab. The first checks that each row starts its screen, that a logout which cannot reach
 * the backend keeps the session, and that a real logout clears it locally and on the backend so
 * the next launch lands on login. The others cover message switches kept locally and uploaded as
 * user attributes, a shop address saved, read back and refused when invalid, and feedback checked
 * before submission. me() reads the backend record of whoever is logged in, so it is only usable
 * while a user is.
 */
package com.ksyun.android.ddlive.myinfo;

import android.app.Activity;
import android.content.Intent;
import android.widget.CompoundButton;
import android.widget.EditText;

import com.ksyun.android.ddlive.R;
import com.ksyun.android.ddlive.Screens;
import com.ksyun.android.ddlive.TestBackend;
import com.ksyun.android.ddlive.base.activity.ShowHtmlActivity;
import com.ksyun.android.ddlive.bean.business.GlobalInfo;
import com.ksyun.android.ddlive.bean.dao.UserInfoManager;
import com.ksyun.android.ddlive.dao.api.NotifyCacheApi;
import com.ksyun.android.ddlive.protocol.apiImp.BaseModelApi;
import com.ksyun.android.ddlive.protocol.apiImp.BaseParser;
import com.ksyun.android.ddlive.protocol.apiImp.UniversalApi;
import com.ksyun.android.ddlive.ui.enterance.view.LoginActivity;
import com.ksyun.android.ddlive.ui.mainpage.view.myinfo.FeedBackActivity;
import com.ksyun.android.ddlive.ui.mainpage.view.myinfo.MessageSettingActivity;
import com.ksyun.android.ddlive.ui.mainpage.view.myinfo.MyInfoActivity;
import com.ksyun.android.ddlive.ui.mainpage.view.myinfo.MySetUpActivity;
import com.ksyun.android.ddlive.ui.mainpage.view.myinfo.MyShopActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.util.Map;

import stubs.server.State;

import static com.ksyun.android.ddlive.myinfo.Mine.string;
import static com.ksyun.android.ddlive.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Settings and what it leads to: its screens, logout, message settings, my shop, feedback. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MySetUpTest {

    /**
     * Keyed by the local user id; with nobody logged in, getUserInfo() is null and this throws.
     */
    private static State.User me() throws Exception {
        return TestBackend.get().state.users.get(UserInfoManager.getUserInfo().getUserId());
    }

    @Test
    public void settingsOpenTheirScreensAndLogoutEndsTheSession() throws Exception {
        // What the splash loads at each start: the global configuration, with the about address.
        TestBackend.get();
        // Loads the global configuration as the splash does, so GlobalInfo holds the about address
        // before the about row is tapped.
        TestBackend.Reply config = new TestBackend.Reply();
        new UniversalApi().queryGlobalConfigRequest(config);
        UserInfoManager.setGlobalInfo(BaseParser.parseGlobalInfo(config.await().json));
        final Activity setUp = Mine.openFromTab("小李", R.id.ll_set_up);
        assertEquals(MySetUpActivity.class, setUp.getClass());
        // rows and screens are parallel arrays: row i must start screen i.
        int[] rows = {R.id.tv_my_info, R.id.tv_message_setting, R.id.tv_my_shop, R.id.tv_feedback, R.id.tv_about};
        Class<?>[] screens = {MyInfoActivity.class, MessageSettingActivity.class, MyShopActivity.class,
                FeedBackActivity.class, ShowHtmlActivity.class};
        for (int i = 0; i < rows.length; i++) {
            setUp.findViewById(rows[i]).performClick();
            // getNextStartedActivity removes the intent it returns, so each pass sees only the
            // intent from its own click.
            Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals(screens[i].getName(), started.getComponent().getClassName());
            if (screens[i] == ShowHtmlActivity.class) {
                assertEquals(GlobalInfo.getAbout_url(), started.getStringExtra("url"));
                assertTrue(started.getStringExtra("url").endsWith("/page/about"));
            }
        }

        // A logout that cannot reach the backend keeps the session, and the button works again.
        State.User me = me();
        String backend = BaseModelApi.SERVER_PREFIX;
        // A loopback address on port 1, where the connection fails; it is restored once the button
        // re-enables, so the second logout reaches the backend.
        BaseModelApi.SERVER_PREFIX = "http://127.0.0.1:1";
        setUp.findViewById(R.id.btn_logout).performClick();
        // The button is disabled while the request is in flight and enabled again when it fails.
        assertFalse(setUp.findViewById(R.id.btn_logout).isEnabled());
        TestBackend.await(() -> setUp.findViewById(R.id.btn_logout).isEnabled());
        BaseModelApi.SERVER_PREFIX = backend;
        TestBackend.await(() -> Mine.lastMessage().equals("退出失败,请稍后再试!"));
        assertNotNull(UserInfoManager.getUserInfo());

        // This logout succeeds and leads to the login screen.
        assertEquals(LoginActivity.class, Mine.click(setUp, R.id.btn_logout).getClass());
        assertNull(UserInfoManager.getUserInfo());
        assertNull(UserInfoManager.getCookie());
        synchronized (TestBackend.get().state) {
            // The backend keeps no cookie mapped to this user any more.
            assertFalse(TestBackend.get().state.cookies.containsValue(me));
        }
        // A later start goes to the entry screen.
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // The launcher intent, followed through whatever the start shows, ends on the login
        // screen.
        assertEquals(LoginActivity.class, Screens.follow(Screens.open(launcher)).getClass());
    }

    @Test
    public void messageSwitchesAreKeptForThePushReceiverAndUploaded() throws Exception {
        final Activity setUp = Mine.openFromTab("小周", R.id.ll_set_up);
        Activity settings = Mine.click(setUp, R.id.tv_message_setting);
        assertEquals(MessageSettingActivity.class, settings.getClass());
        CompoundButton fans = (CompoundButton) settings.findViewById(R.id.switch_fans);
        CompoundButton follow = (CompoundButton) settings.findViewById(R.id.switch_follow);
        // A new user starts with both switches on.
        assertTrue(fans.isChecked() && follow.isChecked());
        fans.performClick();
        follow.performClick();
        final Map<Integer, Object> attrs = me().attrs;
        // Switching both off makes the backend hold 2 under attribute keys 103 and 104; this is
        // awaited because the upload runs after the clicks.
        TestBackend.await(() -> Integer.valueOf(2).equals(attrs.get(103)) && Integer.valueOf(2).equals(attrs.get(104)));
        assertTrue(NotifyCacheApi.isDisableToShownPushMsg(settings, "ToggleFans"));
        assertTrue(NotifyCacheApi.isDisableToShownPushMsg(settings, 10001, "ToggleFollow"));

        // Shown again as they were left; switched on again, the kind is shown again.
        settings.finish();
        settings = Mine.click(setUp, R.id.tv_message_setting);
        fans = (CompoundButton) settings.findViewById(R.id.switch_fans);
        assertFalse(fans.isChecked() || ((CompoundButton) settings.findViewById(R.id.switch_follow)).isChecked());
        fans.performClick();
        // Switching fans back on stores 1 under key 103.
        TestBackend.await(() -> Integer.valueOf(1).equals(attrs.get(103)));
        assertFalse(NotifyCacheApi.isDisableToShownPushMsg(settings, "ToggleFans"));
    }

    @Test
    public void myShopAddressIsSetAndReadBack() throws Exception {
        final Activity setUp = Mine.openFromTab("小吴", R.id.ll_set_up);
        Activity shop = Mine.click(setUp, R.id.tv_my_shop);
        assertEquals(MyShopActivity.class, shop.getClass());
        // Built from the user's openId; the test expects it stored exactly as typed.
        String url = "http://127.0.0.1:8860/shop/" + me().openId;
        ((EditText) shop.findViewById(R.id.et_shop_url)).setText(url);
        shop.findViewById(R.id.btn_save).performClick();
        TestBackend.await(() -> Mine.lastMessage().equals(string(R.string.ksyun_my_shop_saved)));
        assertEquals(url, me().shopUrl);

        shop.finish();
        final Activity again = Mine.click(setUp, R.id.tv_my_shop);
        // The reopened screen loads the address from the backend, so this is awaited.
        TestBackend.await(() -> text(again, R.id.et_shop_url).equals(url));
        // Something that is not a web address is refused and the shop stays.
        ((EditText) again.findViewById(R.id.et_shop_url)).setText("my shop");
        again.findViewById(R.id.btn_save).performClick();
        TestBackend.await(() -> Mine.lastMessage().equals(string(R.string.ksyun_my_shop_save_fail)));
        // After the refusal the backend still holds the earlier address.
        assertEquals(url, me().shopUrl);
    }

    @Test
    public void feedbackGoesToTheBackendAfterItsChecks() throws Exception {
        final Activity setUp = Mine.openFromTab("小郑", R.id.ll_set_up);
        final Activity feedback = Mine.click(setUp, R.id.tv_feedback);
        assertEquals(FeedBackActivity.class, feedback.getClass());
        // The count before submitting; the new entry is expected at this index.
        int before = TestBackend.get().state.feedback.size();
        EditText content = (EditText) feedback.findViewById(R.id.et_content);
        EditText phone = (EditText) feedback.findViewById(R.id.et_phone);
        // Each row holds content, phone and the name of the expected message resource, looked up
        // at run time: an empty phone, a five-digit phone, then empty content with a valid phone.
        String[][] refused = {{"画面卡顿", "", "getbackpsw_password_phone_is_empty"},
                {"画面卡顿", "12345", "getbackpsw_phone_num_incorrect"},
                {"", "13800138000", "feed_back_feedback_content_error"}};
        for (String[] input : refused) {
            content.setText(input[0]);
            phone.setText(input[1]);
            feedback.findViewById(R.id.btn_submit).performClick();
            final String message = string(feedback.getResources().getIdentifier(input[2], "string", feedback.getPackageName()));
            TestBackend.await(() -> Mine.lastMessage().equals(message));
            // After each refusal the submit button stays usable.
            assertTrue(feedback.findViewById(R.id.btn_submit).isEnabled());
        }
        // No refused input reached the backend.
        assertEquals(before, TestBackend.get().state.feedback.size());

        // The phone field keeps 13800138000 from the loop's last row, which is why that number is
        // expected as Cellphone.
        content.setText("画面卡顿");
        feedback.findViewById(R.id.btn_submit).performClick();
        // A successful submission finishes the screen.
        TestBackend.await(() -> feedback.isFinishing());
        assertEquals(string(R.string.feed_back_submit_success), Mine.lastMessage());
        synchronized (TestBackend.get().state) {
            Map<String, Object> sent = TestBackend.get().state.feedback.get(before);
            assertEquals("画面卡顿", sent.get("Content"));
            assertEquals("13800138000", sent.get("Cellphone"));
            assertEquals(me().openId, sent.get("OpenId"));
        }
    }
}
