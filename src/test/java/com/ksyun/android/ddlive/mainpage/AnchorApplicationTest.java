/*
 * Drives the anchor application flow end to end through Robolectric against the test backend. Each
 * test starts the program as a new user, taps the live button and follows the screens it opens. Ui
 * supplies the login, looper and toast helpers, and Screens follows started activities.
 * server.state is read or changed only under its own lock, because the backend answers from other
 * threads. On one form the steps must come in order: pickPhoto waits for the gallery intent before
 * the crop intent, and the upload must reach the backend before the form is submitted.
 */
package com.ksyun.android.ddlive.mainpage;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ksyun.android.ddlive.R;
import com.ksyun.android.ddlive.Screens;
import com.ksyun.android.ddlive.TestBackend;
import com.ksyun.android.ddlive.bean.dao.UserInfoManager;
import com.ksyun.android.ddlive.protocol.apiImp.BaseModelApi;
import com.ksyun.android.ddlive.protocol.apiImp.UserApi;
import com.ksyun.android.ddlive.ui.livestreamer.view.LiveStreamerActivity;
import com.ksyun.android.ddlive.ui.mainpage.view.maintab.AnchorAuthorityExamineActivity;
import com.ksyun.android.ddlive.ui.mainpage.view.maintab.AnchorSubmitActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Map;
import java.util.Random;

