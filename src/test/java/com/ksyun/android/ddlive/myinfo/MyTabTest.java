/*
 * Robolectric tests that register a user through the app, set values on that user in the stub
 * backend's state, then open the "mine" tab and check what its views show and which screens its
 * rows start. Each test begins with registerWithFriend, which leaves the app's user and one other
 * user following each other, and then reads the app's user back with me(). Every write to the
 * backend state here is made inside a synchronized block on server.state. Screens that load their
 * data after opening are checked with TestBackend.await, which polls a condition. Two tests also
 * make a request fail, by dropping the user's cookie or by pointing BaseModelApi.SERVER_PREFIX at
 * a closed port, and then check the message the app shows.
 */
package com.ksyun.android.ddlive.myinfo;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.PopupWindow;

import com.ksyun.android.ddlive.R;
import com.ksyun.android.ddlive.Screens;
import com.ksyun.android.ddlive.TestBackend;
import com.ksyun.android.ddlive.TestUsers;
import com.ksyun.android.ddlive.bean.dao.UserInfoManager;
import com.ksyun.android.ddlive.protocol.apiImp.BaseModelApi;
import com.ksyun.android.ddlive.ui.liveplayer.view.CloudTicketActivity;
import com.ksyun.android.ddlive.ui.mainpage.view.myinfo.MyAccountActivity;
import com.ksyun.android.ddlive.ui.mainpage.view.myinfo.MyGradeActivity;
import com.ksyun.android.ddlive.ui.mainpage.view.myinfo.MyProfitActivity;
import com.ksyun.android.ddlive.ui.mainpage.view.myinfo.MyRelationActivity;
import com.ksyun.android.ddlive.ui.mainpage.view.myinfo.MySetUpActivity;
import com.ksyun.android.ddlive.ui.mainpage.view.myinfo.ShareGetDrillActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import stubs.server.BackendServer;
import stubs.server.State;

