/*
 * Covers the profile step that follows login for an account without a profile. The test creates
 * that account directly in the server state and logs in. It picks an avatar by answering the pick
 * and crop intents itself, refusing a text file first, and checks that the bytes served at the
 * user's url equal the cropped file. jpeg writes a blank image of a given size, and choose taps a
 * button in the latest popup. Nickname validation, the sex choice and a refusal under an unknown
 * session cookie follow on the same account.
 */
package com.ksyun.android.ddlive.entrance;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.PopupWindow;

import com.ksyun.android.ddlive.R;
import com.ksyun.android.ddlive.Screens;
import com.ksyun.android.ddlive.TestBackend;
import com.ksyun.android.ddlive.TestUsers;
import com.ksyun.android.ddlive.bean.dao.UserInfoManager;
import com.ksyun.android.ddlive.ui.enterance.view.KsyunRegisterInfoActivity;
import com.ksyun.android.ddlive.ui.mainpage.view.LiveMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;

import stubs.server.BackendServer;
import stubs.server.State;

import static com.ksyun.android.ddlive.entrance.Entrance.bar;
import static com.ksyun.android.ddlive.entrance.Entrance.entry;
import static com.ksyun.android.ddlive.entrance.Entrance.go;
import static com.ksyun.android.ddlive.entrance.Entrance.tap;
import static com.ksyun.android.ddlive.entrance.Entrance.type;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Job 5: the profile step — avatar through the storage stand-in, nickname and sex — then the main screen. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RegisterInfoTest {

    /**
     * Writes a blank w by h bitmap as a quality-90 JPEG and returns the same file, so the call can
     * sit directly inside a Uri or a path expression.
     */
    static File jpeg(File file, int w, int h) throws Exception {
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    /** Taps one of the two choices of the popup the screen shows last. */
    static void choose(Activity a, int id) throws Exception {
        // Robolectric keeps only the latest popup the application showed, so this must follow
        // right after the tap that opened it.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(id).performClick();
        Screens.follow(a);
    }

    @Test
    public void profileWithAvatarIsSavedAndMainOpens() throws Exception {
        BackendServer server = TestBackend.get();
        String phone = TestUsers.newPhone();
        State.User user;
        // The account is built in server state, not through registration, and only byPhone is
        // filled, which is what login looks it up by; the later upload wait relies on its url
        // starting empty.
        synchronized (server.state) {
            user = server.state.newUser();
            user.phone = phone;
            user.password = "secret1";
            server.state.byPhone.put(phone, user);
        }
        // A registered account without profile: login leads to the profile step.
        Activity login = go(entry(), R.id.tv_login);
        type(login, R.id.et_phone, phone);
        type(login, R.id.et_password, "secret1");
        Activity info = go(login, R.id.btn_login);
        assertEquals(KsyunRegisterInfoActivity.class, info.getClass());

        tap(info, R.id.iv_photo);
        choose(info, R.id.above_choice_btn);
        // The first popup choice starts an activity for result with ACTION_PICK; the test plays
        // the gallery by answering that intent itself.
        ShadowActivity.IntentForResult pick = shadowOf(info).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        File dir = RuntimeEnvironment.getApplication().getCacheDir();
        File text = new File(dir, "note.txt");
        Files.write(text.toPath(), "not an image".getBytes("UTF-8"));
        // A text file comes back as the picked image, and the screen must answer with the reselect
        // message.
        shadowOf(info).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(text)));
        Screens.follow(info);
        assertEquals(info.getString(R.string.reselect_image), bar());
        shadowOf(info).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(jpeg(new File(dir, "photo.jpg"), 800, 600))));
        // The crop app writes the square picture where it was told.
        ShadowActivity.IntentForResult crop = shadowOf(info).getNextStartedActivityForResult();
        // The crop intent's EXTRA_OUTPUT names the file the screen reads back; writing a 600 by
        // 600 JPEG there plays the crop result, and these bytes are compared with what the server
        // serves.
        File cropped = jpeg(new File(((Uri) crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()), 600, 600);
        shadowOf(info).receiveResult(crop.intent, Activity.RESULT_OK, new Intent());
        // The upload finishes asynchronously, so the test polls the server state, under its lock,
        // until the user's url is no longer empty.
        TestBackend.await(() -> {
            synchronized (server.state) {
                return !user.url.isEmpty();
            }
        });
        Screens.follow(info);
        assertEquals(info.getString(R.string.register_info_upload_avatar_success), bar());
        // The image is read byte by byte from the served url and must match the cropped file
        // exactly, so the crop is uploaded unchanged.
        try (InputStream in = new URL(user.url).openStream()) {
            ByteArrayOutputStream served = new ByteArrayOutputStream();
            for (int b; (b = in.read()) >= 0; ) {
                served.write(b);
            }
            assertArrayEquals(Files.readAllBytes(cropped.toPath()), served.toByteArray());
        }

        // Submitting with an empty nickname is refused with the nickname message.
        tap(info, R.id.btn_submit);
        assertEquals(info.getString(R.string.register_info_nick_name_incorrect), bar());
        type(info, R.id.et_nickname, "小红");
        tap(info, R.id.tv_sex);
        // The lower popup choice must store sex 2 on the server, as checked below.
        choose(info, R.id.below_choice_btn);
        assertEquals(LiveMainActivity.class, go(info, R.id.btn_submit).getClass());
        synchronized (server.state) {
            assertEquals("小红", user.name);
            assertEquals(2, user.sex);
        }
        // A session that the server no longer knows: the profile is answered with an error code, so no main page.
        UserInfoManager.setCookie("0123456789abcdef");
        // Opening the profile screen directly, not through login, keeps the replaced cookie in
        // place, so the submit fails with the request-failed message.
        info = Screens.open(new Intent(RuntimeEnvironment.getApplication(), KsyunRegisterInfoActivity.class));
        type(info, R.id.et_nickname, "小蓝");
        tap(info, R.id.btn_submit);
        assertEquals(info.getString(R.string.register_request_failed), bar());
    }
}
