/*
 * Robolectric tests of a viewer's actions in a live room. Each test calls start() to register a
 * viewer, open a room for a new anchor in the stub backend and show the main screen. It then calls
 * enter(), which opens the room from its cover in the list or from hand-made extras, and joined(),
 * which waits for the IM connection. Other users are played by Device, which calls the backend's
 * HTTP endpoints with its own cookie and polls its own IM session. This lets a test check both
 * what the viewer's actions send to others and what others' actions show in the room. Assertions
 * read the overlay list, filled by joined() from the periscope layout, along with chat(), toast()
 * and latestPopup(). Backend state is always read and written under a lock on server.state.
 */
package com.ksyun.android.ddlive.player;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.android.volley.NetworkDispatcher;
import com.ksyun.android.ddlive.R;
import com.ksyun.android.ddlive.Screens;
import com.ksyun.android.ddlive.TestBackend;
import com.ksyun.android.ddlive.TestUsers;
import com.ksyun.android.ddlive.bean.business.ChatMessage;
import com.ksyun.android.ddlive.bean.business.GiftItem;
import com.ksyun.android.ddlive.bean.dao.UserInfoManager;
import com.ksyun.android.ddlive.protocol.apiImp.BaseModelApi;
import com.ksyun.android.ddlive.ui.liveplayer.view.CloudTicketActivity;
import com.ksyun.android.ddlive.ui.liveplayer.view.LivePlayerActivity;
import com.ksyun.android.ddlive.ui.livestreamer.view.LiveOverActivity;
import com.ksyun.android.ddlive.ui.mainpage.view.LiveMainActivity;
import com.ksyun.android.ddlive.ui.mainpage.view.myinfo.MyAccountActivity;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Scanner;

import stubs.server.BackendServer;
import stubs.server.State;

