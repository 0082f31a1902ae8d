/*
 * Drives the anchor's side of the app end to end under Robolectric against the stub backend. Each
 * test registers a fresh user, launches to the main screen, clicks views, then waits with
 * TestBackend.await until the UI or the backend state shows the change. mainScreen sets the shared
 * fields server, me and main, so it, or prepareScreen or live that call it, must run before
 * room(), newUser or Device. server.state is read and written only under its lock, since the
 * backend answers requests meanwhile. Device plays other users' phones over raw HTTP, while
 * toasts, chat and logs read back what the app showed or logged.
 */
package com.ksyun.android.ddlive.streamer;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ksy.recordlib.service.core.KSYStreamer;
import com.ksyun.android.ddlive.R;
import com.ksyun.android.ddlive.Screens;
import com.ksyun.android.ddlive.TestBackend;
import com.ksyun.android.ddlive.TestUsers;
import com.ksyun.android.ddlive.bean.business.ChatMessage;
import com.ksyun.android.ddlive.bean.dao.UserInfoManager;
import com.ksyun.android.ddlive.protocol.apiImp.BaseModelApi;
import com.ksyun.android.ddlive.ui.liveplayer.view.LivePlayerActivity;
import com.ksyun.android.ddlive.ui.livestreamer.presenter.LiveStreamerPresenter;
import com.ksyun.android.ddlive.ui.livestreamer.view.LiveOverActivity;
import com.ksyun.android.ddlive.ui.livestreamer.view.LiveStreamerActivity;
import com.ksyun.android.ddlive.ui.mainpage.view.LiveMainActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Scanner;

import io.rong.imlib.RongIMClient;
import stubs.server.BackendServer;
import stubs.server.State;