import stubs.server.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The live button: the anchor application form, its review by the backend, a refusal, and then the streamer. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AnchorApplicationTest {

    /**
     * Grants every permission the upload and streaming paths ask for before any click, so the
     * Dexter permission screen that Ui.next opens on the way lets the flow through.
     */
    private static void grantLivePermissions() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.FLASHLIGHT, Manifest.permission.RECORD_AUDIO, Manifest.permission.MODIFY_AUDIO_SETTINGS,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE);
    }

    /** Submits the form and returns the snack bar it shows. */
    private static String submit(Activity form) throws Exception {
        // Waits only 100 ms of looper time and then reads the latest toast once, so it suits
        // checks the form makes without a backend reply; a click that shows no toast would return
        // the previous one.
        form.findViewById(R.id.submit_application).performClick();
        Ui.pass(100);
        return Ui.toast();
    }

    /** A photo as a camera app writes one: noisy enough that its JPEG is well over 500 bytes. */
    private static void photo(File file) throws Exception {
        int[] pixels = new int[200 * 200];
        // The fixed seed makes every call write the same pixels, so each test uploads identical
        // data from run to run.
        Random random = new Random(1);
        for (int i = 0; i < pixels.length; i++) {
            // Full alpha with a random colour per pixel: 200 × 200 = 40000 unrelated pixels keep
            // JPEG compression from shrinking the file much.
            pixels[i] = 0xFF000000 | random.nextInt(0xFFFFFF);
        }
        // The crop output path may point into a directory that does not exist yet.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(pixels, 200, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
    }

    /** Picks a photo for the form from the gallery and crops it, as the user does. */
    private static void pickPhoto(Activity form) throws Exception {
        form.findViewById(R.id.iv_upload_idcard).performClick();
        // The chooser is a popup window rather than an activity, so it is found through the
        // application shadow and not the started-intent queue.
        PopupWindow choose = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        choose.getContentView().findViewById(R.id.above_choice_btn).performClick();
        // Ui.next opens Dexter's screen if it comes first and returns the gallery intent unopened,
        // so the test answers it itself.
        Intent pick = Ui.next(i -> Intent.ACTION_PICK.equals(i.getAction()));
        File picked = new File(RuntimeEnvironment.getApplication().getCacheDir(), "idcard.jpg");
        photo(picked);
        // Replies as the gallery would, handing back a file URI for the picture just written.
        shadowOf(form).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        Intent crop = Ui.next(i -> "com.android.camera.action.CROP".equals(i.getAction()));
        // The app picks where the crop is saved and passes it in the output extra. The result
        // intent sent back is empty, so the app has to read the cropped picture from that path,
        // which is why it is written there first.
        photo(new File(((Uri) crop.getParcelableExtra("output")).getPath()));
        shadowOf(form).receiveResult(crop, Activity.RESULT_OK, new Intent());
    }

    @Test
    public void applicationIsCheckedUploadedSubmittedApprovedAndThenTheLiveButtonOpensTheStreamer() throws Exception {
        BackendServer server = TestBackend.get();
        Activity main = Ui.start("申请人");
        grantLivePermissions();
        main.findViewById(R.id.live_btn).performClick();
        // The form must show its fields and hide the reviewing panel, as it does for a user who
        // has not applied.
        Activity form = Screens.follow(main);
        assertEquals(AnchorAuthorityExamineActivity.class, form.getClass());
        assertEquals(View.VISIBLE, form.findViewById(R.id.scrollView).getVisibility());
        assertEquals(View.GONE, form.findViewById(R.id.rl_permission_reviewing).getVisibility());

        // Each submit completes one more field, so the toasts show the checks run in this order:
        // name, QQ, phone format, ID length, photo. The phone 1380000 has 7 digits and the first
        // ID number 14 characters, and both are refused.
        assertEquals("请输入真实姓名", submit(form));
        ((EditText) form.findViewById(R.id.et_inputname)).setText("张三");
        assertEquals("请输入QQ号", submit(form));
        ((EditText) form.findViewById(R.id.et_inputqq)).setText("12345678");
        ((EditText) form.findViewById(R.id.et_inputphone)).setText("1380000");
        assertEquals("手机号格式不正确", submit(form));
        ((EditText) form.findViewById(R.id.et_inputphone)).setText("13800000000");
        ((EditText) form.findViewById(R.id.et_inputidcard)).setText("11010519491231");
        assertEquals("身份证号须为18位", submit(form));
        ((EditText) form.findViewById(R.id.et_inputidcard)).setText("110105194912310021");
        assertEquals("请上传身份证照片", submit(form));

        // The store is out of reach: the photo is not stored, and the form still asks for one.
        System.setProperty("ddlive.server", server.url() + "/down");
        // The upload goes to the /down path of the stub server. The failure toast is awaited
        // before the property is restored, so the next upload reaches the working store.
        pickPhoto(form);
        Ui.until(() -> "头像上传失败".equals(Ui.toast()));
        System.setProperty("ddlive.server", server.url());
        // The failed upload must leave the form without a photo, so submitting still stops at the
        // photo check.
        assertEquals("请上传身份证照片", submit(form));

        pickPhoto(form);
        // Files are keyed by path in server.state.files. A non-null entry under u2/<user id>/
        // means the second photo is stored, and that must happen before the submission refers to
        // it.
        String prefix = "u2/" + UserInfoManager.getUserInfo().getUserId() + "/";
        Ui.until(() -> {
            synchronized (server.state) {
                return server.state.files.entrySet().stream().anyMatch(e -> e.getKey().startsWith(prefix) && e.getValue() != null);
            }
        });

        // Not submit(): the success toast depends on a backend reply, so Ui.until keeps letting
        // looper time pass until it shows.
        form.findViewById(R.id.submit_application).performClick();
        Ui.until(() -> "申请已提交，请等待审核".equals(Ui.toast()));
        // On success the form closes itself, which returns the user to the main screen.
        assertTrue(form.isFinishing());

        // The same button now goes straight to the streamer. Ui.next passes over any Dexter screen
        // and returns the first intent with an explicit component.
        main.findViewById(R.id.live_btn).performClick();
        assertEquals(LiveStreamerActivity.class.getName(),
                Ui.next(i -> i.getComponent() != null).getComponent().getClassName());
        synchronized (server.state) {
            // The approval is checked on the backend's user record as well as through the screen
            // the app chose.
            assertTrue(server.state.users.get(UserInfoManager.getUserInfo().getUserId()).anchor);
        }
    }

    @Test
    public void refusedPermissionsOpenNeitherTheGalleryNorTheStreamer() throws Exception {
        BackendServer server = TestBackend.get();
        Activity main = Ui.start("拒绝者");
        // The camera was refused before: the app says so and asks again, and the user refuses again.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CAMERA);
        // With the rationale flag set, the app takes its path for a permission refused before.
        // Screens.refusePermissions then refuses the new request too.
        shadowOf(main.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.CAMERA, true);
        main.findViewById(R.id.live_btn).performClick();
        Activity form = Screens.follow(main);
        form.findViewById(R.id.iv_upload_idcard).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.above_choice_btn).performClick();
        Screens.refusePermissions();
        // The refusal shows the app's no-permission string, and the gallery choice starts nothing,
        // so the started-intent queue is empty.
        assertEquals(form.getString(R.string.user_not_give_permission), Ui.toast());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        synchronized (server.state) {
            // Makes the user an anchor directly on the backend, skipping the application, so the
            // live button takes the streamer path, which also asks for permissions.
            server.state.users.get(UserInfoManager.getUserInfo().getUserId()).anchor = true;
        }
        main.findViewById(R.id.live_btn).performClick();
        Screens.refusePermissions();
        // Lets the refusal's callbacks run before checking that no activity, the streamer
        // included, was started.
        Ui.pass(100);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void failedQueryShowsAHintAndARefusalShowsItsReasonAndTheFormAgain() throws Exception {
        BackendServer server = TestBackend.get();
        Activity main = Ui.start("被拒者");
        // Points the app's API prefix at port 1 on loopback, which the test relies on to make the
        // status query fail. The hint is awaited before the prefix is put back, because the rest
        // of the test needs the real backend.
        BaseModelApi.SERVER_PREFIX = "http://127.0.0.1:1";
        main.findViewById(R.id.live_btn).performClick();
        Ui.until(() -> "查询主播审核状态失败".equals(Ui.toast()));
        BaseModelApi.SERVER_PREFIX = server.url();

        TestBackend.Reply sent = new TestBackend.Reply();
        // Applies through the app's API with an ID number ending in a letter and a photo URL of
        // /ddlive/none.jpg. The reply is awaited so the backend's verdict exists before the button
        // is tapped.
        UserApi.doAnchorApplyAction("李四", "888888", "13900000000", 0, "11010519491231002A", server.url() + "/ddlive/none.jpg", sent);
        sent.await();
        main.findViewById(R.id.live_btn).performClick();
        // A refused application opens AnchorSubmitActivity instead of the form. Its reason must
        // name the ID number and the ID photo, but not the phone number, which was valid.
        Activity refused = Screens.follow(main);
        assertEquals(AnchorSubmitActivity.class, refused.getClass());
        String reason = ((TextView) refused.findViewById(R.id.tv_fail_reason)).getText().toString();
        assertTrue(reason, reason.contains("身份证号") && reason.contains("身份证照片") && !reason.contains("手机号"));
        synchronized (server.state) {
            Map<String, Object> audit = server.state.audits.get(UserInfoManager.getUserInfo().getUserId());
            // The backend's stored audit for this user must carry Type 4.
            assertEquals(4, audit.get("Type"));
        }

        // Resubmitting reopens the application form with its fields showing.
        refused.findViewById(R.id.btn_resubmit).performClick();
        Activity form = Screens.follow(refused);
        assertEquals(AnchorAuthorityExamineActivity.class, form.getClass());
        assertEquals(View.VISIBLE, form.findViewById(R.id.scrollView).getVisibility());
    }
}