import static com.ksyun.android.ddlive.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The viewer's jobs in a live room, driven through the room screen against the backend and IM stand-ins. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ViewerRoomTest {
    /**
     * The fields server, me, room and main are set by start(), which every test calls first.
     */
    private BackendServer server;
    private State.User me;
    private State.Room room;
    private Activity main;
    /** What the room put on its overlay (hearts, danmaku, gift banners), in order. */
    private final List<String> overlay = new ArrayList<>();

    @Test
    public void enterRoomShowsAnchorViewersAndRules() throws Exception {
        start(0);
        // This device enters before the viewer, so the room holds two watchers: this device and
        // the viewer.
        Device early = new Device("早到");
        early.enter();
        LivePlayerActivity p = enter();
        synchronized (server.state) {
            assertTrue(room.audience.contains(me.openId));
        }
        assertEquals(room.anchor.name, text(p, R.id.tv_live_name));
        assertEquals("2", text(p, R.id.tv_watcher_num));
        assertEquals(2, ((RecyclerView) p.findViewById(R.id.fans_recyclerview)).getAdapter().getItemCount());
        // A watcher list push without a list keeps the avatars shown.
        p.getRoomPresenter().onNewWatcherListArrival(null);
        assertEquals(2, ((RecyclerView) p.findViewById(R.id.fans_recyclerview)).getAdapter().getItemCount());
        // A system row has type 7 and no name, so chat() renders it as "7::" followed by the rules
        // text.
        assertTrue(chat(p).contains("7::欢迎来到直播间，请文明发言，禁止发布违法、低俗内容。"));
        // The early device's IM session should receive a type 11 message announcing the viewer's
        // entry.
        JSONObject in = early.next(11).getJSONObject("RoomInOutMsg");
        assertEquals(me.openId, in.getInt("OpenId"));
        assertTrue(in.getBoolean("IsEnter"));

        new Device("晚到").enter();
        // An entry row has type 0, and its text is null, which chat() renders as "null". The count
        // and the row arrive through IM, so the test waits for them.
        TestBackend.await(() -> "3".equals(text(p, R.id.tv_watcher_num)) && chat(p).contains("0:晚到:null"));
        assertEquals(3, ((RecyclerView) p.findViewById(R.id.fans_recyclerview)).getAdapter().getItemCount());
    }

    @Test
    public void watchPlaysPullAddressAndShowsPlayerError() throws Exception {
        start(0);
        // Opened without an address (as from a notification), only the backend's pull address can bring the first frame.
        LivePlayerActivity p = enter(null);
        // Here the test takes auto_pager turning GONE as the sign that the first frame arrived.
        TestBackend.await(() -> p.findViewById(R.id.auto_pager).getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, p.findViewById(R.id.textureView).getVisibility());

        // "no address" cannot be played, so the player's stream error toast is expected, and
        // auto_pager stays visible.
        LivePlayerActivity bad = enter("no address");
        TestBackend.await(() -> p.getString(R.string.ksyun_player_stream_error).equals(toast()));
        assertEquals(View.VISIBLE, bad.findViewById(R.id.auto_pager).getVisibility());
    }

    @Test
    public void chatAndDanmakuReachTheRoom() throws Exception {
        // The viewer starts with two diamonds: one danmaku costs one, leaving 1, and later the
        // test sets the balance to 0.
        start(2);
        Device other = new Device("路人乙");
        other.enter();
        LivePlayerActivity p = enter();
        p.findViewById(R.id.iv_liveroom_chat).performClick();
        // Runs the main looper's pending tasks so the chat input is in place before it is used.
        shadowOf(Looper.getMainLooper()).idle();
        EditText input = (EditText) p.findViewById(R.id.et_mb_liveroom_input);
        input.setText("你好");
        p.findViewById(R.id.btn_mb_liveroom_input_send).performClick();
        // The viewer's own comment shows right away as a type 4 row under the viewer's name.
        assertTrue(chat(p).contains("4:看客:你好"));
        // The other device receives the comment as a type 1 room message.
        assertEquals("你好", other.next(1).getJSONObject("CommentMsg").getString("Text"));
        other.call("/room/sendcomment", "{\"CommentMsg\":{\"RoomId\":" + room.roomId + ",\"Text\":\"欢迎\"},\"CommentType\":1}");
        TestBackend.await(() -> chat(p).contains("4:路人乙:欢迎"));
        // The viewer's own comment coming back through the chat room must not add a second row.
        assertEquals(1, Collections.frequency(chat(p), "4:看客:你好"));

        // An empty comment is not sent.
        int rows = chat(p).size();
        // This relies on sending having cleared the input, so an empty text is submitted.
        input.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertEquals(rows, chat(p).size());

        // Danmaku: costs a diamond and flies over the room, for the sender and for the others.
        ((CheckBox) p.findViewById(R.id.sw_damuaku)).setChecked(true);
        input.setText("弹幕来了");
        input.onEditorAction(EditorInfo.IME_ACTION_DONE);
        TestBackend.await(() -> overlay.contains("弹幕来了"));
        // A danmaku reaches other devices with PresentType 2.
        assertEquals(2, other.next(1).getJSONObject("CommentMsg").getInt("PresentType"));
        synchronized (server.state) {
            // Two diamonds minus one for the danmaku leaves 1.
            assertEquals(1, me.diamonds);
        }
        // CommentType 2 from another device should appear only on the overlay, never as a chat
        // row.
        other.call("/room/sendcomment", "{\"CommentMsg\":{\"RoomId\":" + room.roomId + ",\"Text\":\"飞过\"},\"CommentType\":2}");
        TestBackend.await(() -> overlay.contains("飞过"));
        assertFalse(chat(p).toString().contains("飞过"));

        // Without diamonds the danmaku is refused with the recharge hint.
        synchronized (server.state) {
            me.diamonds = 0;
        }
        input.setText("没钱了");
        input.onEditorAction(EditorInfo.IME_ACTION_DONE);
        TestBackend.await(() -> p.getString(R.string.send_failed_recharge_please).equals(toast()));
    }

    @Test
    public void likesFloatHeartsAndShowInChat() throws Exception {
        start(0);
        LivePlayerActivity p = enter();
        // The app sends no likes; the backend passes on those that reach the room.
        server.im.postRoomMessage(room.roomId, 0, 2, "ClickLikeMsg",
                BackendServer.map("RoomId", room.roomId, "Num", 5, "PeopleNum", 2));
        TestBackend.await(() -> overlay.contains("\u2665"));
        // This reads the rendered chat views rather than the ChatMessage items, so it checks the
        // formatted like text.
        assertTrue(texts(p.findViewById(R.id.lv_chat_list), R.id.tv_chat_content).contains("2人点了5个赞"));
    }

    @Test
    public void sendGiftAnimatesForSenderAndRoom() throws Exception {
        // The gift must cost no more than the 100 diamonds.
        start(100);
        Device other = new Device("路人乙");
        other.enter();
        LivePlayerActivity p = enter();
        // Index 1 of the app's gift list matches chooseGift(panel, 1) below.
        GiftItem gift = UserInfoManager.getGiftItemList().get(1);
        View panel = openGiftPanel(p);
        PopupWindow panelWindow = latestPopup();
        assertEquals("100", ((TextView) panel.findViewById(R.id.tv_amount_of_diamond)).getText().toString());

        // Nothing chosen yet.
        panel.findViewById(R.id.btn_send_gift).performClick();
        TestBackend.await(() -> p.getString(R.string.gift_pop_choose).equals(toast()));

        chooseGift(panel, 1);
        panel.findViewById(R.id.btn_send_gift).performClick();
        // The sender's banner carries the viewer's name.
        TestBackend.await(() -> overlay.contains("看客"));
        // The other device receives a type 3 GiftMsg whose GiftType is the gift's id.
        JSONObject sent = other.next(3).getJSONObject("GiftMsg");
        assertEquals(gift.getGiftId(), sent.getLong("GiftType"));
        synchronized (server.state) {
            // The balance falls by the gift's price and the anchor's charm rises by the same
            // amount. For example, a price of 10 leaves 90 diamonds and a charm of 10.
            assertEquals(100 - gift.getGiftFictitiousPrice(), me.diamonds);
            assertEquals(gift.getGiftFictitiousPrice(), room.anchor.charm);
        }
        assertEquals(String.valueOf(gift.getGiftFictitiousPrice()), text(p, R.id.tv_cloud_ticket_num));
        // The open panel's balance follows the change without being reopened.
        TestBackend.await(() -> String.valueOf(100 - gift.getGiftFictitiousPrice()).equals(((TextView) panel.findViewById(R.id.tv_amount_of_diamond)).getText().toString()));
        // A local gift row has type 6, the lacal_gift_comment name, and send_a_gift followed by
        // the gift name.
        assertTrue(chat(p).contains("6:" + p.getString(R.string.lacal_gift_comment) + ":" + p.getString(R.string.send_a_gift) + gift.getGiftName()));

        // Another viewer's gift plays here through the chat room.
        other.give(gift, 1);
        TestBackend.await(() -> overlay.contains("路人乙"));
        assertTrue(chat(p).contains("6:路人乙:" + p.getString(R.string.send_a_gift) + gift.getGiftName()));
        // The room's charm on the top bar moves with it.
        TestBackend.await(() -> String.valueOf(2 * gift.getGiftFictitiousPrice()).equals(text(p, R.id.tv_cloud_ticket_num)));

        // Closed, the panel no longer listens for balance changes.
        assertTrue(EventBus.getDefault().isRegistered(panelWindow));
        panelWindow.dismiss();
        assertFalse(EventBus.getDefault().isRegistered(panelWindow));
    }

    @Test
    public void giftBeyondBalanceIsRefusedWithRechargeLink() throws Exception {
        start(0);
        LivePlayerActivity p = enter();
        View panel = openGiftPanel(p);
        // With 0 diamonds, even gift 0 is beyond the balance.
        chooseGift(panel, 0);
        panel.findViewById(R.id.btn_send_gift).performClick();
        TestBackend.await(() -> p.getString(R.string.send_failed_recharge_please).equals(toast()));
        synchronized (server.state) {
            // The refused gift leaves the anchor's charm at 0 and puts nothing on the overlay.
            assertEquals(0, room.anchor.charm);
        }
        assertTrue(overlay.isEmpty());
        panel.findViewById(R.id.btn_show_recharge_page).performClick();
        assertEquals(MyAccountActivity.class, Screens.follow(p).getClass());
    }

    /** Two banner slots: a third sender waits; a combo of the same sender and gift continues in its slot. */
    @Test
    public void giftsQueueAndCombosContinue() throws Exception {
        start(0);
        LivePlayerActivity p = enter();
        GiftItem combo = UserInfoManager.getGiftItemList().get(0);
        // Gift 0 must be a continuous-send gift for the combo to happen.
        assertEquals(1, combo.getIsContinueSend());
        Device a = new Device("甲"), b = new Device("乙"), c = new Device("丙");
        a.give(combo, 1);
        a.give(combo, 1);
        b.give(combo, 1);
        c.give(combo, 1);
        TestBackend.await(() -> overlay.size() == 4);
        // Trace: 甲 takes slot 1 and 乙 takes slot 2. 甲's second gift then shows as "甲 X 2" in slot
        // 1, before 丙, who waited for a free slot.
        assertEquals(Arrays.asList("甲", "乙", "甲 X 2", "丙"), overlay);
    }

    @Test
    public void contributionListRanksGivers() throws Exception {
        start(0);
        Device small = new Device("小"), big = new Device("大");
        GiftItem gift = UserInfoManager.getGiftItemList().get(0);
        // 大's gift of three outweighs 小's gift of one, so 大 ranks first.
        small.give(gift, 1);
        big.give(gift, 3);
        synchronized (server.state) {
            // Sixty more givers with 0 make the list longer than one page.
            for (int i = 0; i < 60; i++) {
                room.given.put(server.state.newUser().openId, 0);
            }
        }
        LivePlayerActivity p = enter();
        p.findViewById(R.id.rl_charm_value).performClick();
        Activity list = Screens.follow(p);
        assertEquals(CloudTicketActivity.class, list.getClass());
        RecyclerView rows = (RecyclerView) list.findViewById(R.id.rv_recyclerview);
        TestBackend.await(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() > 0);
        List<String> names = texts(rows, R.id.tv_name);
        assertEquals("大", names.get(0));
        assertEquals("小", names.get(1));
        // Scrolled to the end, the next page is added below the rows read so far.
        rows.scrollBy(0, 100000);
        // Scrolling to the end makes the list load the next page, and the test waits until the
        // adapter holds 63 items.
        TestBackend.await(() -> rows.getAdapter().getItemCount() == 63);
        shadowOf(Looper.getMainLooper()).idle();
        // A first visible position above 0 shows that appending the page did not reset the list to
        // the top.
        assertTrue(((LinearLayoutManager) rows.getLayoutManager()).findFirstVisibleItemPosition() > 0);
    }

    @Test
    public void followAnchorFromTopBarAndCard() throws Exception {
        start(0);
        // The anchor's device only joins the chat room and does not enter as audience.
        Device anchor = new Device(room.anchor);
        anchor.join();
        LivePlayerActivity p = enter();
        p.findViewById(R.id.btn_add_follow).performClick();
        // The top bar's follow button is expected to hide once the follow succeeds.
        TestBackend.await(() -> p.findViewById(R.id.btn_add_follow).getVisibility() == View.GONE);
        synchronized (server.state) {
            assertTrue(me.follows.contains(room.anchor.openId));
        }
        // The anchor receives a type 9 RelationMsg carrying the viewer's openId.
        assertEquals(me.openId, anchor.next(9).getJSONObject("RelationMsg").getInt("OpenId"));

        View card = ownerCard(p);
        TextView follow = (TextView) card.findViewById(R.id.btn_follow);
        // The owner card already shows the followed state, and tapping it unfollows.
        assertEquals(p.getString(R.string.live_player_topfragment_have_follow), follow.getText().toString());
        follow.performClick();
        TestBackend.await(() -> {
            synchronized (server.state) {
                return !me.follows.contains(room.anchor.openId);
            }
        });
        assertEquals(p.getString(R.string.live_player_topfragment_follow), follow.getText().toString());
    }

    /** A follow or unfollow on a watcher's card that cannot reach the backend is taken back on the card. */
    @Test
    public void watcherCardUndoesFollowThatFailed() throws Exception {
        start(0);
        Device other = new Device("路人乙");
        synchronized (server.state) {
            // The viewer already follows this user, so the card opens in the followed state.
            me.follows.add(other.user.openId);
        }
        other.enter();
        LivePlayerActivity p = enter();
        View card = watcherCard(p, "路人乙");
        TextView follow = (TextView) card.findViewById(R.id.btn_follow);
        String followed = p.getString(R.string.live_player_topfragment_have_follow);
        String unfollowed = p.getString(R.string.live_player_topfragment_followwatcher);
        TestBackend.await(() -> followed.equals(follow.getText().toString()));
        String fans = texts(card, R.id.pop_member_fassnum).get(0);
        // With this prefix, the app's requests go under /down and the follow change does not
        // succeed.
        BaseModelApi.SERVER_PREFIX = server.url() + "/down";
        follow.performClick();
        // The label flips at once on tap, before the request's outcome is known.
        assertEquals(unfollowed, follow.getText().toString());
        TestBackend.await(() -> followed.equals(follow.getText().toString()));
        // After the failure, the fan count is expected to be unchanged.
        assertEquals(fans, texts(card, R.id.pop_member_fassnum).get(0));

        // With the prefix restored, this tap unfollows for real, and the wait checks the backend.
        BaseModelApi.SERVER_PREFIX = server.url();
        follow.performClick();
        TestBackend.await(() -> {
            synchronized (server.state) {
                return !me.follows.contains(other.user.openId);
            }
        });
        // The fan count after the real unfollow is the reference for the failed follow below.
        String fewer = texts(card, R.id.pop_member_fassnum).get(0);
        BaseModelApi.SERVER_PREFIX = server.url() + "/down";
        follow.performClick();
        // The label flips to followed and must flip back to unfollowed when the request fails.
        assertEquals(followed, follow.getText().toString());
        TestBackend.await(() -> unfollowed.equals(follow.getText().toString()));
        assertEquals(fewer, texts(card, R.id.pop_member_fassnum).get(0));
    }

    @Test
    public void shareRoomAndReportAnchor() throws Exception {
        start(0);
        LivePlayerActivity p = enter();
        p.findViewById(R.id.iv_share).performClick();
        PopupWindow share = latestPopup();
        // The qq entry is expected to show the not-supported message.
        share.getContentView().findViewById(R.id.qq).performClick();
        TestBackend.await(() -> p.getString(R.string.live_bottom_not_support).equals(toast()));
        p.findViewById(R.id.iv_share).performClick();
        // Toasts are cleared, so toast() returns null unless the friend entry shows one.
        ShadowToast.reset();
        share.getContentView().findViewById(R.id.friend).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(share.isShowing());
        assertNull(toast());

        ownerCard(p).findViewById(R.id.btn_report).performClick();
        ViewGroup reasons = (ViewGroup) latestPopup().getContentView().findViewById(R.id.ksyun_report_reason_list);
        String reason = ((TextView) reasons.getChildAt(0)).getText().toString();
        // Tapping the first reason files the report with that reason's text.
        reasons.getChildAt(0).performClick();
        TestBackend.await(() -> p.getString(R.string.report_popup_text).equals(toast()));
        synchronized (server.state) {
            assertEquals(reason, server.state.reports.get(server.state.reports.size() - 1).get("Content"));
            // AnchorId is compared as a double, the type the stored report holds it as.
            assertEquals((double) room.anchor.openId, server.state.reports.get(server.state.reports.size() - 1).get("AnchorId"));
        }
    }

    @Test
    public void shopOfTheRoomOpens() throws Exception {
        start(0);
        String shop = server.url() + "/page/about";
        synchronized (server.state) {
            room.anchor.shopUrl = shop;
        }
        LivePlayerActivity p = enter();
        assertEquals(View.VISIBLE, p.findViewById(R.id.iv_myshop).getVisibility());
        // The room checks the address first; until then the entry has no shop to show.
        TestBackend.await(() -> {
            p.findViewById(R.id.iv_myshop).performClick();
            return latestPopup() != null && latestPopup().getContentView().findViewById(R.id.wv_shop) != null;
        });
        WebView page = (WebView) latestPopup().getContentView().findViewById(R.id.wv_shop);
        assertEquals(shop, shadowOf(page).getLastLoadedUrl());
        // Each room's shop check goes through the app's one request queue, starting no threads of its own.
        long dispatchers = dispatchers();
        enter();
        assertEquals(dispatchers, dispatchers());
    }

    private static long dispatchers() {
        // Counts live threads that are Volley NetworkDispatcher instances.
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t instanceof NetworkDispatcher).count();
    }

    @Test
    public void leaveRoomAndLiveEnd() throws Exception {
        start(0);
        LivePlayerActivity p = enter();
        p.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // The back key asks for confirmation, and the positive button leaves the room.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Leaving must finish the screen and remove the viewer from the IM room and from the
        // room's audience.
        TestBackend.await(() -> p.isFinishing() && !server.im.roomMembers(String.valueOf(room.roomId)).contains(me.openId));
        synchronized (server.state) {
            assertFalse(room.audience.contains(me.openId));
        }

        LivePlayerActivity again = enter();
        // The task list is faked so the room screen is the top activity when the anchor ends the
        // live.
        ActivityManager.RunningTaskInfo top = new ActivityManager.RunningTaskInfo();
        top.topActivity = new ComponentName(again, LivePlayerActivity.class);
        shadowOf((ActivityManager) again.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(top));
        new Device(room.anchor).call("/room/endlive", "{\"RoomId\":" + room.roomId + "}");
        assertEquals(LiveOverActivity.class, Screens.follow(again).getClass());

        // A room whose live has ended leads to the same screen.
        main.startActivity(new Intent(main, LivePlayerActivity.class).putExtra("KEY_ROOM_ID", room.roomId));
        assertEquals(LiveOverActivity.class, Screens.follow(main).getClass());
    }

    // ---------------------------------------------------------------------------------------------
    /** A fresh viewer logged in, the main screen open (IM connection, gift list, rules), and a live room of a new anchor. */
    private void start(int diamonds) throws Exception {
        server = TestBackend.get();
        server.im.pollMillis = 1000;
        // Clears the stored user, so registration logs in the new viewer.
        UserInfoManager.clearUserInfo();
        int id = TestUsers.register(TestUsers.newPhone(), "secret1", "看客");
        synchronized (server.state) {
            me = server.state.users.get(id);
            me.diamonds = diamonds;
            State.User anchor = server.state.newUser();
            anchor.name = "主播" + anchor.openId;
            room = server.state.openRoom(anchor, "开播啦");
        }
        main = Screens.open(new Intent(RuntimeEnvironment.getApplication(), LiveMainActivity.class));
        // Entering needs the login token and the gift list that the main screen loads.
        TestBackend.await(() -> UserInfoManager.getToken() != null && !UserInfoManager.getGiftItemList().isEmpty());
    }

    /** Opens the room as a user does, from its cover in the main screen's list of live rooms. */
    private LivePlayerActivity enter() throws Exception {
        // The room's cover appears only after the main screen's list has loaded.
        TestBackend.await(() -> cover() != null);
        cover().performClick();
        return joined();
    }

    /** Opens the room with a list entry's extras but this pull address (null: none). */
    private LivePlayerActivity enter(String pullUrl) throws Exception {
        Bundle extras = new Bundle();
        extras.putInt("KEY_ROOM_ID", room.roomId);
        extras.putString("KEY_ANCHOR_NAME", room.anchor.name);
        extras.putInt("KEY_ANCHOR_OPEN_ID", room.anchor.openId);
        // KEY_PUSH_STREAM_URL carries the address the player opens, and null leaves the room to
        // get it from the backend.
        extras.putString("KEY_PUSH_STREAM_URL", pullUrl);
        main.startActivity(new Intent(main, LivePlayerActivity.class).putExtras(extras));
        return joined();
    }

    /** The cover of the room in a list of the main screen, or null while it is not shown. */
    private View cover() {
        // Searches every mRecycleView list on the main screen. Each position is scrolled into view
        // and the looper idled, because only bound positions have a view holder.
        for (View list : views(main.getWindow().getDecorView(), R.id.mRecycleView)) {
            RecyclerView rv = (RecyclerView) list;
            for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
                rv.scrollToPosition(i);
                shadowOf(Looper.getMainLooper()).idle();
                RecyclerView.ViewHolder item = rv.findViewHolderForAdapterPosition(i);
                // The cover is matched by the anchor's name in the item.
                if (item != null && texts(item.itemView, R.id.iv_player_name).contains(room.anchor.name)) {
                    return item.itemView.findViewById(R.id.iv_player_cover);
                }
            }
        }
        return null;
    }

    private LivePlayerActivity joined() throws Exception {
        // The started room screen is taken as the room, and overlay is cleared so it holds only
        // this room's entries.
        LivePlayerActivity p = (LivePlayerActivity) Screens.follow(main);
        overlay.clear();
        p.getPeriscopeLayout().setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {
            @Override
            public void onChildViewAdded(View parent, View child) {
                // Read once the room has filled it in.
                parent.post(() -> overlay.add(shown(child)));
            }

            @Override
            public void onChildViewRemoved(View parent, View child) {
            }
        });
        // The room is returned only once its IM connection is up, so later messages reach it.
        TestBackend.await(() -> p.getRoomPresenter().isConnectedRongIM);
        return p;
    }

    /** A heart, a danmaku's comment, or a gift banner's sender and combo number, as put on the overlay. */
    private static String shown(View v) {
        // A plain TextView child is a heart and is read as its text.
        if (v instanceof TextView) {
            return ((TextView) v).getText().toString();
        }
        String s = String.join("", texts(v, R.id.gift_sender_name)) + String.join("", texts(v, R.id.tv_damuaku_comment));
        View num = v.findViewById(R.id.gift_num_rel);
        // A gift banner with gift_num_rel visible appends its number text. For example, sender 甲
        // with number text "X 2" gives "甲 X 2".
        return num != null && num.getVisibility() == View.VISIBLE ? s + " " + texts(v, R.id.gift_sender_num).get(0) : s;
    }

    private View openGiftPanel(LivePlayerActivity p) {
        p.findViewById(R.id.iv_gift).performClick();
        // Idling lets the panel's popup open and lay out before its content is read.
        shadowOf(Looper.getMainLooper()).idle();
        return latestPopup().getContentView();
    }

    private void chooseGift(View panel, int index) {
        ViewPager pager = (ViewPager) panel.findViewById(R.id.gift_viewpager);
        // Only the gift pager's first page is searched, so index must be a bound item on that
        // page.
        RecyclerView grid = (RecyclerView) pager.getChildAt(0).findViewById(R.id.relview);
        grid.findViewHolderForAdapterPosition(index).itemView.performClick();
    }

    private View ownerCard(LivePlayerActivity p) throws Exception {
        p.findViewById(R.id.iv_live_headimage).performClick();
        // The card is used only once it is showing and has its follow button.
        TestBackend.await(() -> latestPopup() != null && latestPopup().isShowing()
                && latestPopup().getContentView().findViewById(R.id.btn_follow) != null);
        return latestPopup().getContentView();
    }

    /** Opens the card of the watcher with this name from the row of watchers' avatars. */
    private View watcherCard(LivePlayerActivity p, String name) throws Exception {
        RecyclerView row = (RecyclerView) p.findViewById(R.id.fans_recyclerview);
        for (int i = 0; i < row.getAdapter().getItemCount(); i++) {
            // A different popup object shows that the click opened a new card.
            PopupWindow before = latestPopup();
            row.findViewHolderForAdapterPosition(i).itemView.performClick();
            TestBackend.await(() -> latestPopup() != before && latestPopup().isShowing());
            if (texts(latestPopup().getContentView(), R.id.tv_ownerinfo_name).contains(name)) {
                return latestPopup().getContentView();
            }
            // A card of another watcher is closed before the next avatar is tried.
            latestPopup().dismiss();
        }
        // No avatar opened a card with this name.
        throw new AssertionError("no watcher " + name);
    }

    private static PopupWindow latestPopup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** The text of the latest top bar (a toast), or null. */
    private static String toast() {
        android.widget.Toast t = ShadowToast.getLatestToast();
        // This assumes the toast's view is a TextView.
        return t == null ? null : ((TextView) t.getView()).getText().toString();
    }

    /** The chat rows as type:name:text. */
    private static List<String> chat(LivePlayerActivity p) {
        ListView list = (ListView) p.findViewById(R.id.lv_chat_list);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            ChatMessage m = (ChatMessage) list.getAdapter().getItem(i);
            // A null name becomes empty, which gives rows such as "7::".
            rows.add(m.getType() + ":" + (m.getName() == null ? "" : m.getName()) + ":" + m.getText());
        }
        return rows;
    }

    /** Texts of the views with this id under root. */
    private static List<String> texts(View root, int id) {
        List<String> out = new ArrayList<>();
        for (View v : views(root, id)) {
            out.add(((TextView) v).getText().toString());
        }
        return out;
    }

    /** The views with this id under root. */
    private static List<View> views(View root, int id) {
        List<View> out = new ArrayList<>();
        // Depth-first and root first, so the views come in tree order.
        if (root.getId() == id) {
            out.add(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                out.addAll(views(((ViewGroup) root).getChildAt(i), id));
            }
        }
        return out;
    }

    /** Another user's device: the app's requests made by hand with its cookie, and its own IM session. */
    private class Device {
        final State.User user;
        final String cookie;
        /**
         * session is set by join() and used by next().
         */
        String session;

        Device(String name) {
            this(newUser(name));
        }

        Device(State.User user) {
            this.user = user;
            synchronized (server.state) {
                // Every device gets 100 diamonds and its own cookie for its HTTP calls.
                user.diamonds = 100;
                cookie = server.state.newCookie(user);
            }
        }

        /** Enters the room on the backend and joins its chat room. */
        void enter() throws Exception {
            call("/room/userenterorquitroom", "{\"RoomId\":" + room.roomId + ",\"OperType\":1}");
            join();
        }

        void join() throws Exception {
            // The token is built from the cookie and registered in imTokens, so /im/connect binds
            // the session to this user.
            String token = "t" + cookie;
            synchronized (server.state) {
                server.state.imTokens.put(token, user);
            }
            session = call("/im/connect", "{\"Token\":\"" + token + "\"}").getString("Session");
            call("/im/join", "{\"Session\":\"" + session + "\",\"ChatRoomId\":\"" + room.roomId + "\"}");
        }

        /** The next room message of this type that reaches the device. */
        JSONObject next(int msgType) throws Exception {
            // Polls for up to 10 seconds without pausing, passing over messages of other types.
            long end = System.currentTimeMillis() + 10000;
            while (System.currentTimeMillis() < end) {
                JSONArray got = call("/im/poll", "{\"Session\":\"" + session + "\"}").getJSONArray("Messages");
                for (int i = 0; i < got.length(); i++) {
                    JSONObject content = new JSONObject(got.getJSONObject(i).getString("Content"));
                    if (content.getInt("MsgType") == msgType) {
                        return content;
                    }
                }
            }
            throw new AssertionError("no message of type " + msgType);
        }

        void give(GiftItem gift, int num) throws Exception {
            call("/gift/sendgift", "{\"GiftId\":" + gift.getGiftId() + ",\"GiftNum\":" + num + ",\"DestOpenId\":" + room.anchor.openId + "}");
        }

        /** POSTs a request with this device's cookie; returns RspJson, failing on another ErrNo than 200. */
        JSONObject call(String path, String body) throws Exception {
            HttpURLConnection c = (HttpURLConnection) new URL(server.url() + path).openConnection();
            c.setRequestMethod("POST");
            c.setDoOutput(true);
            // The cookie travels in the UserKey header.
            c.setRequestProperty("UserKey", cookie);
            try (OutputStream out = c.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
            // The \A delimiter reads the whole response body as one string.
            JSONObject rsp = new JSONObject(new Scanner(c.getInputStream(), "UTF-8").useDelimiter("\\A").next());
            assertEquals(rsp.toString(), 200, rsp.getJSONObject("RspHeader").getInt("ErrNo"));
            // A missing RspJson becomes an empty object, so callers that ignore the reply need no
            // null check.
            return rsp.optJSONObject("RspJson") == null ? new JSONObject() : rsp.getJSONObject("RspJson");
        }
    }

    private State.User newUser(String name) {
        // The user is created under the state lock, as in registerWithFriend.
        synchronized (server.state) {
            State.User u = server.state.newUser();
            u.name = name;
            return u;
        }
    }
}
