/*
 * The profile step after registration: avatar, nickname and sex, submitted through
 * KsyunRegisterInfoPresenter. A third-party profile, when given, prefills the fields. The photo
 * click asks the presenter for a source. The popup's gallery or camera choice is checked for
 * permissions and then handed back to the presenter. The results of those activities come back
 * through onActivityResult for cropping and saving. The sex choice uses the same popup and lives
 * only in mSexType. Submit passes control to the presenter's checkField, which calls back to show
 * results and navigate.
 */
package com.ksyun.android.ddlive.ui.enterance.view;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;
import com.ksyun.android.ddlive.R;
import com.ksyun.android.ddlive.apshare.login.UserInfoBundle;
import com.ksyun.android.ddlive.base.activity.BaseActivity;
import com.ksyun.android.ddlive.image.ImageLoader;
import com.ksyun.android.ddlive.protocol.apiImp.UserApi;
import com.ksyun.android.ddlive.sdk.KsyunLiveClient;
import com.ksyun.android.ddlive.ui.enterance.contract.KsyunRegisterInfoContract;
import com.ksyun.android.ddlive.ui.enterance.presenter.KsyunRegisterInfoPresenter;
import com.ksyun.android.ddlive.ui.mainpage.view.LiveMainActivity;
import com.ksyun.android.ddlive.ui.widget.ChoosePopup;
import com.ksyun.android.ddlive.ui.widget.topsnackbar.KsyunTopSnackBar;
import com.ksyun.android.ddlive.utils.Utils;

import java.io.File;
import java.util.List;

/**
 * Profile step after registration: avatar, nickname and sex. A third-party sign-in hands its
 * profile under "activity_bundle", which prefills the nickname, sex and avatar.
 */