import static com.ksyun.android.ddlive.myinfo.Mine.string;
import static com.ksyun.android.ddlive.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The "mine" tab and the screens that only show what the backend holds: profit, grade, invite, relations. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MyTabTest {

    /** Makes a user through the app, and another one who follows it and whom it follows; returns the other. */
    private static State.User registerWithFriend(String name) throws Exception {
        BackendServer server = TestBackend.get();
        // The user is registered through the app, so me() can later find the same user through the
        // id the app stored.
        int me = TestUsers.register(TestUsers.newPhone(), "abc123", name);
        synchronized (server.state) {
            // The friend's name ends in its openId, so each friend gets a different name.
            State.User friend = server.state.newUser();
            friend.name = "好友" + friend.openId;
            // The follow is made in both directions, so the tab shows one followed user and one
            // fan, and both relation lists end up with exactly one row.
            friend.follows.add(me);
            server.state.users.get(me).follows.add(friend.openId);
            return friend;
        }
    }

    /**
     * Returns the State.User object held in the backend's map, so field writes on it change what
     * the backend serves.
     */
    private static State.User me() throws Exception {
        return TestBackend.get().state.users.get(UserInfoManager.getUserInfo().getUserId());
    }

    @Test
    public void myTabShowsTheUserAndOpensEachEntry() throws Exception {
        registerWithFriend("小红");
        State.User me = me();
        // These values are set before the tab opens, so the tab's first load reads them.
        synchronized (TestBackend.get().state) {
            me.level = 3;
            me.charm = 23456;
            me.sex = 2;
        }
        Activity main = Mine.openTab().getActivity();
        assertEquals("小红", text(main, R.id.tv_name));
        assertEquals("Lv 3", text(main, R.id.tv_grade));
        assertEquals(String.valueOf(me.openId), text(main, R.id.tv_liveId));
        assertEquals(string(R.string.default_brief), text(main, R.id.tv_brief));
        // The charm of 23456 is expected in the app's short form with the 万 unit.
        assertEquals("2.4万", text(main, R.id.tv_charmValue));
        assertEquals("1", text(main, R.id.tv_concernedNum));
        assertEquals("1", text(main, R.id.tv_fanNumber));
        // sex 2 is expected to leave the sex icon in its selected state.
        assertTrue(main.findViewById(R.id.iv_sex).isSelected());

        // rows[i] is paired with screens[i]. The followed row and the fan row both open
        // MyRelationActivity and differ only in their extras.
        int[] rows = {R.id.ll_charmValue, R.id.ll_concernedNum, R.id.ll_fanNumber, R.id.ll_my_account,
                R.id.ll_my_grade, R.id.ll_set_up, R.id.ll_my_profit, R.id.ll_share_get_drill};
        Class<?>[] screens = {CloudTicketActivity.class, MyRelationActivity.class, MyRelationActivity.class,
                MyAccountActivity.class, MyGradeActivity.class, MySetUpActivity.class, MyProfitActivity.class,
                ShareGetDrillActivity.class};
        for (int i = 0; i < rows.length; i++) {
            main.findViewById(rows[i]).performClick();
            // getNextStartedActivity takes the intent off Robolectric's queue, so each click's
            // intent is read exactly once, in click order.
            Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals(screens[i].getName(), started.getComponent().getClassName());
            // Row 0 is the charm row. It opens the contribution list for the user's own openId,
            // with ContributionType 2.
            if (i == 0) {
                assertEquals(me.openId, started.getIntExtra("Anchor_openId", 0));
                assertEquals(2, started.getIntExtra("ContributionType", 0));
            } else if (i < 3) {
                // For i = 1 (followed) and i = 2 (fans), TAB_RELATION equals the row index.
                assertEquals(i, started.getExtras().getInt("TAB_RELATION"));
                assertEquals(me.openId, started.getExtras().getInt("KEY_OPEN_ID"));
            }
        }
    }

    @Test
    public void profitAndGradeShowWhatTheBackendHolds() throws Exception {
        registerWithFriend("小刚");
        State.User me = me();
        synchronized (TestBackend.get().state) {
            me.charm = 520;
            me.level = 2;
            me.experience = 150;
        }
        Activity main = Mine.openTab().getActivity();
        // Mine.click returns the screen started by the click, and the next line checks its class.
        final Activity profit = Mine.click(main, R.id.ll_my_profit);
        assertEquals(MyProfitActivity.class, profit.getClass());
        TestBackend.await(() -> text(profit, R.id.tv_charmValue).equals("520"));

        final Activity grade = Mine.click(main, R.id.ll_my_grade);
        assertEquals(MyGradeActivity.class, grade.getClass());
        // The expected text is experience over the next level's amount: 150 against 400 at level
        // 2.
        TestBackend.await(() -> text(grade, R.id.tv_value).equals("150/400"));
        assertEquals("2", text(grade, R.id.tv_level));
        Screens.show(grade);

        // A grade the backend refuses to give (the session has ended) gets the code's message.
        synchronized (TestBackend.get().state) {
            // Removes the cookie entry that maps to this user, so the next grade request is made
            // without a valid session.
            TestBackend.get().state.cookies.values().remove(me);
        }
        Mine.click(main, R.id.ll_my_grade);
        TestBackend.await(() -> Mine.lastMessage().equals(string(R.string.myleval_request_error)));
    }

    @Test
    public void inviteShowsCodeAndCountAndShares() throws Exception {
        registerWithFriend("小美");
        State.User me = me();
        synchronized (TestBackend.get().state) {
            // A friend who applied as anchor gave my invite code as agent id.
            State.User friend = TestBackend.get().state.newUser();
            // Each audit entry whose AgentId is the user's openId counts as one invite, so the
            // screen is expected to show 1.
            TestBackend.get().state.audits.put(friend.openId, BackendServer.map("AgentId", me.openId));
        }
        Activity main = Mine.openTab().getActivity();
        final Activity share = Mine.click(main, R.id.ll_share_get_drill);
        assertEquals(ShareGetDrillActivity.class, share.getClass());
        TestBackend.await(() -> text(share, R.id.invite_code).equals(String.valueOf(me.openId)));
        assertEquals(string(R.string.my_invite_friend) + "  1  " + string(R.string.my_invite_column),
                text(share, R.id.invite_number));
        assertFalse(text(share, R.id.text_get_drill).isEmpty());

        share.findViewById(R.id.invite_friend_btn).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        // The weiixn entry is expected to close the popup.
        popup.getContentView().findViewById(R.id.weiixn).performClick();
        assertFalse(popup.isShowing());
        share.findViewById(R.id.invite_friend_btn).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.qq).performClick();
        // The qq entry is expected to show the not-supported message instead.
        TestBackend.await(() -> Mine.lastMessage().equals(string(R.string.live_bottom_not_support)));

        // Without the invite data (the backend cannot be reached): the code's message, and inviting does nothing.
        share.finish();
        // SERVER_PREFIX is saved and then restored in finally, so later tests reach the backend
        // again even if an assertion here fails.
        String backend = BaseModelApi.SERVER_PREFIX;
        BaseModelApi.SERVER_PREFIX = "http://127.0.0.1:1";
        try {
            Activity offline = Mine.click(main, R.id.ll_share_get_drill);
            TestBackend.await(() -> Mine.lastMessage().equals(string(R.string.get_share_data_failed)));
            // The same popup object before and after tapping invite means the tap opened no share
            // sheet.
            PopupWindow last = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            offline.findViewById(R.id.invite_friend_btn).performClick();
            assertSame(last, shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
        } finally {
            BaseModelApi.SERVER_PREFIX = backend;
        }
    }

    @Test
    public void relationsListWhomIFollowAndMyFans() throws Exception {
        State.User friend = registerWithFriend("小强");
        Activity main = Mine.openTab().getActivity();
        // Both rows open MyRelationActivity. Because of the mutual follow, each list should hold
        // only the friend.
        for (int row : new int[]{R.id.ll_concernedNum, R.id.ll_fanNumber}) {
            final Activity relations = Mine.click(main, row);
            assertEquals(MyRelationActivity.class, relations.getClass());
            final RecyclerView list = (RecyclerView) relations.findViewById(R.id.rv_list);
            TestBackend.await(() -> list.getAdapter().getItemCount() == 1);
            Screens.show(relations);
            assertTrue(Mine.shows(relations, friend.name));
        }
    }
}
