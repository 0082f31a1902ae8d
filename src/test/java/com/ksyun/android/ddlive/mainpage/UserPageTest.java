/*
 * Seeds the test backend with an anchor who has one fan, one followed user and two gift givers,
 * then goes from the main screen's list into the anchor's page and checks the profile fields, the
 * three tab counts and each tab's rows. It then follows a row, follows and unfollows the anchor
 * from the page's own bar, and sends a report. After each step it reads the backend state, under
 * that state's monitor, to confirm what the app sent. The helpers text and list only read views;
 * list waits for a given row count so that later checks do not race the page's loads.
 */
package com.ksyun.android.ddlive.mainpage;

import android.app.Activity;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ksyun.android.ddlive.R;
import com.ksyun.android.ddlive.Screens;
import com.ksyun.android.ddlive.TestBackend;
import com.ksyun.android.ddlive.bean.dao.UserInfoManager;
import com.ksyun.android.ddlive.ui.mainpage.view.maintab.UserInfoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.Map;

import stubs.server.BackendServer;
import stubs.server.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** An anchor's page, opened from the recommended list: profile, counts, the three lists, follow and report. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class UserPageTest {

    /**
     * The found view is cast to TextView, so the id must name a TextView inside root; an id that
     * is not there throws NullPointerException rather than giving an empty string.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The rows of one of the page's lists (0 contribution, 1 follows, 2 fans), once it holds count rows. */
    private static View list(Activity page, int tab, int count) throws Exception {
        ((TabLayout) page.findViewById(R.id.id_tablayout)).getTabAt(tab).select();
        ViewPager pager = (ViewPager) page.findViewById(R.id.view_pager);
        // Lets the tab selection take effect before the fragment's view is read.
        Ui.pass(100);
        // getView() here is the shown list only if getItem returns the same fragment instance that
        // the pager is showing.
        View root = ((FragmentPagerAdapter) pager.getAdapter()).getItem(tab).getView();
        RecyclerView rows = (RecyclerView) root.findViewById(R.id.mRecycleView);
        // Waits for exactly count rows, so a caller must pass the number the list will settle on,
        // for example 2 for the contribution tab with two givers.
        Ui.until(() -> rows.getAdapter().getItemCount() == count);
        // A second pass lets the rows be laid out, which callers need because they read them
        // through getChildAt.
        Ui.pass(100);
        return rows;
    }

    @Test
    public void anchorPageShowsProfileListsFollowsUnfollowsAndReports() throws Exception {
        BackendServer server = TestBackend.get();
        State.User anchor, fan, rich;
        // The backend state is shared with the server that answers the app, so seeding and every
        // later check hold its monitor.
        synchronized (server.state) {
            anchor = server.state.newUser();
            anchor.name = "主播甲";
            anchor.level = 3;
            anchor.charm = 80;
            fan = server.state.newUser();
            fan.name = "老粉";
            rich = server.state.newUser();
            rich.name = "土豪";
            // These two relations give the anchor one fan (fan) and one followed user (rich), the
            // 1 and 1 checked on the tabs.
            fan.follows.add(anchor.openId);
            anchor.follows.add(rich.openId);
            State.Room room = server.state.openRoom(anchor, "唱歌");
            // Gifts of 30 and 50 total 80, the same as the charm set above; rich gave more, so
            // rich is expected as the first contribution row.
            room.given.put(fan.openId, 30);
            room.given.put(rich.openId, 50);
        }
        FragmentActivity main = Ui.start("访客");
        int me = UserInfoManager.getUserInfo().getUserId();
        // Page 1 of the main screen lists the open rooms, and the anchor's room is the only one,
        // hence a count of 1.
        RecyclerView live = (RecyclerView) Ui.page(main, 1).getView().findViewById(R.id.mRecycleView);
        Ui.until(() -> live.getAdapter().getItemCount() == 1);
        Ui.pass(100);
        live.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.rl_photo).performClick();
        Activity page = Screens.follow(main);
        assertEquals(UserInfoActivity.class, page.getClass());
        View screen = page.getWindow().getDecorView();
        // The page's own buttons; the list rows have a tv_follow of their own.
        View bar = (View) page.findViewById(R.id.tv_report).getParent();
        // Waits on the name and on the bar's follow label, since the profile arrives
        // asynchronously; the other fields are asserted only once these show.
        Ui.until(() -> "主播甲".equals(text(screen, R.id.tv_name)) && "关注".equals(text(bar, R.id.tv_follow)));
        assertEquals("Lv 3", text(screen, R.id.tv_grade));
        assertEquals("ID：" + anchor.openId, text(screen, R.id.tv_liveId));
        assertEquals("直播中", text(screen, R.id.tv_right_title));
        assertEquals("这个人很懒，什么都没有留下", text(screen, R.id.tv_brief));
        TabLayout tabs = (TabLayout) page.findViewById(R.id.id_tablayout);
        assertEquals("80", text(tabs.getTabAt(0).getCustomView(), R.id.tv_tabNumber));
        assertEquals("1", text(tabs.getTabAt(1).getCustomView(), R.id.tv_tabNumber));
        assertEquals("1", text(tabs.getTabAt(2).getCustomView(), R.id.tv_tabNumber));

        // Two givers, ordered rich (50) before fan (30).
        View givers = list(page, 0, 2);
        assertEquals("土豪", text(((RecyclerView) givers).getChildAt(0), R.id.tv_name));
        assertEquals("老粉", text(((RecyclerView) givers).getChildAt(1), R.id.tv_name));
        View follows = list(page, 1, 1);
        // With a single row, the first tv_name under the list is that row's.
        assertEquals("土豪", text(follows, R.id.tv_name));
        // Follows rich from the row; the backend must then hold rich in the visitor's follows.
        follows.findViewById(R.id.tv_follow).performClick();
        Ui.until(() -> "已关注".equals(text(follows, R.id.tv_follow)));
        synchronized (server.state) {
            assertTrue(server.state.users.get(me).follows.contains(rich.openId));
        }
        // Before the visitor follows the anchor, the fans list still has its one row.
        list(page, 2, 1);

        bar.findViewById(R.id.tv_follow).performClick();
        // Following the anchor raises the fans count from 1 to 2 on the tab.
        Ui.until(() -> "已关注".equals(text(bar, R.id.tv_follow)) && "2".equals(text(tabs.getTabAt(2).getCustomView(), R.id.tv_tabNumber)));
        assertNotNull(Ui.byText(list(page, 2, 2), "访客"));
        synchronized (server.state) {
            // Reminders are kept per anchor openId, and the last entry is the one this follow just
            // caused.
            List<Map<String, Object>> reminders = server.state.reminders.get(anchor.openId);
            Map<?, ?> remind = (Map<?, ?>) reminders.get(reminders.size() - 1).get("RemindMsg");
            assertEquals(9, remind.get("RemindMsgType"));
            assertEquals("访客", ((Map<?, ?>) remind.get("RelationMsg")).get("Name"));
        }
        bar.findViewById(R.id.tv_follow).performClick();
        // A second click unfollows, so the label returns and the fans count drops from 2 to 1.
        Ui.until(() -> "关注".equals(text(bar, R.id.tv_follow)) && "1".equals(text(tabs.getTabAt(2).getCustomView(), R.id.tv_tabNumber)));
        synchronized (server.state) {
            assertFalse(server.state.users.get(me).follows.contains(anchor.openId));
        }

        page.findViewById(R.id.tv_report).performClick();
        // The report menu is a popup, found as the application's latest popup window.
        PopupWindow report = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(report.isShowing());
        Ui.byText(report.getContentView(), "广告欺诈").performClick();
        Ui.until(() -> "举报成功".equals(Ui.toast()));
        assertFalse(report.isShowing());
        synchronized (server.state) {
            Map<String, Object> sent = server.state.reports.get(server.state.reports.size() - 1);
            assertEquals("广告欺诈", sent.get("Content"));
            // AnchorId is read through Number, since the decoded JSON value's boxed type is not
            // fixed.
            assertEquals(anchor.openId, ((Number) sent.get("AnchorId")).intValue());
            assertEquals("主播甲", sent.get("AnchorNickName"));
            assertEquals("访客", sent.get("ReportNickName"));
        }
    }
}