public class KsyunRegisterInfoActivity extends BaseActivity implements KsyunRegisterInfoContract.MvpView,
        ChoosePopup.OnDialogListener, View.OnClickListener {

    /** Size of the cropped avatar. */
    public static int output_X = 600;
    public static int output_Y = 600;

    /** Request codes the presenter starts the gallery, camera and crop with. */
    public static final int CODE_GALLERY_REQUEST = 160;
    public static final int CODE_CAMERA_REQUEST = 161;
    public static final int CODE_RESULT_REQUEST = 162;
    /** Where the presenter has the camera write its photo. */
    private static final String IMAGE_FILE_NAME = "temp_head_image.jpg";
    /**
     * The popup type for the sex choice; the popup callbacks treat any type other than CHOICEPHOTO
     * as a sex choice.
     */
    private static final int CHOICE_SEX = 2;

    private View mRoot;
    private SimpleDraweeView mPhoto;
    private EditText mNickName;
    private TextView mSex;
    /** 1 male, 2 female. */
    private int mSexType = 1;
    private KsyunRegisterInfoPresenter mPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ksyun_activity_register_info);
        ((TextView) findViewById(R.id.title)).setText(R.string.ksyun_register_info_title);
        mRoot = findViewById(R.id.layout_root);
        mPhoto = (SimpleDraweeView) findViewById(R.id.iv_photo);
        mNickName = (EditText) findViewById(R.id.et_nickname);
        mSex = (TextView) findViewById(R.id.tv_sex);
        mPhoto.setOnClickListener(this);
        mSex.setOnClickListener(this);
        findViewById(R.id.btn_submit).setOnClickListener(this);
        mPresenter = new KsyunRegisterInfoPresenter(this, new UserApi(), this);

        // Null for plain phone registration, which keeps the defaults: male, empty nickname,
        // placeholder avatar.
        UserInfoBundle bundle = (UserInfoBundle) getIntent().getSerializableExtra("activity_bundle");
        if (bundle != null) {
            mNickName.setText(bundle.getUserName());
            // Only FEMALE changes the default, so any other gender value stays male (1).
            if (bundle.getUserGender() == UserInfoBundle.Gender.FEMALE) {
                mSexType = 2;
            }
            if (!TextUtils.isEmpty(bundle.getUserIcon())) {
                loadUploadedAvatar(bundle.getUserIcon());
            }
        }
        // Runs after the bundle is read, so a prefilled sex shows on screen.
        showSex();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_photo) {
            mPresenter.chooseImageHeaderSource();
        } else if (id == R.id.tv_sex) {
            new ChoosePopup(this, this, CHOICE_SEX).showAtLocation(mRoot, Gravity.BOTTOM, 0, 0);
        } else if (id == R.id.btn_submit) {
            mPresenter.checkField();
        }
    }

    private void showSex() {
        mSex.setText(mSexType == 2 ? R.string.sex_woman : R.string.sex_man);
    }

    @Override
    public void onChooseAboveBtn(int viewType) {
        // The upper button means gallery in the photo popup and male in the sex popup.
        if (viewType == ChoosePopup.CHOICEPHOTO) {
            withPermissions(new Runnable() {
                @Override
                public void run() {
                    mPresenter.chooseGallerySource();
                }
            });
        } else {
            mSexType = 1;
            showSex();
        }
    }

    @Override
    public void onChooseBelowBtn(int viewType) {
        // The lower button means camera in the photo popup and female in the sex popup.
        if (viewType == ChoosePopup.CHOICEPHOTO) {
            withPermissions(new Runnable() {
                @Override
                public void run() {
                    mPresenter.chooseCameraSource();
                }
            });
        } else {
            mSexType = 2;
            showSex();
        }
    }

    @Override
    public void onCancel() {
    }

    /** Runs the action once camera and storage are granted (asked from 6.0 on). */
    private void withPermissions(final Runnable action) {
        // Before 6.0, permissions are granted at install, so the action runs right away.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            action.run();
            return;
        }
        Dexter.checkPermissions(new MultiplePermissionsListener() {
            @Override
            public void onPermissionsChecked(MultiplePermissionsReport report) {
                // If any of the three permissions is denied, the action does not run and only the
                // message is shown.
                if (report.areAllPermissionsGranted()) {
                    action.run();
                } else {
                    showToast(getString(R.string.user_not_give_permission));
                }
            }

            @Override
            public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
                // Goes on with the system request without showing any rationale of its own.
                token.continuePermissionRequest();
            }
        }, Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed result is dropped for all three request codes.
        if (resultCode != RESULT_OK) {
            return;
        }
        // Gallery and camera both lead to cropping; the crop result comes back under
        // CODE_RESULT_REQUEST and goes to savePictureToSdcard.
        if (requestCode == CODE_GALLERY_REQUEST && data != null) {
            mPresenter.cropRawPhoto(data.getData());
        } else if (requestCode == CODE_CAMERA_REQUEST && Utils.hasSdcard()) {
            // The camera result carries no URI, so the photo is read from the fixed file on
            // external storage; with no SD card the result is skipped.
            mPresenter.cropRawPhoto(Uri.fromFile(new File(Environment.getExternalStorageDirectory(), IMAGE_FILE_NAME)));
        } else if (requestCode == CODE_RESULT_REQUEST) {
            mPresenter.savePictureToSdcard(data);
        }
    }

    @Override
    public void showAvatarSourceSelectPopup() {
        new ChoosePopup(this, this, ChoosePopup.CHOICEPHOTO).showAtLocation(mRoot, Gravity.BOTTOM, 0, 0);
    }

    @Override
    public void loadUploadedAvatar(String imageUrl) {
        // Shows the avatar cropped to a circle, for both a third-party icon and an uploaded image.
        ImageLoader.loadImageAsCircle(mPhoto, imageUrl, this);
    }

    @Override
    public int getGenderInput() {
        // Returns 1 or 2; only the popup and the prefill set the value.
        return mSexType;
    }

    @Override
    public String getNickNameInputStr() {
        // Trimmed, so a nickname of only spaces reaches the presenter as an empty string.
        return mNickName.getText().toString().trim();
    }

    @Override
    public void showToast(String str) {
        KsyunTopSnackBar.make(KsyunLiveClient.sApplicationContext, str, 3500).show();
    }

    /** Signed in with a complete profile: the main page replaces the sign-in screens. */
    @Override
    public void jumpToMainPage() {
        Intent intent = new Intent(this, LiveMainActivity.class);
        // Clearing the task removes every registration and sign-in screen below the main page.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    @Override
    public void showUploadAvatarSuccess() {
        showToast(getString(R.string.register_info_upload_avatar_success));
    }

    @Override
    public void showUploadAvatarFailure(String errMsg) {
        showToast(errMsg);
    }

    @Override
    public void showLoading() {
        showProgressDialog(getString(R.string.please_waiting));
    }

    @Override
    public void hideLoading() {
        hideProgressDialog();
    }

    @Override
    public void showRegisterFailure() {
        // A fixed message for a failed request, unlike the avatar failure, which shows the
        // server's text.
        showToast(getString(R.string.register_request_failed));
    }
}
