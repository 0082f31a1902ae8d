/*
 * Checks the home tab's followed, recommended and newest live lists against a backend seeded once
 * with 55 live rooms and one ended room. Most tests drive the real fragments through Ui and the
 * looper, scrolling RecyclerViews and clicking rows to read the intents they start. One test runs
 * the three presenters alone behind proxy views that record what they are handed, and one binds
 * AnchorListAdapter rows directly. Rooms that tests add stay in the backend, so full counts are
 * computed from server.state instead of fixed. Every change to server.state is made under its
 * lock.
 */
package com.ksyun.android.ddlive.mainpage;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ksyun.android.ddlive.R;
import com.ksyun.android.ddlive.TestBackend;
import com.ksyun.android.ddlive.bean.protocol.response.QueryRecommendListResponse.RecommendInfo;
import com.ksyun.android.ddlive.protocol.apiImp.MainPageApi;
import com.ksyun.android.ddlive.protocol.apiImp.RelationApi;
import com.ksyun.android.ddlive.ui.liveplayer.view.LivePlayerActivity;
import com.ksyun.android.ddlive.ui.mainpage.view.LiveMainActivity;
import com.ksyun.android.ddlive.ui.mainpage.contract.FollowContract;
import com.ksyun.android.ddlive.ui.mainpage.contract.NewsLiveContract;
import com.ksyun.android.ddlive.ui.mainpage.contract.RecommendContract;
import com.ksyun.android.ddlive.ui.mainpage.presenter.FollowPresenter;
import com.ksyun.android.ddlive.ui.mainpage.presenter.NewsLivePresenter;
import com.ksyun.android.ddlive.ui.mainpage.presenter.RecommendPresenter;
import com.ksyun.android.ddlive.ui.mainpage.view.maintab.Adapter.AnchorListAdapter;
import com.ksyun.android.ddlive.ui.mainpage.view.maintab.FollowFragment;
import com.ksyun.android.ddlive.ui.mainpage.view.maintab.RecommendFragment;
import com.ksyun.android.ddlive.ui.mainpage.view.maintab.UserInfoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;
import java.util.function.IntConsumer;

