/*
 * Opens the program as a new user against the test backend and checks what the main screen loads
 * on opening, its tabs, its back key and the message screens behind its message button. Backend
 * data is seeded under the server.state lock before the app runs. Results are read both from what
 * the app stored (OrmPersistManager, preferences, UserInfoManager) and from server.state.
 */
package com.ksyun.android.ddlive.mainpage;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TabHost;

import com.ksyun.android.ddlive.R;
import com.ksyun.android.ddlive.Screens;
import com.ksyun.android.ddlive.TestBackend;
import com.ksyun.android.ddlive.bean.business.ChatRoomRuleMsg;
import com.ksyun.android.ddlive.bean.business.StartPageInfo;
import com.ksyun.android.ddlive.bean.dao.UserInfoManager;
import com.ksyun.android.ddlive.dao.OrmPersistManager;
import com.ksyun.android.ddlive.im.core.KsyunIMUtil;
import com.ksyun.android.ddlive.protocol.apiImp.RelationApi;
import com.ksyun.android.ddlive.ui.mainpage.view.LiveMainActivity;
import com.ksyun.android.ddlive.ui.mainpage.view.maintab.HomePageMessageActivity;
import com.ksyun.android.ddlive.ui.mainpage.view.maintab.SystemOrLiveMessageActivity;
import com.ksyun.android.ddlive.utils.PreferencesUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import io.rong.imlib.RongIMClient;
import stubs.server.BackendServer;
import stubs.server.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static stubs.server.BackendServer.map;

/** The main screen: what it fetches on opening, its tabs, back, and the messages behind its message button. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainScreenTest {

    @Test
    public void mainScreenFetchesOnOpeningSwitchesTabsAndClosesOnSecondBack() throws Exception {
        BackendServer server = TestBackend.get();
        synchronized (server.state) {
            // A start page whose window runs from State.now() to 3600 past it, so it is current
            // when the app opens; its Id of 7 is checked below.
            server.state.startPages.add(map("Id", 7, "ImageUrl", "/ddlive/gift/1.png", "StartTime", State.now(),
                    "EndTime", State.now() + 3600, "StayTime", 1000));
        }
        // A one-element array lets the listener lambda set the flag, and the OR keeps it true once
        // any CONNECTED status is seen.
        final boolean[] connected = new boolean[1];
        KsyunIMUtil.setKsyunConnectionStatusListener(status ->
                connected[0] |= status == RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED);
        int me = Ui.login("小明");
        FragmentActivity main = Ui.open();
        assertEquals(LiveMainActivity.class, main.getClass());

        // Opening starts several loads that finish in any order, so all four results are awaited
        // together before anything is compared.
        TestBackend.await(() -> connected[0] && UserInfoManager.getGiftItemList() != null
                && !OrmPersistManager.getInstance().readObjects(StartPageInfo.class).isEmpty()
                && !OrmPersistManager.getInstance().readObjects(ChatRoomRuleMsg.class).isEmpty());
        synchronized (server.state) {
            // The IM token the app holds must be the one the backend issued to this user. The gift
            // list must have 4 items, and the stored start page must be the one seeded above.
            assertEquals(server.state.users.get(me).imToken, UserInfoManager.getToken());
            assertEquals(4, UserInfoManager.getGiftItemList().size());
            assertEquals(7L, OrmPersistManager.getInstance().<StartPageInfo>readObjects(StartPageInfo.class).get(0).getId());
            // The first rule message's No is kept in preferences under snapshotmessage.
            assertEquals(server.state.ruleMessages.get(0).get("No").toString(), PreferencesUtil.getString("snapshotmessage"));
        }
        assertTrue(OrmPersistManager.getInstance().<ChatRoomRuleMsg>readObjects(ChatRoomRuleMsg.class).get(0).getContent().startsWith("欢迎"));

        TabHost tabs = (TabHost) main.findViewById(android.R.id.tabhost);
        tabs.setCurrentTab(1); // what a tap on the tab does
        Ui.pass(100);
        // Tab fragments are tagged by index, and switching tabs shows one and hides the other.
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("1").isVisible());
        assertFalse(main.getSupportFragmentManager().findFragmentByTag("0").isVisible());
        tabs.setCurrentTab(0); // what a tap on the tab does
        Ui.pass(100);
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("0").isVisible());

        // The first back only shows the exit toast and leaves the screen open. A second press,
        // with no looper time passed between, finishes it.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        Ui.pass(100);
        assertEquals("再按一次退出", Ui.toast());
        assertFalse(main.isFinishing());
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(main.isFinishing());
    }

    @Test
    public void remindersAreSyncedMarkedAndListed() throws Exception {
        BackendServer server = TestBackend.get();
        int me = Ui.login("小红");
        // Kept to switch back to this user after acting as the fan.
        String myCookie = UserInfoManager.getCookie();
        synchronized (server.state) {
            State.User fan = server.state.newUser();
            fan.name = "粉丝乙";
            // Requests now go out as the fan, so the relation below is created by the fan.
            UserInfoManager.setCookie(server.state.newCookie(fan));
            // Queues a reminder for this user about the fan; 14 and the message type are passed to
            // the backend as they stand.
            server.state.remind(me, 14, "粉丝乙开播了", "StartLiveRemindMsg", map("OpenId", fan.openId, "RoomId", 0, "Name", "粉丝乙"));
        }
        TestBackend.Reply followed = new TestBackend.Reply();
        // The fan follows this user, which must give the user a system message.
        new RelationApi().CreateRelation(1, me, followed);
        followed.await();
        // Switches back to the user's own cookie before the app opens, so the messages are fetched
        // for this user.
        UserInfoManager.setCookie(myCookie);

        FragmentActivity main = Ui.open();
        View button = main.findViewById(R.id.btn_message);
        // The message button's background must switch to ksyun_btn_having_message once the
        // messages arrive.
        TestBackend.await(() -> Ui.background(button, R.mipmap.ksyun_btn_having_message));
        button.performClick();
        Activity messages = Screens.follow(main);
        assertEquals(HomePageMessageActivity.class, messages.getClass());
        // Both icons start with the ksyun_icon_* drawables.
        assertTrue(Ui.background(messages.findViewById(R.id.iv_system_message_icon), R.mipmap.ksyun_icon_system_message));
        assertTrue(Ui.background(messages.findViewById(R.id.iv_living_message_icon), R.mipmap.ksyun_icon_living_message));

        messages.findViewById(R.id.ll_system_message).performClick();
        Activity system = Screens.follow(messages);
        assertEquals(SystemOrLiveMessageActivity.class, system.getClass());
        assertNotNull(Ui.byText(system.getWindow().getDecorView(), "系统消息"));
        assertNotNull(Ui.byText(system.findViewById(R.id.rv_list), "粉丝乙关注了你。"));
        // Opening the system list must switch the system icon on the message screen to
        // ksyun_system_message_icon.
        assertTrue(Ui.background(messages.findViewById(R.id.iv_system_message_icon), R.mipmap.ksyun_system_message_icon));

        messages.findViewById(R.id.ll_live_message).performClick();
        Activity live = Screens.follow(messages);
        assertNotNull(Ui.byText(live.findViewById(R.id.rv_list), "您关注的粉丝乙开播了，赶快去围观吧!"));
        // Half the adapter's item count must be 1.
        assertEquals(1, ((RecyclerView) live.findViewById(R.id.rv_list)).getAdapter().getItemCount() / 2);
    }
}