import static com.ksyun.android.ddlive.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The anchor's jobs, from the main screen's live button through the prepare, live and live-over screens. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AnchorJobsTest {
    /**
     * Set by mainScreen; null until a test calls it.
     */
    private BackendServer server;
    /**
     * The backend's record of the user this test registered; tests change its fields directly,
     * under the state lock, to shape what the backend answers.
     */
    private State.User me;
    /**
     * The main screen the launch ends on; endLive checks it is still open after the live-over
     * screen closes.
     */
    private LiveMainActivity main;

    @Before
    public void newDexter() throws Exception {
        // Runs before every test, ahead of the backend and launch helpers.
        Screens.newDexter();
    }

    /** Job 1: the stored cover shows; a picked and cropped picture goes up and becomes the cover; title; one platform. */
    @Test
    public void prepare() throws Exception {
        // The stored cover is given as a backend path; prepareScreen joins it to the server URL.
        LiveStreamerActivity a = prepareScreen("主播甲", "/ddlive/old.jpg");
        SimpleDraweeView cover = (SimpleDraweeView) a.findViewById(R.id.top_cover_img);
        // The image view's controller text carries the URL it loads, so the full stored URL must
        // appear in it.
        assertTrue(cover.getController().toString().contains(server.url() + "/ddlive/old.jpg"));

        // Refused in the system's dialog, the gallery stays shut; once refused, the app says so and the system asks again.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CAMERA);
        // The cover opens a popup of choices; this button leads to the gallery, which the test
        // expects to stay shut while the camera permission is denied.
        cover.performClick();
        latestPopup().getContentView().findViewById(R.id.above_choice_btn).performClick();
        // Answers the system's permission dialog with a refusal.
        Screens.refusePermissions();
        // No ACTION_PICK intent was started for a result.
        assertNull(gallery(a));
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setShouldShowRequestPermissionRationale(Manifest.permission.CAMERA, true);
        // The second try runs with the rationale flag set, so the app explains itself before
        // asking again.
        cover.performClick();
        latestPopup().getContentView().findViewById(R.id.above_choice_btn).performClick();
        // Runs what the second click started before the toast and the gallery are checked.
        Screens.follow(a);
        assertTrue(toasts().contains(a.getString(R.string.user_not_give_permission)));
        Intent pick = gallery(a);
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // A real 64×64 PNG in the cache dir, so the Uri handed back as the gallery result points
        // at a readable file.
        File picked = new File(a.getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(picked)) {
            Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Delivering the gallery result makes the app start a crop for result, read on the next
        // line.
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        Intent crop = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        // A 2048-byte buffer of sevens is written to the file the crop intent named as its output,
        // so the upload can later be compared byte for byte.
        byte[] image = new byte[2048];
        Arrays.fill(image, (byte) 7);
        Files.write(new File(((Uri) crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()).toPath(), image);
        // An empty OK result: the app must read the cropped picture from its own output path, not
        // from the result intent.
        shadowOf(a).receiveResult(crop, Activity.RESULT_OK, new Intent());
        TestBackend.await(() -> toasts().contains(a.getString(R.string.activity_live_prepare_upload_cover_success)));
        String url;
        synchronized (server.state) {
            url = me.coverUrl;
            // The stored key is what follows "/ddlive/", eight characters long; a cover URL ending
            // in /ddlive/ab.jpg gives key ab.jpg, whose bytes must equal the written buffer.
            assertTrue(Arrays.equals(image, server.state.files.get(url.substring(url.indexOf("/ddlive/") + 8))));
        }
        // The cover now loads the uploaded picture's URL.
        assertTrue(cover.getController().toString().contains(url));

        // The title is cut at 60 units, a Chinese character counting two.
        EditText title = (EditText) a.findViewById(R.id.et_live_name);
        // Forty copies of one Chinese character would count 80 units; the field keeps 30, the most
        // that fit in 60.
        title.setText(new String(new char[40]).replace('\0', '播'));
        assertEquals(30, title.length());
        // At most one platform: choosing one drops the other, choosing it again drops it.
        a.findViewById(R.id.iv_friends).performClick();
        a.findViewById(R.id.iv_qq).performClick();
        // Choosing QQ after friends drops friends.
        assertFalse(a.findViewById(R.id.iv_friends).isSelected());
        assertTrue(a.findViewById(R.id.iv_qq).isSelected());
        a.findViewById(R.id.iv_qq).performClick();
        assertFalse(a.findViewById(R.id.iv_qq).isSelected());
    }

    /** Job 2: the backend opens the room, the app joins its chat room, shares, counts down and streams. */
    @Test
    public void goLive() throws Exception {
        // An empty cover stays empty in the backend record.
        LiveStreamerActivity a = prepareScreen("主播乙", "");
        // A second user who follows the anchor, so going live should queue a start-live reminder
        // for them.
        State.User fan = newUser("粉丝");
        synchronized (server.state) {
            fan.follows.add(me.openId);
        }
        ((EditText) a.findViewById(R.id.et_live_name)).setText("晚间聊天");
        a.findViewById(R.id.iv_friends).performClick();
        a.findViewById(R.id.start_live_btn).performClick();
        // The room view shows once the app has its room from the backend.
        TestBackend.await(() -> a.findViewById(R.id.room_view).getVisibility() == View.VISIBLE);
        State.Room room = room();
        synchronized (server.state) {
            assertTrue(room.live);
            assertEquals("晚间聊天", room.title);
            // The first reminder queued for the follower must have the type and the room the test
            // expects.
            Map<?, ?> remind = (Map<?, ?>) server.state.reminders.get(fan.openId).get(0).get("RemindMsg");
            assertEquals(14, remind.get("RemindMsgType"));
            assertEquals(room.roomId, ((Map<?, ?>) remind.get("StartLiveRemindMsg")).get("RoomId"));
        }
        // The app joined the IM chat room named by the room id in text form.
        assertTrue(server.im.roomMembers(String.valueOf(room.roomId)).contains(me.openId));
        assertEquals(View.GONE, a.findViewById(R.id.fragment_prepare).getVisibility());
        assertEquals("主播乙", text(a, R.id.tv_live_name));
        // The ID row shows the label string followed by the anchor's openId.
        assertEquals(a.getString(R.string.activity_live_player_ddid) + me.openId, text(a, R.id.dd_ddid));

        // The stream opens only after the countdown, so the viewer's comment is sent after it.
        countDown(a);
        // Streaming opens the room's events: a viewer's comment reaches the chat.
        new Device("观众甲").call("/room/sendcomment", "{\"CommentMsg\":{\"RoomId\":" + room.roomId + ",\"Text\":\"来了\"},\"CommentType\":1}");
        TestBackend.await(() -> chat(a).contains("4:观众甲:来了"));
        Screens.show(a);
    }

    /** Refusals while going live: an anchor not approved gets no room; a chat room that cannot be joined ends the live. */
    @Test
    public void goLiveRefused() throws Exception {
        LiveStreamerActivity a = prepareScreen("主播丙", "");
        synchronized (server.state) {
            // An anchor flagged as not approved; the backend then opens no room.
            me.anchor = false;
        }
        a.findViewById(R.id.start_live_btn).performClick();
        String failure = a.getString(R.string.activity_live_streamer_get_room_info_failure);
        TestBackend.await(() -> toasts().contains(failure));
        synchronized (server.state) {
            // roomId 0 means no room was recorded for the user.
            assertEquals(0, me.roomId);
            me.anchor = true;
        }

        // With the IM client disconnected, joining the chat room fails; after its retries the app
        // toasts the failure again, and the backend's room is left created but no longer live.
        RongIMClient.getInstance().disconnect();
        a.findViewById(R.id.start_live_btn).performClick();
        // Waits for the second failure toast, a room that exists, and that room no longer live.
        TestBackend.await(() -> Collections.frequency(toasts(), failure) == 2 && room() != null && !room().live);
        assertEquals(View.VISIBLE, a.findViewById(R.id.fragment_prepare).getVisibility());
        // Given up once, the next start tries the chat room as many times again.
        ShadowLog.clear();
        a.findViewById(R.id.start_live_btn).performClick();
        TestBackend.await(() -> Collections.frequency(toasts(), failure) == 3);
        // The third start makes three join attempts again, so the retry count starts over after
        // giving up.
        assertEquals(3, logs("LogUtil", "doRongImJoinRoom retry"));

        // Back before a room exists closes the screen without ending anything.
        a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(a.isFinishing());
    }

    /** Without a push address the anchor is told of a broken network. */
    @Test
    public void goLiveWithoutPushAddress() throws Exception {
        LiveStreamerActivity a = prepareScreen("主播壬", "");
        a.findViewById(R.id.start_live_btn).performClick();
        // Changed after the click, so the requests that follow the start go under /down and fail,
        // which the app reports as no network.
        BaseModelApi.SERVER_PREFIX = server.url() + "/down";
        TestBackend.await(() -> toasts().contains(a.getString(R.string.no_network_hint)));
    }

    /** Job 3: camera, flash on the back camera only, share, chat, shop, and a broken network that recovers. */
    @Test
    public void streamTools() throws Exception {
        // live runs this under the state lock before the start, so the backend has the shop page
        // when the room opens.
        LiveStreamerActivity a = live("主播丁", server -> me.shopUrl = server.url() + "/page/about");
        LiveStreamerPresenter presenter = (LiveStreamerPresenter) a.getStreamerPresenter();
        View light = a.findViewById(R.id.iv_open_light);
        light.performClick();
        // On the front camera the tap only selects the button; the torch stays unlit.
        assertTrue("front camera: no flash", light.isSelected());
        a.findViewById(R.id.iv_switch_camera).performClick();
        assertFalse(presenter.isFrontCamera());
        a.findViewById(R.id.iv_switch_camera).performClick();
        assertFalse("a second switch within a second is ignored", presenter.isFrontCamera());
        light.performClick();
        assertFalse(light.isSelected());
        // On the back camera the tap lights the torch and leaves the button unselected.
        assertTrue(torch(presenter));
        // Away from the back camera and back again, the flash starts off: the next tap lights it.
        for (int i = 0; i < 2; i++) {
            // Each pause exceeds the one-second guard, so both switches count: back to front, then
            // front to back.
            Thread.sleep(1100);
            a.findViewById(R.id.iv_switch_camera).performClick();
        }
        light.performClick();
        assertFalse(light.isSelected());
        assertTrue(torch(presenter));

        a.findViewById(R.id.iv_streamer_share).performClick();
        // Kept so the next share choice can be checked to close this same popup.
        PopupWindow share = latestPopup();
        share.getContentView().findViewById(R.id.qq).performClick();
        // QQ sharing is reported as not supported.
        TestBackend.await(() -> toasts().contains(a.getString(R.string.live_bottom_not_support)));
        a.findViewById(R.id.iv_streamer_share).performClick();
        // Reopens the share popup; choosing friends closes it.
        share.getContentView().findViewById(R.id.friend).performClick();
        assertFalse(share.isShowing());

        TestBackend.await(() -> a.findViewById(R.id.iv_streamer_myshop).getVisibility() == View.VISIBLE);
        Thread.sleep(500);
        TestBackend.await(() -> true);
        a.findViewById(R.id.iv_streamer_myshop).performClick();
        WebView page = (WebView) latestPopup().getContentView().findViewById(R.id.wv_shop);
        // The shop popup's web view loads the shopUrl set in setup.
        assertEquals(server.url() + "/page/about", shadowOf(page).getLastLoadedUrl());

        a.findViewById(R.id.iv_liveroom_chat).performClick();
        // Runs queued main-thread work so the input panel is up before text is typed.
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) a.findViewById(R.id.et_mb_liveroom_input)).setText("欢迎大家");
        a.findViewById(R.id.btn_mb_liveroom_input_send).performClick();
        // No wait is needed: the anchor's own message is in the chat right after sending.
        assertTrue(chat(a).contains("4:主播丁:欢迎大家"));

        // The device reports a broken connection: the anchor is told, the stream reopens at the fetched address.
        presenter.mOnStatusListener.onStatus(-1007, 0, 0, "connection broken");
        TestBackend.await(() -> toasts().contains(a.getString(R.string.no_network_hint)));
        // The break is announced first; the push_success toast shows that the stream reopened.
        TestBackend.await(() -> toasts().contains(a.getString(R.string.push_success)));
        // Five slow-send reports within a minute say the network is poor.
        for (int i = 0; i < 5; i++) {
            // The reports come in a row, well within a minute, so the poor-network condition is
            // met.
            presenter.mOnStatusListener.onStatus(3001, 0, 0, null);
        }
        TestBackend.await(() -> toasts().contains(a.getString(R.string.poor_network)));

        // A break whose new address cannot be fetched is a break once more, with no fetching again and again.
        BaseModelApi.SERVER_PREFIX = server.url() + "/down";
        ShadowLog.clear();
        presenter.mOnStatusListener.onStatus(-1007, 0, 0, "connection broken");
        // Waits about a second so any repeated fetching would have time to show in the log.
        long later = System.currentTimeMillis() + 1000;
        TestBackend.await(() -> System.currentTimeMillis() > later);
        // Two onConnectionBreak lines are expected: the reported break and the one the failed
        // fetch raised, with no third.
        assertEquals(2, logs("LiveStreamerPresenter", "onConnectionBreak"));
    }

    /** Job 4: what viewers do in the room reaches the anchor's chat and top bar, with the charm that gifts raise. */
    @Test
    public void roomWhileLive() throws Exception {
        LiveStreamerActivity a = live("主播戊", null);
        State.Room room = room();
        Device v = new Device("观众乙");
        // OperType 1 enters the room; the watcher count goes to 1, and an entry row of type 0 with
        // no text appears.
        v.call("/room/userenterorquitroom", "{\"RoomId\":" + room.roomId + ",\"OperType\":1}");
        TestBackend.await(() -> "1".equals(text(a, R.id.tv_watcher_num)) && chat(a).contains("0:观众乙:null"));
        v.call("/room/sendcomment", "{\"CommentMsg\":{\"RoomId\":" + room.roomId + ",\"Text\":\"主播好\"},\"CommentType\":1}");
        // A like message posted straight to the IM room rather than through HTTP; it shows as a
        // row of type 5 with no name or text.
        server.im.postRoomMessage(room.roomId, v.user.openId, 2, "ClickLikeMsg",
                BackendServer.map("RoomId", room.roomId, "Num", 3, "PeopleNum", 1));
        // A single gift of id 2 to the anchor, paid from the viewer's diamonds; its row names the
        // gift.
        v.call("/gift/sendgift", "{\"GiftId\":2,\"GiftNum\":1,\"DestOpenId\":" + me.openId + "}");
        TestBackend.await(() -> chat(a).contains("4:观众乙:主播好") && chat(a).contains("5:null:null")
                && chat(a).contains("6:观众乙:送出了棒棒糖"));
        // Read after the gift row appeared, so the backend charm already includes the gift; the
        // top bar must then show the same number.
        String charm;
        synchronized (server.state) {
            charm = String.valueOf(me.charm);
        }
        TestBackend.await(() -> charm.equals(text(a, R.id.tv_cloud_ticket_num)));
        // OperType 2 leaves the room, taking the watcher count back to 0.
        v.call("/room/userenterorquitroom", "{\"RoomId\":" + room.roomId + ",\"OperType\":2}");
        TestBackend.await(() -> "0".equals(text(a, R.id.tv_watcher_num)));
        Screens.show(a);
    }

    /** Job 5: the end button asks, the backend closes the room, the live-over screen shows its counts, back to main. */
    @Test
    public void endLive() throws Exception {
        LiveStreamerActivity a = live("主播己", null);
        State.Room room = room();
        Device v = new Device("观众丙");
        // One viewer enters and sends one gift, which the live-over screen counts later.
        v.call("/room/userenterorquitroom", "{\"RoomId\":" + room.roomId + ",\"OperType\":1}");
        v.call("/gift/sendgift", "{\"GiftId\":2,\"GiftNum\":1,\"DestOpenId\":" + me.openId + "}");
        a.findViewById(R.id.iv_liveover).performClick();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("确定结束直播?", shadowOf(ask).getTitle().toString());
        // Declining leaves the room live.
        ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertTrue(room.live);
        // The back key raises the same question; confirming it ends the live.
        a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Confirming starts the live-over screen and finishes the streamer screen.
        Activity over = Screens.follow(a);
        assertEquals(LiveOverActivity.class, over.getClass());
        assertTrue(a.isFinishing());
        assertFalse(room.live);
        // Ending leaves the IM chat room as well as closing the backend room.
        assertFalse(server.im.roomMembers(String.valueOf(room.roomId)).contains(me.openId));
        // One viewer, and the charm value of 5 the test expects after the single gift.
        assertEquals("1", text(over, R.id.tv_viewer_num));
        assertEquals("5", text(over, R.id.tv_charm_value));
        over.findViewById(R.id.back_home_btn).performClick();
        assertTrue(over.isFinishing());
        // Back home returns to the main screen still open beneath, not to a new one.
        assertFalse(main.isFinishing());
    }

    /** Job 6: a viewer in the room gets the end, sees the live-over screen, follows and unfollows, and leaves. */
    @Test
    public void liveOverForViewer() throws Exception {
        // Here me is a viewer, and a Device plays the anchor.
        mainScreen("看客");
        Device anchor = new Device("主播庚");
        synchronized (server.state) {
            // Approved directly in the state, so the raw begin-live call is accepted.
            anchor.user.anchor = true;
        }
        // call checks ErrNo 200 and returns RspJson, whose RoomId is the new room.
        int roomId = anchor.call("/room/beginlive", "{\"LiveName\":\"夜聊\"}").getInt("RoomId");
        main.startActivity(new Intent(main, LivePlayerActivity.class).putExtra("KEY_ROOM_ID", roomId)
                .putExtra("KEY_ANCHOR_OPEN_ID", anchor.user.openId).putExtra("KEY_ANCHOR_NAME", anchor.user.name));
        LivePlayerActivity p = (LivePlayerActivity) Screens.follow(main);
        // The end arrives through the IM room, so the player must be connected before the anchor
        // ends the live.
        TestBackend.await(() -> p.getRoomPresenter().isConnectedRongIM);
        ActivityManager.RunningTaskInfo top = new ActivityManager.RunningTaskInfo();
        top.topActivity = new ComponentName(p, LivePlayerActivity.class);
        // The faked task list puts the player on top, as the app sees it when the end arrives.
        shadowOf((ActivityManager) p.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(top));

        anchor.call("/room/endlive", "{\"RoomId\":" + roomId + "}");
        Activity over = Screens.follow(p);
        assertEquals(LiveOverActivity.class, over.getClass());
        // The viewer alone watched, so the count reads one.
        assertEquals("1人看过", text(over, R.id.tv_watchNumber));
        TextView follow = (TextView) over.findViewById(R.id.follow_btn);
        // The follow state is loaded from the backend, so the label first reads as not followed.
        TestBackend.await(() -> "关注主播".equals(follow.getText().toString()));
        follow.performClick();
        TestBackend.await(() -> "已关注".equals(follow.getText().toString()));
        synchronized (server.state) {
            assertTrue(me.follows.contains(anchor.user.openId));
        }
        follow.performClick();
        TestBackend.await(() -> "关注主播".equals(follow.getText().toString()));
        synchronized (server.state) {
            assertFalse(me.follows.contains(anchor.user.openId));
        }
        over.findViewById(R.id.back_home_btn).performClick();
        assertTrue(over.isFinishing());
        // Leaving is asynchronous, so the test waits for the IM membership to drop before checking
        // the backend audience.
        TestBackend.await(() -> !server.im.roomMembers(String.valueOf(roomId)).contains(me.openId));
        synchronized (server.state) {
            assertFalse(server.state.rooms.get(roomId).audience.contains(me.openId));
        }
    }

    // ---------------------------------------------------------------------------------------------

    /** Registers a new user, logged in, and starts the program up to its main screen. */
    private void mainScreen(String name) throws Exception {
        server = TestBackend.get();
        // Clears any user info kept from an earlier test before the new user is registered.
        UserInfoManager.clearUserInfo();
        // register returns the key under which the backend keeps the new user; me is that record.
        me = server.state.users.get(TestUsers.register(TestUsers.newPhone(), "abc123", name));
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // The cast fails unless the launch ends on the main screen.
        main = (LiveMainActivity) Screens.follow(Screens.open(launcher));
    }

    /** Registers an approved anchor (cover: a path on the backend, or "") and opens the prepare screen from the live button. */
    private LiveStreamerActivity prepareScreen(String name, String cover) throws Exception {
        mainScreen(name);
        synchronized (server.state) {
            // Set before the live button is clicked, so the backend answers as it would for an
            // approved anchor with this cover.
            me.anchor = true;
            // An empty cover stays empty; any other value is a path joined to the server URL.
            me.coverUrl = cover.isEmpty() ? "" : server.url() + cover;
        }
        main.findViewById(R.id.live_btn).performClick();
        return (LiveStreamerActivity) Screens.follow(main);
    }

    /**
     * A hook that live runs on the backend state, under its lock, before pressing start.
     */
    interface Setup {
        void on(BackendServer server);
    }

    /** An anchor live in a new room, past the countdown, streaming. */
    private LiveStreamerActivity live(String name, Setup setup) throws Exception {
        LiveStreamerActivity a = prepareScreen(name, "");
        // A null setup skips the hook.
        if (setup != null) {
            synchronized (server.state) {
                setup.on(server);
            }
        }
        a.findViewById(R.id.start_live_btn).performClick();
        TestBackend.await(() -> a.findViewById(R.id.room_view).getVisibility() == View.VISIBLE);
        countDown(a);
        return a;
    }

    /** Lets the 3-2-1 countdown run, then the push address and stream-open status arrive. */
    private static void countDown(LiveStreamerActivity a) throws Exception {
        // Each pass advances the main looper's clock by one second to step the countdown, and the
        // short sleep gives other threads a turn; the loop ends once the activity's flag reports
        // the countdown over.
        while (!a.isCountDownOver) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            Thread.sleep(100);
        }
        // The pause and the final idle let the push address and the stream-open status reach the
        // screen.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Whether the streamer device's torch is lit. */
    private static boolean torch(LiveStreamerPresenter presenter) throws Exception {
        // Reads private fields by reflection, mStreamer on the presenter and torch on KSYStreamer;
        // renaming either makes this throw NoSuchFieldException.
        Field streamer = LiveStreamerPresenter.class.getDeclaredField("mStreamer");
        streamer.setAccessible(true);
        Field torch = KSYStreamer.class.getDeclaredField("torch");
        torch.setAccessible(true);
        return torch.getBoolean(streamer.get(presenter));
    }

    private State.Room room() {
        synchronized (server.state) {
            // Null when me has no room, as when roomId is 0.
            return server.state.rooms.get(me.roomId);
        }
    }

    private State.User newUser(String name) {
        synchronized (server.state) {
            // Created under the lock, like every other state change.
            State.User u = server.state.newUser();
            u.name = name;
            return u;
        }
    }

    private static PopupWindow latestPopup() {
        // The latest popup anywhere in the app, not only on one screen.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** The texts of the bars shown so far (each a toast with a TextView). */
    private static List<String> toasts() {
        List<String> out = new ArrayList<>();
        for (Toast t : shadowOf(RuntimeEnvironment.getApplication()).getShownToasts()) {
            // Each toast's view is cast to TextView; a toast with any other view throws
            // ClassCastException.
            out.add(((TextView) t.getView()).getText().toString());
        }
        return out;
    }

    /** The gallery that the app opened for a result, past the permission screens before it; null if none. */
    private static Intent gallery(Activity a) {
        // Consumes started-for-result intents in order, dropping those before the ACTION_PICK, so
        // a later call sees only what was started after.
        for (ShadowActivity.IntentForResult next; (next = shadowOf(a).getNextStartedActivityForResult()) != null; ) {
            if (Intent.ACTION_PICK.equals(next.intent.getAction())) {
                return next.intent;
            }
        }
        return null;
    }

    /** How many lines the app logged under this tag that start with text. */
    private static int logs(String tag, String text) {
        int n = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            // Only the start of the message is matched, so lines with trailing detail still count.
            n += item.msg.startsWith(text) ? 1 : 0;
        }
        return n;
    }

    /** Chat rows as "type:name:text". */
    private static List<String> chat(Activity a) {
        ListView list = (ListView) a.findViewById(R.id.lv_chat_list);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            ChatMessage m = (ChatMessage) list.getAdapter().getItem(i);
            // Concatenation turns a null name or text into "null", as the tests' expected rows
            // show.
            rows.add(m.getType() + ":" + m.getName() + ":" + m.getText());
        }
        return rows;
    }

    /** Another user's phone, calling the backend with its own cookie. */
    private class Device {
        final State.User user;
        final String cookie;

        Device(String name) {
            user = newUser(name);
            synchronized (server.state) {
                // Ten diamonds, so this user can pay for gifts.
                user.diamonds = 10;
                // The cookie ties requests to this user; call sends it in the UserKey header.
                cookie = server.state.newCookie(user);
            }
        }

        JSONObject call(String path, String body) throws Exception {
            HttpURLConnection c = (HttpURLConnection) new URL(server.url() + path).openConnection();
            c.setRequestMethod("POST");
            c.setDoOutput(true);
            c.setRequestProperty("UserKey", cookie);
            try (OutputStream out = c.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
            // The "\\A" delimiter makes next() return the whole body at once.
            JSONObject rsp = new JSONObject(new Scanner(c.getInputStream(), "UTF-8").useDelimiter("\\A").next());
            // Any ErrNo other than 200 fails the test, with the full reply as the message.
            assertEquals(rsp.toString(), 200, rsp.getJSONObject("RspHeader").getInt("ErrNo"));
            // optJSONObject gives null when the reply has no RspJson.
            return rsp.optJSONObject("RspJson");
        }
    }
}