import stubs.server.BackendServer;
import stubs.server.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The followed, recommended and newest live lists of the home tab. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LiveListsTest {
    /**
     * The main screen of the current test, set by main() and read by tests that do not pass it
     * around.
     */
    private FragmentActivity main;
    /**
     * Static so the seeding runs once; null means rooms() has not seeded yet.
     */
    private static BackendServer server;
    /** 55 live rooms, oldest first; rooms[3] has the most viewers. */
    private static final State.Room[] rooms = new State.Room[55];

    /** Opens the program as a new user; the rooms are made once per class (Robolectric resets the app per test). */
    private FragmentActivity main() throws Exception {
        // Seeds before login, so the first page the new user loads already has the rooms.
        rooms();
        return main = Ui.start("观众");
    }

    private static void rooms() throws Exception {
        // Later calls find server set and return at once, so the room ids and openIds in rooms
        // stay the same for every test.
        if (server == null) {
            server = TestBackend.get();
            synchronized (server.state) {
                for (int i = 0; i < rooms.length; i++) {
                    // Each room gets its own anchor named after its index, so rooms[i] can be told
                    // apart by the name 主播i in a row.
                    State.User anchor = server.state.newUser();
                    anchor.name = "主播" + i;
                    rooms[i] = server.state.openRoom(anchor, "标题" + i);
                }
                // Two viewers put rooms[3] above every other seeded room, none of which has any,
                // so it is the first recommended row.
                rooms[3].audience.add(1);
                rooms[3].audience.add(2);
                // An ended room the lists must leave out; it is not kept in rooms.
                server.state.openRoom(server.state.newUser(), "已结束").live = false;
            }
        }
    }

    /**
     * Opens a room for a new anchor with the given number of viewers, with ids counting up from
     * 100. Counts of 3, 4 and 5 each beat the 2 viewers of rooms[3].
     */
    private static State.Room liveRoom(String anchorName, int viewers) {
        synchronized (server.state) {
            State.User anchor = server.state.newUser();
            anchor.name = anchorName;
            State.Room room = server.state.openRoom(anchor, "新");
            for (int i = 0; i < viewers; i++) {
                room.audience.add(100 + i);
            }
            return room;
        }
    }

    private static View item(RecyclerView list, int position, int id) {
        // A row far down is not bound until the list scrolls to it, and 100 ms of looper time lets
        // the layout create its holder before it is looked up.
        list.scrollToPosition(position);
        Ui.pass(100);
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    private static String name(RecyclerView list, int position) {
        return ((TextView) item(list, position, R.id.iv_player_name)).getText().toString();
    }

    /** A list screen for a presenter alone: keeps each page handed to it (room ids, whether a further page) and the rooms it opens. */
    private static class ListScreen {
        /**
         * One entry per setRecyclerViewData call, in call order, so pages and further stay
         * index-aligned.
         */
        final List<List<Integer>> pages = new ArrayList<>();
        final List<Boolean> further = new ArrayList<>();
        final List<Integer> opened = new ArrayList<>();

        <V> V as(Class<V> view) {
            // A proxy for the view contract lets a presenter run without any fragment. Only
            // setRecyclerViewData and jumpToLive are recorded, and every other call does nothing
            // and returns null.
            return view.cast(Proxy.newProxyInstance(view.getClassLoader(), new Class<?>[]{view}, (proxy, method, args) -> {
                if (method.getName().equals("setRecyclerViewData")) {
                    List<Integer> ids = new ArrayList<>();
                    for (Object row : (List<?>) args[0]) {
                        // Rows are reduced to room ids, so pages can be compared with equals.
                        ids.add(((RecommendInfo) row).getRoomId());
                    }
                    pages.add(ids);
                    further.add((Boolean) args[1]);
                } else if (method.getName().equals("jumpToLive")) {
                    opened.add(((RecommendInfo) args[0]).getRoomId());
                }
                return null;
            }));
        }

        /** Loads a page and the next, opens the first row, and refreshes: the first row's room opens and the first page comes back. */
        void pageOpenAndRefresh(Consumer<Boolean> query, IntConsumer open, Runnable refresh) throws Exception {
            // false asks for the first page and true for the next. Each is awaited before the next
            // call, so pages receives them in order.
            query.accept(false);
            TestBackend.await(() -> pages.size() == 1);
            query.accept(true);
            TestBackend.await(() -> pages.size() == 2);
            // Position 0 is opened after the second page has arrived and must still be the first
            // page's first room, so loading more must keep the earlier rows.
            open.accept(0);
            assertEquals(pages.get(0).get(0), opened.get(0));
            refresh.run();
            TestBackend.await(() -> pages.size() == 3);
            // A refresh starts over: the third page equals the first and reports false for a
            // further page.
            assertEquals(pages.get(0), pages.get(2));
            assertEquals(false, further.get(2));
        }
    }

    @Test
    public void eachListOpensRowsOfEarlierPagesAndRefreshesToItsFirstPage() throws Exception {
        rooms();
        // Logs in without opening the screen, so only the presenters built here query the backend.
        Ui.login("翻页者");
        for (int i = 10; i < 13; i++) {
            TestBackend.Reply followed = new TestBackend.Reply();
            // The logged-in user follows the anchors of rooms 10 to 12, each reply awaited, which
            // gives the followed list three rooms.
            new RelationApi().CreateRelation(1, rooms[i].anchor.openId, followed);
            followed.await();
        }
        Context context = RuntimeEnvironment.getApplication();
        ListScreen follow = new ListScreen(), recommend = new ListScreen(), newest = new ListScreen();
        FollowPresenter followed = new FollowPresenter(new MainPageApi(), follow.as(FollowContract.View.class), context);
        RecommendPresenter recommended = new RecommendPresenter(new MainPageApi(), recommend.as(RecommendContract.View.class), context);
        NewsLivePresenter news = new NewsLivePresenter(new MainPageApi(), newest.as(NewsLiveContract.View.class), context);
        // All three presenters get a QUERYNUMBER of 2 before the first query; the three followed
        // anchors above are more than that.
        followed.QUERYNUMBER = recommended.QUERYNUMBER = news.QUERYNUMBER = 2;
        // Each list runs the same sequence through its own presenter's query, jumpToLive and
        // onRefreshData.
        follow.pageOpenAndRefresh(more -> followed.doQueryFollowListAction(false, more), followed::jumpToLive, followed::onRefreshData);
        recommend.pageOpenAndRefresh(more -> recommended.doQueryRecommendListAction(false, more), recommended::jumpToLive,
                recommended::onRefreshData);
        newest.pageOpenAndRefresh(more -> news.doQueryNewsLiveListAction(false, more), news::jumpToLive, news::onRefreshData);
    }

    @Test
    public void recommendedListPagesRefreshesAndOpensRoomsAndAnchors() throws Exception {
        // Page 1 of the home pager is the recommended list.
        RecommendFragment page = (RecommendFragment) Ui.page(main(), 1);
        RecyclerView list = (RecyclerView) page.getView().findViewById(R.id.mRecycleView);
        // The first page holds 50 rooms, with rooms[3], the most watched, first.
        TestBackend.await(() -> list.getAdapter().getItemCount() == 50);
        assertEquals("主播3", name(list, 0));

        int live;
        synchronized (server.state) {
            // The full expected length is every live room in the backend, including rooms other
            // tests added; the ended room is not counted.
            live = (int) server.state.rooms.values().stream().filter(r -> r.live).count();
        }
        // Scrolling far past the end asks for the next page, which must bring the count up to
        // every live room.
        list.scrollBy(0, 100000);
        TestBackend.await(() -> list.getAdapter().getItemCount() == live);
        Ui.pass(100);
        // Loading more must not reset the scroll, so the list stays near its end.
        assertTrue(((LinearLayoutManager) list.getLayoutManager()).findFirstVisibleItemPosition() > 40);
        list.scrollBy(0, 100000);
        // A second scroll past the end, given 500 ms, must not grow the list, since no rooms are
        // left.
        Ui.pass(500);
        assertEquals(live, list.getAdapter().getItemCount());

        // The test expects rooms[0], the oldest seeded room, in the last row. Its cover opens the
        // player with its room and anchor ids as extras, and Ui.started reads the intent without
        // opening the player.
        item(list, live - 1, R.id.iv_player_cover).performClick();
        Intent player = Ui.started(main);
        assertEquals(LivePlayerActivity.class.getName(), player.getComponent().getClassName());
        assertEquals(rooms[0].roomId, player.getIntExtra("KEY_ROOM_ID", 0));
        assertEquals(rooms[0].anchor.openId, player.getIntExtra("KEY_ANCHOR_OPEN_ID", 0));
        // The avatar area of the top row opens the anchor's profile, keyed by the anchor's openId.
        item(list, 0, R.id.rl_photo).performClick();
        Intent user = Ui.started(main);
        assertEquals(UserInfoActivity.class.getName(), user.getComponent().getClassName());
        assertEquals(rooms[3].anchor.openId, user.getIntExtra("KEY_ANCHOR_OPEN_ID", 0));

        liveRoom("拉新主播", 3);
        // A manual refresh must put the new 3-viewer room above the 2 viewers of rooms[3].
        page.onRefresh();
        TestBackend.await(() -> "拉新主播".equals(name(list, 0)));
        liveRoom("定时主播", 4);
        // No refresh call here: after 16 s of looper time the list must have reloaded by itself
        // and show the 4-viewer room on top.
        Ui.pass(16000);
        TestBackend.await(() -> "定时主播".equals(name(list, 0)));
        // A room without a title takes the top row, which showed a title before.
        liveRoom("无题主播", 5).title = "";
        page.onRefresh();
        TestBackend.await(() -> "无题主播".equals(name(list, 0)));
        // The description must be empty, not the title the row showed for the previous top room.
        assertEquals("", ((TextView) item(list, 0, R.id.tv_player_content_desc)).getText().toString());
    }

    @Test
    public void anAnchorRowReusedForAnAnchorWithoutInfoShowsNone() throws Exception {
        // Two rows with the same name, the second with empty info. Binding the second into the
        // view that showed the first checks that the old info is cleared.
        ArrayList<RecommendInfo> anchors = new ArrayList<>();
        for (String info : new String[]{"爱唱歌", ""}) {
            RecommendInfo anchor = new RecommendInfo();
            anchor.setAnchorName("主播");
            anchor.setAnchorInfo(info);
            anchors.add(anchor);
        }
        ListView parent = new ListView(RuntimeEnvironment.getApplication());
        AnchorListAdapter adapter = new AnchorListAdapter(RuntimeEnvironment.getApplication(), anchors);
        View row = adapter.getView(0, null, parent);
        // When given row as convertView, the adapter must reuse it rather than inflate a new view.
        assertEquals(row, adapter.getView(1, row, parent));
        assertEquals("", ((TextView) row.findViewById(R.id.tv_player_content_desc)).getText().toString());
    }

    @Test
    public void newestListOpensTheNewestRoom() throws Exception {
        rooms();
        // The newest live room, with no viewers. It is made before the main screen opens, so the
        // first newest page includes it.
        State.Room newest = liveRoom("最新主播", 0);
        Fragment home = main().getSupportFragmentManager().findFragmentByTag("0");
        // Taps the tab label as the user would, and the pager must move to index 2.
        Ui.byText(home.getView(), "最新").performClick();
        assertEquals(2, ((ViewPager) home.getView().findViewById(R.id.viewpager)).getCurrentItem());
        RecyclerView grid = (RecyclerView) Ui.page(main, 2).getView().findViewById(R.id.recyclerview);
        // The newest page is a grid of 50 rooms, and its first cell must be the room just opened.
        TestBackend.await(() -> grid.getAdapter().getItemCount() == 50);
        item(grid, 0, R.id.iv_shownews).performClick();
        assertEquals(newest.roomId, Ui.started(main).getIntExtra("KEY_ROOM_ID", 0));
    }

    @Test
    public void followedListIsEmptyUntilTheUserFollowsAnAnchorThenOpensItsRoom() throws Exception {
        // Page 0 is the followed list; the new user follows nobody yet.
        FollowFragment page = (FollowFragment) Ui.page(main(), 0);
        View root = page.getView();
        // With nothing followed, the no-live panel shows, and its button switches the pager to the
        // recommended page.
        TestBackend.await(() -> root.findViewById(R.id.rl_nolive).getVisibility() == View.VISIBLE);
        root.findViewById(R.id.btn_gomorelive).performClick();
        Fragment home = main.getSupportFragmentManager().findFragmentByTag("0");
        assertEquals(1, ((ViewPager) home.getView().findViewById(R.id.viewpager)).getCurrentItem());

        TestBackend.Reply followed = new TestBackend.Reply();
        // After the user follows the anchor of rooms[5], a refresh must show the list with exactly
        // that room.
        new RelationApi().CreateRelation(1, rooms[5].anchor.openId, followed);
        followed.await();
        page.onRefresh();
        RecyclerView list = (RecyclerView) root.findViewById(R.id.mRecycleView);
        TestBackend.await(() -> list.getVisibility() == View.VISIBLE && list.getAdapter().getItemCount() == 1);
        item(list, 0, R.id.iv_player_cover).performClick();
        Intent player = Ui.started(main);
        assertEquals(rooms[5].roomId, player.getIntExtra("KEY_ROOM_ID", 0));
        assertEquals(rooms[5].anchor.openId, player.getIntExtra("KEY_ANCHOR_OPEN_ID", 0));
    }

    @Test
    public void theEmptyFollowedPageLeadsToTheRecommendedOneAfterTheScreenIsRecreated() throws Exception {
        rooms();
        Ui.login("转屏者");
        // Builds LiveMainActivity directly instead of going through the launcher, since the user
        // is already logged in.
        ActivityController<LiveMainActivity> screen = Robolectric.buildActivity(LiveMainActivity.class).setup();
        Ui.pass(100);
        FragmentActivity main = screen.recreate().get(); // the phone is turned
        ViewPager pager = (ViewPager) main.findViewById(R.id.viewpager);
        pager.setCurrentItem(0);
        // After recreation, the button on the new followed page must still switch the new pager to
        // the recommended page.
        main.findViewById(R.id.btn_gomorelive).performClick();
        assertEquals(1, pager.getCurrentItem());
    }
}
