/*
 * Tests push reminders queued by the backend for the logged-in user, with the app in front and
 * behind. mainScreen registers a user, opens the main screen and waits until the device's push
 * channel is bound; it sets server and me, which the other helpers read. remind queues one
 * reminder, waits for the broadcast that carries it, and returns what the app posted under
 * notification id 1; tap fires a notification's intent and returns the screen it starts.
 * processImportance sets what the app sees as its own process importance, and every test after
 * switching to background is reset to foreground afterwards.
 */
package com.ksyun.android.ddlive.background;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.Process;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.ksyun.android.ddlive.R;
import com.ksyun.android.ddlive.Screens;
import com.ksyun.android.ddlive.TestBackend;
import com.ksyun.android.ddlive.TestUsers;
import com.ksyun.android.ddlive.base.activity.ShowHtmlActivity;
import com.ksyun.android.ddlive.bean.business.PushMsgConfig;
import com.ksyun.android.ddlive.dao.OrmPersistManager;
import com.ksyun.android.ddlive.dao.api.RemindMsgCacheApi;
import com.ksyun.android.ddlive.eventbus.KsyunEventBus;
import com.ksyun.android.ddlive.ui.enterance.view.SplashActivity;
import com.ksyun.android.ddlive.ui.liveplayer.view.LivePlayerActivity;
import com.ksyun.android.ddlive.ui.mainpage.view.LiveMainActivity;
import com.ksyun.android.ddlive.ui.mainpage.view.maintab.HomePageMessageActivity;
import com.ksyun.android.ddlive.ui.mainpage.view.maintab.SystemOrLiveMessageActivity;
import com.ksyun.android.ddlive.ui.mainpage.view.maintab.UserInfoActivity;
import com.ksyun.android.ddlive.ui.mainpage.view.myinfo.MySetUpActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import stubs.server.BackendServer;
import stubs.server.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static stubs.server.BackendServer.map;

