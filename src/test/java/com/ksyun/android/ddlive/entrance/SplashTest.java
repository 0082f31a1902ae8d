/*
 * Launches the app through its launcher intent and follows the screens the splash opens. With a
 * known session the splash goes to main and loads the protocol url from the backend; with an
 * unknown cookie it goes to login. With the camera permission denied before, it shows the refusal
 * message and still reaches login. A start page row and its image are then stored, and the splash
 * shows the image for its display time, opens the page on a tap and opens nothing after back.
 */
package com.ksyun.android.ddlive.entrance;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;
import android.view.View;

import com.ksyun.android.ddlive.R;
import com.ksyun.android.ddlive.Screens;
import com.ksyun.android.ddlive.TestBackend;
import com.ksyun.android.ddlive.TestUsers;
import com.ksyun.android.ddlive.base.activity.ShowHtmlActivity;
import com.ksyun.android.ddlive.bean.business.GlobalInfo;
import com.ksyun.android.ddlive.bean.business.StartPageInfo;
import com.ksyun.android.ddlive.bean.dao.UserInfoManager;
import com.ksyun.android.ddlive.dao.OrmPersistManager;
import com.ksyun.android.ddlive.ui.enterance.view.LoginActivity;
import com.ksyun.android.ddlive.ui.enterance.view.SplashActivity;
import com.ksyun.android.ddlive.ui.mainpage.view.LiveMainActivity;
import com.ksyun.android.ddlive.utils.MediaUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;

import stubs.server.BackendServer;
import stubs.server.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job 1: the splash routes by the stored cookie and shows a stored start page. One method: the permission library
 * binds to the first test's application.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SplashTest {

    /**
     * Builds the intent the launcher would use, so the test starts wherever the manifest points
     * rather than naming the splash class.
     */
    static Activity launch() throws Exception {
        return Screens.open(RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName()));
    }

    @Test
    public void splashRoutesByCookieAndShowsStartPage() throws Exception {
        BackendServer server = TestBackend.get();
        TestUsers.register(TestUsers.newPhone(), "secret1", "阿杰");
        // Landing on main without a login shows the account just registered is the session the
        // splash finds.
        assertEquals(LiveMainActivity.class, Screens.follow(launch()).getClass());
        // The protocol url read after this launch is built on the backend's address, so global
        // info was fetched from it.
        assertEquals(server.url() + "/page/protocol", GlobalInfo.getUser_protocol());
        UserInfoManager.setCookie("0123456789abcdef");
        assertEquals(LoginActivity.class, Screens.follow(launch()).getClass());
        // A permission refused before: the splash says so, asks again and goes on.
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).denyPermissions(Manifest.permission.CAMERA);
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.CAMERA, true);
        assertEquals(LoginActivity.class, Screens.follow(launch()).getClass());
        assertEquals(app.getString(R.string.user_not_give_permission), Entrance.bar());

        File image = new File(MediaUtil.getStartImageDir(), "7.png");
        try (FileOutputStream out = new FileOutputStream(image)) {
            Bitmap.createBitmap(90, 160, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        String url = server.url() + "/page/about";
        // The row is valid from a minute ago until ten minutes ahead, and its file path points at
        // the image written above; the timing check below treats 1500 as milliseconds.
        OrmPersistManager.getInstance().saveObject(new StartPageInfo(7, url, State.now() - 60, State.now() + 600, 1500,
                image.getPath()));
        Activity splash = launch();
        assertEquals(View.VISIBLE, splash.findViewById(R.id.ad_image).getVisibility());
        long shown = System.currentTimeMillis();
        assertEquals(LoginActivity.class, Screens.follow(splash).getClass());
        // Screens.follow runs until login opens, so the elapsed wall time must cover the whole
        // display time.
        assertTrue(System.currentTimeMillis() - shown >= 1500);
        // A tap opens the page, and the countdown opens nothing over it.
        splash = launch();
        splash.findViewById(R.id.ad_image).performClick();
        Activity page = Screens.follow(splash);
        assertEquals(ShowHtmlActivity.class, page.getClass());
        // The page screen must receive the row's url in its "url" extra.
        assertEquals(url, page.getIntent().getStringExtra("url"));
        // Back before the countdown ends: the splash is gone, and the countdown opens nothing after it.
        ActivityController<SplashActivity> left = Robolectric.buildActivity(SplashActivity.class, splash.getIntent()).setup();
        left.get().onBackPressed();
        left.pause().stop().destroy();
        assertEquals(left.get(), Screens.follow(left.get()));
    }
}
