/*
 * Drives a newly registered user from the settings screen into the edit-info screen and checks
 * that nickname, sex and signature reach both the backend user record and the locally stored user.
 * The avatar path is played by hand: the test writes a JPEG, hands it back as the gallery result,
 * writes the crop output at the path the app reads, and then compares the uploaded bytes with that
 * file. The second test refuses permissions, so no gallery opens. It then grants them and lets the
 * crop produce no file, so the upload fails and the avatar URL stays. choose taps a popup button
 * and writePicture makes the image files.
 */
package com.ksyun.android.ddlive.myinfo;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Looper;
import android.os.Environment;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.ksyun.android.ddlive.R;
import com.ksyun.android.ddlive.Screens;
import com.ksyun.android.ddlive.TestBackend;
import com.ksyun.android.ddlive.bean.dao.UserInfoManager;
import com.ksyun.android.ddlive.ui.mainpage.view.myinfo.MyInfoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

import stubs.server.BackendServer;
import stubs.server.State;

import static com.ksyun.android.ddlive.myinfo.Mine.string;
import static com.ksyun.android.ddlive.Screens.text;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Edit my info: nickname, sex and signature saved and shown again; the avatar goes up through the KS3 stand-in. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MyInfoTest {

    /**
     * Uses the latest popup window, so it must follow directly the click that opened the popup, or
     * an older popup would be tapped.
     */
    private static void choose(int button) {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(button).performClick();
    }

    /** A JPEG picture as a camera or gallery would give. */
    private static void writePicture(File file) throws Exception {
        // A 120 by 120 yellow square with a red circle of radius 40 at its centre (60, 60), so the
        // JPEG has real content.
        Bitmap bitmap = Bitmap.createBitmap(120, 120, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.YELLOW);
        Paint paint = new Paint();
        paint.setColor(Color.RED);
        canvas.drawCircle(60, 60, 40, paint);
        // The crop path's folder under external storage may not exist yet, so it is created first.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // JPEG at quality 95; the bytes written are the ones later compared with the stored
            // upload.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
        }
    }

    @Test
    public void myInfoIsSavedAndShownAgainAndTheAvatarGoesUp() throws Exception {
        Activity setUp = Mine.openFromTab("小明", R.id.ll_set_up);
        // The backend's own record for the logged-in user, so later checks see what the server
        // actually saved.
        final State.User me = TestBackend.get().state.users.get(UserInfoManager.getUserInfo().getUserId());
        final State.User agent;
        synchronized (TestBackend.get().state) {
            // The user applied as anchor naming an agent.
            agent = TestBackend.get().state.newUser();
            agent.name = "经纪人甲";
            // The audit entry maps the user's openId to the agent's, and the info screen shows the
            // agent's name, two spaces and that openId.
            TestBackend.get().state.audits.put(me.openId, BackendServer.map("AgentId", agent.openId));
        }
        final Activity info = Mine.click(setUp, R.id.tv_my_info);
        assertEquals(MyInfoActivity.class, info.getClass());
        assertEquals("经纪人甲  " + agent.openId, text(info, R.id.text_agent_id));
        assertEquals("小明", text(info, R.id.et_nickname));
        // A new user is shown with the man label until sex is changed.
        assertEquals(string(R.string.sex_man), text(info, R.id.tv_sex));

        // An empty nickname gets the code's message, nothing is sent, and saving works again.
        ((EditText) info.findViewById(R.id.et_nickname)).setText("  ");
        // tv_right_title acts as the save button on this screen.
        info.findViewById(R.id.tv_right_title).performClick();
        TestBackend.await(() -> Mine.lastMessage().equals(string(R.string.myinfo_user_name_empty)));
        // The button is enabled again and the backend name is unchanged, so the blank nickname was
        // stopped before any request.
        assertTrue(info.findViewById(R.id.tv_right_title).isEnabled());
        assertEquals("小明", me.name);

        ((EditText) info.findViewById(R.id.et_nickname)).setText("小明同学");
        info.findViewById(R.id.tv_sex).performClick();
        // The lower choice of the sex popup stores sex 2, shown later as the woman label.
        choose(R.id.below_choice_btn);
        ((EditText) info.findViewById(R.id.et_brief)).setText("爱唱歌");
        info.findViewById(R.id.tv_right_title).performClick();
        // A successful save finishes the screen, so the test waits for finishing rather than for a
        // message.
        TestBackend.await(info::isFinishing);
        assertEquals(string(R.string.myinfo_save_success), Mine.lastMessage());
        assertEquals(2, me.sex);
        assertEquals("爱唱歌", me.sign);
        // The local user is updated after the screen closes, so this is awaited.
        TestBackend.await(() -> UserInfoManager.getUserInfo().getUserName().equals("小明同学"));

        // Shown again after reopening; saving a new nickname alone keeps the sex.
        final Activity again = Mine.click(setUp, R.id.tv_my_info);
        assertEquals("小明同学", text(again, R.id.et_nickname));
        assertEquals(string(R.string.sex_woman), text(again, R.id.tv_sex));
        assertEquals("爱唱歌", text(again, R.id.et_brief));
        ((EditText) again.findViewById(R.id.et_nickname)).setText("明明");
        again.findViewById(R.id.tv_right_title).performClick();
        TestBackend.await(again::isFinishing);
        // Saving only a new nickname leaves sex at 2, so the screen sends the sex it shows, not a
        // default.
        assertEquals("明明", me.name);
        assertEquals(2, me.sex);

        // A new avatar: picked from the gallery, cropped, uploaded to the store, set as the user's.
        final Activity avatar = Mine.click(setUp, R.id.tv_my_info);
        avatar.findViewById(R.id.rl_photo).performClick();
        // The upper choice leads, after permissions, to a gallery pick.
        choose(R.id.above_choice_btn);
        Screens.follow(avatar); // the permission request, which the user grants
        ShadowActivity shadow = shadowOf(avatar);
        // The pick is the next activity started for a result by this screen.
        ShadowActivity.IntentForResult pick = shadow.getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "gallery.jpg");
        writePicture(picture);
        // The gallery result carries the picture as a file Uri.
        shadow.receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        ShadowActivity.IntentForResult crop = shadow.getNextStartedActivityForResult();
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        // The crop app writes its result where the code asked.
        File cropped = new File(Environment.getExternalStorageDirectory() + "/Ask", "okkk.jpg");
        // Written before the crop result is delivered, since the app reads the cropped image from
        // this path once it gets the result.
        writePicture(cropped);
        // The crop result itself carries no data; the image is only the file.
        shadow.receiveResult(crop.intent, Activity.RESULT_OK, new Intent());
        TestBackend.await(() -> Mine.lastMessage().equals(string(R.string.register_info_upload_avatar_success)));
        synchronized (TestBackend.get().state) {
            // The store key is the avatar URL after "/ddlive/"; for example ".../ddlive/a/b.jpg"
            // gives "a/b.jpg".
            String key = me.url.substring(me.url.indexOf("/ddlive/") + "/ddlive/".length());
            // The upload must equal the cropped file, not the gallery picture, so the crop output
            // is what goes up.
            assertArrayEquals(Files.readAllBytes(cropped.toPath()), TestBackend.get().state.files.get(key));
        }
        // The stored user takes the avatar the backend now holds.
        TestBackend.await(() -> me.url.equals(UserInfoManager.getUserInfo().getAvatarUrl()));
    }

    @Test
    public void refusedPermissionsOpenNoGalleryAndACropThatWritesNothingIsNotUploaded() throws Exception {
        Screens.newDexter();
        Activity setUp = Mine.openFromTab("小芳", R.id.ll_set_up);
        final State.User me = TestBackend.get().state.users.get(UserInfoManager.getUserInfo().getUserId());
        // Kept to show at the end that a failed upload leaves the avatar as it was.
        final String avatar = me.url;
        final Activity info = Mine.click(setUp, R.id.tv_my_info);
        // Refused once before: the app says so and asks again, and the user refuses again.
        shadowOf(info.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.CAMERA, true);
        info.findViewById(R.id.rl_photo).performClick();
        choose(R.id.above_choice_btn);
        Screens.refusePermissions();
        assertEquals(string(R.string.user_not_give_permission), Mine.lastMessage());
        // Nothing was started after the refusal, so no gallery opened.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        // Granted in the settings this time; the crop app then writes nothing.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE);
        info.findViewById(R.id.rl_photo).performClick();
        choose(R.id.above_choice_btn);
        // Passes the permission step, which now finds the permissions granted.
        Screens.follow(info);
        ShadowActivity shadow = shadowOf(info);
        ShadowActivity.IntentForResult pick = shadow.getNextStartedActivityForResult();
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "gallery.jpg");
        writePicture(picture);
        shadow.receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        // The crop result arrives while nothing was written at the crop path.
        shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent());
        long end = System.currentTimeMillis() + 30000; // the app waits about 20 s for the crop
        // Runs the main looper every 50 ms until a toast other than the earlier permission message
        // appears or 30 s pass.
        while (Mine.lastMessage().equals(string(R.string.user_not_give_permission)) && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertEquals(string(R.string.register_info_upload_avatar_failure), Mine.lastMessage());
        // The backend still holds the avatar URL read before the attempt.
        assertEquals(avatar, me.url);
    }
}