/** Push binding and what the backend queues for the user, through the Baidu stand-in, in front and behind. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {
    /**
     * Set by mainScreen, so every test calls it before remind or newUser.
     */
    private BackendServer server;
    /**
     * Open id of the user made by mainScreen; reminders are queued for this user.
     */
    private int me;

    /**
     * Subscriber for push events; the field is volatile because the test thread polls it while the
     * event may be posted on another thread.
     */
    public static class PushEvents {
        public volatile String message;

        @Subscribe
        public void onEvent(KsyunEventBus.EventPushMessage event) {
            message = event.getMessage();
        }
    }

    /** A new user on the main screen (where the splash leads a logged-in user); waits until the device's channel is bound. */
    private Activity mainScreen() throws Exception {
        server = TestBackend.get();
        me = TestUsers.register(TestUsers.newPhone(), "abc123", "小红");
        Activity main = Screens.open(new Intent(RuntimeEnvironment.getApplication(), LiveMainActivity.class));
        TestBackend.await(() -> {
            synchronized (server.state) {
                String channel = server.state.users.get(me).pushChannel;
                // A channel alone is not enough: the wait ends only when the backend also holds a
                // queue for it.
                return channel != null && server.state.pushQueues.containsKey(channel);
            }
        });
        return main;
    }

    /**
     * Makes a backend user under the state lock and names it; the user is not logged into the app.
     */
    private State.User newUser(String name) {
        synchronized (server.state) {
            State.User u = server.state.newUser();
            u.name = name;
            return u;
        }
    }

    /** The app's process in front (the user is in the app) or behind (the user pressed Home). */
    private static void processImportance(int importance) {
        // A single process entry for this package and pid replaces the shadow's process list, so
        // the app's look at its own importance sees the given value.
        ActivityManager.RunningAppProcessInfo info = new ActivityManager.RunningAppProcessInfo(
                RuntimeEnvironment.getApplication().getPackageName(), Process.myPid(), null);
        info.importance = importance;
        ActivityManager am = (ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE);
        shadowOf(am).setProcesses(Collections.singletonList(info));
    }

    @After
    public void toForeground() {
        // Keeps a test that switched to background from leaving that state behind.
        processImportance(ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND);
    }

    /** Queues a reminder, waits until the receiver had it, and returns the notification it left (or null). */
    private Notification remind(int type, String key, Object payload) throws Exception {
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // Clearing first means the notification read at the end can only come from this reminder,
        // or be absent.
        nm.cancelAll();
        final String no;
        synchronized (server.state) {
            server.state.remind(me, type, "提醒" + type, key, payload);
            List<Map<String, Object>> list = server.state.reminders.get(me);
            // The newest reminder is the one just queued; its number is matched with the trailing
            // comma so that, for example, "No":7, does not match a message holding "No":71,.
            no = "\"No\":" + list.get(list.size() - 1).get("No") + ",";
        }
        TestBackend.await(() -> {
            // Iterates over a copy because the recorded broadcasts may grow while being read; null
            // intents and intents without a message extra are skipped.
            for (Intent i : new ArrayList<>(shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents())) {
                String m = i == null ? null : i.getStringExtra("message");
                if (m != null && m.contains(no)) {
                    return true;
                }
            }
            return false;
        });
        // Robolectric records a broadcast just before it posts the delivery to the main looper.
        Thread.sleep(300);
        // Runs the delivery posted to the main looper, so the receiver has acted before the
        // notification is read.
        shadowOf(Looper.getMainLooper()).idle();
        // Returns null when nothing was posted under id 1, which tests use to show that a reminder
        // was suppressed.
        return shadowOf(nm).getNotification(1);
    }

    /** Taps the notification: the intent of the screen it opens. */
    private static Intent tap(Notification n) throws Exception {
        // Sends the notification's pending intent as a tap would, then runs the looper so the
        // resulting start is recorded.
        n.contentIntent.send();
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /**
     * Depth-first search for a TextView whose text contains the given text; unlike the screen
     * printer it does not skip hidden views.
     */
    private static boolean shows(View v, String text) {
        if (v instanceof TextView && ((TextView) v).getText().toString().contains(text)) {
            return true;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            if (shows(((ViewGroup) v).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }

    /**
     * With the app in front, a reminder arrives as an EventBus event rather than a notification
     * and updates the message screens.
     */
    @Test
    public void foregroundPushReachesMessageScreens() throws Exception {
        Activity main = mainScreen();
        PushEvents events = new PushEvents();
        EventBus.getDefault().register(events);
        int fan = newUser("小明").openId;
        synchronized (server.state) {
            // Type 9 reminder carrying the follower's id, name, image and level.
            server.state.remind(me, 9, "小明关注了你", "RelationMsg", map("OpenId", fan, "Name", "小明", "ImageUrl", "", "Level", 1));
        }
        TestBackend.await(() -> events.message != null);
        EventBus.getDefault().unregister(events);
        // The pushed message is JSON whose RemindMsg.RelationMsg.OpenId must be the follower's id.
        assertEquals(fan, new JSONObject(events.message).getJSONObject("RemindMsg").getJSONObject("RelationMsg").getInt("OpenId"));
        // The main tab fetched what the push announced, before anyone opened the messages.
        TestBackend.await(() -> RemindMsgCacheApi.getNotStartLiveMsgList() != null);

        // The message button should open HomePageMessageActivity.
        main.findViewById(R.id.btn_message).performClick();
        Activity messages = Screens.follow(main);
        assertEquals(HomePageMessageActivity.class, messages.getClass());
        State.User anchor = newUser("阿星");
        synchronized (server.state) {
            // A type 14 reminder arrives while the message screen is already open.
            server.state.remind(me, 14, "阿星开播了", "StartLiveRemindMsg", map("OpenId", anchor.openId, "Name", "阿星", "RoomId", 9));
        }
        View liveIcon = messages.findViewById(R.id.iv_living_message_icon);
        // The live-message icon counts as updated only when its background was created from the
        // living-message mipmap.
        TestBackend.await(() -> liveIcon.getBackground() != null
                && shadowOf(liveIcon.getBackground()).getCreatedFromResId() == R.mipmap.ksyun_icon_living_message);
        messages.findViewById(R.id.ll_live_message).performClick();
        Activity list = Screens.follow(messages);
        assertEquals(SystemOrLiveMessageActivity.class, list.getClass());
        // The list screen shows the live reminder under the anchor's name.
        assertTrue(shows(list.getWindow().getDecorView(), "您关注的阿星开播了"));
    }

    /**
     * With the app behind, each reminder type becomes a notification, and tapping it opens a
     * screen for that type with the payload's values as extras.
     */
    @Test
    public void backgroundPushBecomesNotificationThatOpensItsScreen() throws Exception {
        mainScreen();
        processImportance(ActivityManager.RunningAppProcessInfo.IMPORTANCE_BACKGROUND);
        State.Room room;
        synchronized (server.state) {
            room = server.state.openRoom(newUser("主播"), "live");
        }
        int anchor = room.anchor.openId;
        Notification live = remind(14, "StartLiveRemindMsg", map("OpenId", anchor, "Name", "主播", "RoomId", room.roomId));
        // The notification text is the text remind passed, "提醒" followed by the type.
        assertEquals("提醒14", live.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        Intent roomScreen = tap(live);
        assertEquals(room.roomId, roomScreen.getIntExtra("KEY_ROOM_ID", 0));
        assertEquals(anchor, roomScreen.getIntExtra("KEY_ANCHOR_OPEN_ID", 0));
        // Opening the tapped intent shows it builds a real LivePlayerActivity.
        assertEquals(LivePlayerActivity.class, Screens.open(roomScreen).getClass());

        // A follow reminder opens the page of the user in its OpenId.
        Intent fan = tap(remind(9, "RelationMsg", map("OpenId", anchor, "Name", "主播", "ImageUrl", "", "Level", 1)));
        assertEquals(UserInfoActivity.class.getName(), fan.getComponent().getClassName());
        assertEquals(anchor, fan.getIntExtra("KEY_ANCHOR_OPEN_ID", 0));
        // Picture advert: Href goes to the url extra and PicUrl to picture_url.
        Intent ad = tap(remind(18, "PictureAdvertiseMsg", map("PicUrl", "http://127.0.0.1/p.png", "Href", "http://127.0.0.1/ad")));
        assertEquals(ShowHtmlActivity.class.getName(), ad.getComponent().getClassName());
        assertEquals("http://127.0.0.1/ad", ad.getStringExtra("url"));
        assertEquals("http://127.0.0.1/p.png", ad.getStringExtra("picture_url"));
        Intent page = tap(remind(17, "HtmlAdvertiseMsg", map("Url", "http://127.0.0.1/page")));
        assertEquals("http://127.0.0.1/page", page.getStringExtra("url"));
        // Type 15 opens the message list with MessageType 1.
        Intent right = tap(remind(15, "AnchormanRightMsg", map("Event", 2, "Reason", "")));
        assertEquals(SystemOrLiveMessageActivity.class.getName(), right.getComponent().getClassName());
        assertEquals(1, right.getIntExtra("MessageType", 0));
        // A plain reminder opens the splash screen.
        assertEquals(SplashActivity.class.getName(), tap(remind(13, "SimpleRemindMsg", map("Content", "你好"))).getComponent().getClassName());
        // System messages have no screen of their own: no notification.
        assertNull(remind(8, "SystemMsg", map("Title", "公告", "Text", "维护", "Href", "")));
    }

    /**
     * Kinds switched off in message settings or for one anchor give no notification, and
     * unfollowing that anchor turns its live reminders back on.
     */
    @Test
    public void switchedOffKindsAreNotShownAndUnfollowReenables() throws Exception {
        Activity main = mainScreen();
        processImportance(ActivityManager.RunningAppProcessInfo.IMPORTANCE_BACKGROUND);
        int anchor = newUser("主播").openId;
        // Message settings: "someone followed me" switched off.
        Activity setup = Screens.open(new Intent(main, MySetUpActivity.class));
        setup.findViewById(R.id.tv_message_setting).performClick();
        Activity settings = Screens.follow(setup);
        CompoundButton fans = (CompoundButton) settings.findViewById(R.id.switch_fans);
        // The follower switch starts on; clicking it turns follower reminders off, and the second
        // click turns them on again.
        assertTrue(fans.isChecked());
        fans.performClick();
        Object fan = map("OpenId", anchor, "Name", "主播", "ImageUrl", "", "Level", 1);
        assertNull(remind(9, "RelationMsg", fan));
        fans.performClick();
        assertNotNull(remind(9, "RelationMsg", fan));
        // This anchor's live reminders off (its row in NotifyCacheApi's table; no screen of the app sets one).
        OrmPersistManager.getInstance().saveObject(new PushMsgConfig((long) anchor, true, false));
        Object startLive = map("OpenId", anchor, "Name", "主播", "RoomId", 9);
        assertNull(remind(14, "StartLiveRemindMsg", startLive));

        // Unfollowing the anchor on its page switches its reminders on again.
        synchronized (server.state) {
            // The follow is put straight into the backend, so the user page loads in the followed
            // state.
            server.state.users.get(me).follows.add(anchor);
        }
        Activity page = Screens.open(new Intent(main, UserInfoActivity.class).putExtra("KEY_ANCHOR_OPEN_ID", anchor));
        // The follow button must show the followed label before it is clicked, so the click
        // unfollows.
        TestBackend.await(() -> shows(page.findViewById(R.id.tv_follow), "已关注"));
        page.findViewById(R.id.tv_follow).performClick();
        TestBackend.await(() -> {
            synchronized (server.state) {
                return !server.state.users.get(me).follows.contains(anchor);
            }
        });
        // The unfollow has to remove the anchor's row before the live reminder is sent again.
        TestBackend.await(() -> OrmPersistManager.getInstance().query(PushMsgConfig.class, anchor) == null);
        assertNotNull(remind(14, "StartLiveRemindMsg", startLive));
    }
}
