/*
 * Tests the worker service that the program starts at launch: its image downloads, its heartbeat
 * and the start page. The application's start request is read back and the service is then built
 * and started from that same intent. The backend is given config values, an 8x8 PNG file and a
 * start page current now, before a user registers and the launcher screen is followed to the main
 * screen. The test then waits for the start and gift images in their directories, for a first
 * heartbeat out of a room, and for one that reports a room's id once a player screen is open. A
 * second launch must show the downloaded start image.
 */
package com.ksyun.android.ddlive.background;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;

import com.ksyun.android.ddlive.R;
import com.ksyun.android.ddlive.Screens;
import com.ksyun.android.ddlive.TestBackend;
import com.ksyun.android.ddlive.TestUsers;
import com.ksyun.android.ddlive.bean.business.GiftItem;
import com.ksyun.android.ddlive.dao.OrmPersistManager;
import com.ksyun.android.ddlive.service.WorkerService;
import com.ksyun.android.ddlive.ui.liveplayer.view.LivePlayerActivity;
import com.ksyun.android.ddlive.ui.mainpage.view.LiveMainActivity;
import com.ksyun.android.ddlive.utils.MediaUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;

import stubs.server.BackendServer;
import stubs.server.State;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static stubs.server.BackendServer.map;

/** The background service: started with the program, its heartbeat, and the image downloads. */
@RunWith(RobolectricTestRunner.class)
public class WorkerServiceTest {

    @Test
    public void workerStartsWithProgramReportsStateAndDownloadsImages() throws Exception {
        BackendServer server = TestBackend.get();
        Application app = RuntimeEnvironment.getApplication();
        // The service start the application sent while being created.
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(WorkerService.class.getName(), started.getComponent().getClassName());
        // Robolectric records a startService call without running it, so the service is created
        // and started here from the same intent, with start id 1.
        Robolectric.buildService(WorkerService.class, started).create().startCommand(0, 1);

        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // Its bytes are served as the start image and later compared with the downloaded file.
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        synchronized (server.state) {
            server.state.config.put(121, 1);
            server.state.config.put(122, 1);
            server.state.files.put("img/start.png", png.toByteArray());
            // The page runs from a minute ago to an hour ahead, so it is current at launch; its Id
            // 1 gives the saved file name 1.png.
            server.state.startPages.add(map("Id", 1, "ImageUrl", "/ddlive/img/start.png", "StartTime", State.now() - 60,
                    "EndTime", State.now() + 3600, "StayTime", 500));
        }
        int me = TestUsers.register(TestUsers.newPhone(), "abc123", "小绿");
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // Follows the launcher screen through whatever screens it starts until the app settles on
        // the main screen.
        Activity main = Screens.follow(Screens.open(launcher));
        assertEquals(LiveMainActivity.class, main.getClass());

        // The images land where the splash and the gift panel read them.
        File startImage = new File(MediaUtil.getStartImageDir(), "1.png");
        // The download happens after launch, so the file is awaited before its bytes are compared.
        TestBackend.await(() -> startImage.exists());
        assertArrayEquals(png.toByteArray(), Files.readAllBytes(startImage.toPath()));
        // Gift 1 shares its id with start page 1.
        GiftItem gift = OrmPersistManager.getInstance().query(GiftItem.class, 1);
        File giftImage = new File(MediaUtil.getGiftDir(), "1.png");
        assertEquals("file://" + giftImage, gift.getLocalUri());
        TestBackend.await(() -> giftImage.exists());

        // Out of a room: the first beat comes after the interval in force when the program started (30 s).
        long end = System.currentTimeMillis() + 45000;
        // Polls for state 1 for up to 45 seconds, longer than the 30-second interval expected.
        while (beat(server, me)[0] != 1) {
            assertTrue("no heartbeat", System.currentTimeMillis() < end);
            Thread.sleep(200);
        }
        // In a room: reported with the room's id at the global in-room interval.
        State.Room room;
        synchronized (server.state) {
            // Opens a live room for a new anchor, so the player has a room to report.
            room = server.state.openRoom(server.state.newUser(), "live");
        }
        // The room and anchor ids go in as the extras the player screen reads.
        main.startActivity(new Intent(main, LivePlayerActivity.class).putExtra("KEY_ROOM_ID", room.roomId)
                .putExtra("KEY_ANCHOR_OPEN_ID", room.anchor.openId));
        Screens.follow(main);
        // Passes once a beat reports state 2 together with this room's id.
        TestBackend.await(() -> beat(server, me)[0] == 2 && beat(server, me)[1] == room.roomId);

        // The next start shows the downloaded start page.
        Activity splash = Screens.open(launcher);
        // The start image must now be visible on the splash screen.
        assertEquals(View.VISIBLE, splash.findViewById(R.id.ad_image).getVisibility());
    }

    /**
     * Returns {state, roomId} for the user under the state lock; the state reads 0 until a beat
     * has been recorded, so with lastBeat 0 and userState 1 the result is {0, roomId}.
     */
    private static int[] beat(BackendServer server, int openId) {
        synchronized (server.state) {
            State.User u = server.state.users.get(openId);
            return new int[]{u.lastBeat == 0 ? 0 : u.userState, u.stateRoomId};
        }
    }
}
