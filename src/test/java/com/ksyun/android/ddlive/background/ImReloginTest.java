/*
 * Checks that chat-room messages and pushes still reach the app after a logout and a login as
 * another user. The test registers two users, opens the main screen and joins room 601. It then
 * logs out through the settings screen and logs back in by phone as the other user, following each
 * screen the app starts. After joining the room again, it has the backend post a room message and
 * a reminder, and waits for each to arrive as an EventBus event.
 */
package com.ksyun.android.ddlive.background;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.ksyun.android.ddlive.R;
import com.ksyun.android.ddlive.Screens;
import com.ksyun.android.ddlive.TestBackend;
import com.ksyun.android.ddlive.TestUsers;
import com.ksyun.android.ddlive.eventbus.KsyunEventBus;
import com.ksyun.android.ddlive.im.core.KsyunIMUtil;
import com.ksyun.android.ddlive.ui.enterance.view.LoginActivity;
import com.ksyun.android.ddlive.ui.mainpage.view.LiveMainActivity;
import com.ksyun.android.ddlive.ui.mainpage.view.myinfo.MySetUpActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import io.rong.message.TextMessage;
import stubs.server.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** After logging out and in as someone else, room messages and pushes reach the app again. */
@RunWith(RobolectricTestRunner.class)
public class ImReloginTest {

    /**
     * EventBus subscriber that keeps the last room text and the last push message; the fields are
     * volatile so the test thread, polling in await, sees values written on whichever thread posts
     * the event.
     */
    public static class RoomEvents {
        public volatile String text;

        @Subscribe
        public void onEvent(KsyunEventBus.EventRoomMessage event) {
            // The content is cast to TextMessage, so a room message with other content would throw
            // here.
            text = ((TextMessage) event.getMessage().getContent()).getContent();
        }

        public volatile String push;

        @Subscribe
        public void onEvent(KsyunEventBus.EventPushMessage event) {
            push = event.getMessage();
        }
    }

    @Test
    public void imAndPushWorkAfterLogoutAndNewLogin() throws Exception {
        BackendServer server = TestBackend.get();
        String phone = TestUsers.newPhone();
        // Each register call also logs the app in as the user just made, so after both calls the
        // app is signed in as "first", and "second" is the account logged into later.
        int second = TestUsers.register(phone, "abc123", "乙");
        int first = TestUsers.register(TestUsers.newPhone(), "abc123", "甲");
        Activity main = Screens.open(new Intent(RuntimeEnvironment.getApplication(), LiveMainActivity.class));
        // Joins the room as the first user so that an IM session exists before the logout.
        TestBackend.joinRoom(601);

        Activity setup = Screens.open(new Intent(main, MySetUpActivity.class));
        // The logout button is expected to lead to LoginActivity; follow keeps opening started
        // screens until none starts for two seconds.
        setup.findViewById(R.id.btn_logout).performClick();
        Activity login = Screens.follow(setup);
        assertEquals(LoginActivity.class, login.getClass());
        login.findViewById(R.id.tv_login).performClick();
        Activity phoneLogin = Screens.follow(login);
        ((EditText) phoneLogin.findViewById(R.id.et_phone)).setText(phone);
        ((EditText) phoneLogin.findViewById(R.id.et_password)).setText("abc123");
        // Logs in with the second user's phone and password, which should end on the main screen
        // again.
        phoneLogin.findViewById(R.id.btn_login).performClick();
        assertEquals(LiveMainActivity.class, Screens.follow(phoneLogin).getClass());

        // joinRoom retries until the IM connection for the new login is up.
        TestBackend.joinRoom(601);
        RoomEvents events = new RoomEvents();
        EventBus.getDefault().register(events);
        // The backend broadcasts into room 601 as the first user; its text carries the second
        // user's id, which the assertion then looks for.
        server.im.postRoomMessage(601, first, 10, "RoomBroadCastMsg", BackendServer.map("RoomId", 601, "Text", "欢迎" + second));
        TestBackend.await(() -> events.text != null);
        assertTrue(events.text.contains("欢迎" + second));

        // The device's push channel now belongs to the new user.
        TestBackend.await(() -> {
            // The backend's state is only read under its own lock.
            synchronized (server.state) {
                // The channel counts as bound once the backend holds a queue for the channel
                // stored on the second user.
                return server.state.pushQueues.containsKey(server.state.users.get(second).pushChannel);
            }
        });
        synchronized (server.state) {
            // Queues a type 13 reminder for the second user; the test passes once it comes back as
            // a push event.
            server.state.remind(second, 13, "你好", "SimpleRemindMsg", BackendServer.map("Content", "你好"));
        }
        TestBackend.await(() -> events.push != null);
    }
}
