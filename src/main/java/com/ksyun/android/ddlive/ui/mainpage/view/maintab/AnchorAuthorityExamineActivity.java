/*
 * Runs the anchor application screen: it reads an audit type from the starting intent, then shows
 * either the editable form (type 1) or the waiting-for-review panel (type 2). Tapping the image
 * area closes the keyboard and opens a two-button popup. The chosen button checks runtime
 * permissions on Android M and above, then asks the presenter to open the gallery or the camera.
 * Picked or captured images come back through onActivityResult, go to the presenter for cropping,
 * and the cropped result goes back to the presenter to be saved. On submit the presenter reads the
 * form through the getters below and calls back to show messages, load the uploaded image or close
 * the screen.
 */
package com.ksyun.android.ddlive.ui.mainpage.view.maintab;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;
import com.ksyun.android.ddlive.R;
import com.ksyun.android.ddlive.base.activity.BaseNetActivity;
import com.ksyun.android.ddlive.image.ImageLoader;
import com.ksyun.android.ddlive.protocol.apiImp.UserApi;
import com.ksyun.android.ddlive.sdk.KsyunLiveClient;
import com.ksyun.android.ddlive.ui.mainpage.contract.AnchorAuthorityContract;
import com.ksyun.android.ddlive.ui.mainpage.presenter.AnchorAuthorityPresenter;
import com.ksyun.android.ddlive.ui.widget.ChoosePopup;
import com.ksyun.android.ddlive.ui.widget.topsnackbar.KsyunTopSnackBar;
import com.ksyun.android.ddlive.utils.Utils;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.List;

/**
 * description: 主播权限申请/审核界面
 */

public class AnchorAuthorityExamineActivity extends BaseNetActivity implements View.OnClickListener, ChoosePopup.OnDialogListener, AnchorAuthorityContract.View {
    private static final String TAG = AnchorAuthorityExamineActivity.class.getSimpleName();

    // 拍照
    public static final int CODE_CAMERA_REQUEST = 161;
    // 相册
    public static final int CODE_GALLERY_REQUEST = 160;
    // 剪切图片
    public static final int CODE_RESULT_REQUEST = 162;
    /**
     * The camera path reads the captured photo from a file with this name in the external storage
     * root.
     */
    public static final String IMAGE_FILE_NAME = "temp_authority_image.jpg";

    public static int output_X = 600;
    public static int output_Y = 600;

    private ImageButton mBtnLeft;
    private TextView mTitle;

    private EditText mName;//姓名
    private EditText mQQ;//QQ
    private EditText mPhone;//手机号
    private EditText mAgentId;
    private EditText mIdCard;//身份证
    private SimpleDraweeView mUploadIdCard;//上传图片
    private Button mSubmit;//提交申请

    private String mAnchorName;
    private String mAnchorQQ;
    private String mAnchorPhone;
    private String mAnchorIDCard;
    private ScrollView mScrollView;
    private RelativeLayout mReviewing;//审核中控件
    /**
     * 1 shows the form and 2 shows the reviewing panel; any other value matches neither branch in
     * setupViews, so both views keep their layout visibility.
     */
    private int mEAnchorAuditType;
    private int agentId;

    private ChoosePopup mChoosePopup;
    private AnchorAuthorityPresenter mPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ksyun_activity_anchor_authority);
        Intent intent = getIntent();
        // The starting intent must carry extras, or getExtras() returns null and this line throws;
        // a missing key reads as 0.
        mEAnchorAuditType = intent.getExtras().getInt("EAnchorAuditType");
        initTitle();
        setupViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(TAG);
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(TAG);
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onShowNetworkConnectUI() {

    }

    @Override
    protected void onShowNetworkDisconnectUI() {

    }

    private void initTitle() {
        mTitle = (TextView) findViewById(R.id.title);
        mTitle.setText("主播申请权限");
        mBtnLeft = (ImageButton) findViewById(R.id.left_btn);
        mBtnLeft.setOnClickListener(this);
    }

    private void setupViews() {
        mName = (EditText) findViewById(R.id.et_inputname);
        mQQ = (EditText) findViewById(R.id.et_inputqq);
        mPhone = (EditText) findViewById(R.id.et_inputphone);
        mAgentId = (EditText) findViewById(R.id.et_input_agentid);
        mIdCard = (EditText) findViewById(R.id.et_inputidcard);
        mUploadIdCard = (SimpleDraweeView) findViewById(R.id.iv_upload_idcard);
        mSubmit = (Button) findViewById(R.id.submit_application);
        UserApi mUserApi = new UserApi();
        // The presenter is created here, and every click and result handler below calls it, so
        // none of them may run before setupViews.
        mPresenter = new AnchorAuthorityPresenter(mUserApi, this, this);
        mUploadIdCard.setOnClickListener(this);
        mSubmit.setOnClickListener(this);
        mScrollView = (ScrollView) findViewById(R.id.scrollView);
        mReviewing = (RelativeLayout) findViewById(R.id.rl_permission_reviewing);
        // Only one of the two panels is visible at a time, so a pending application cannot be
        // edited or sent again from this screen.
        if (mEAnchorAuditType == 1) {//审核界面隐藏
            mReviewing.setVisibility(View.GONE);
            mScrollView.setVisibility(View.VISIBLE);
        } else if (mEAnchorAuditType == 2) {//显示等待审核界面
            mReviewing.setVisibility(View.VISIBLE);
            mScrollView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.left_btn) {
            finish();
        } else if (id == R.id.iv_upload_idcard) {
            // The keyboard is closed first so the popup that opens at the bottom of the window is
            // not hidden behind it.
            hideSoftInput();
            // The 1 passed here comes back as viewType in onChooseAboveBtn and onChooseBelowBtn,
            // which act only on 1; any other value makes both buttons do nothing.
            mChoosePopup = new ChoosePopup(AnchorAuthorityExamineActivity.this, this, 1);
            mChoosePopup.showAtLocation(mUploadIdCard, Gravity.BOTTOM, 0, 0);
        } else if (id == R.id.submit_application) {
            mPresenter.doAnchorApplyAction();
        }
    }

    @Override
    public void onChooseAboveBtn(int viewType) {
        if (viewType == 1) {
            chooseGallerySource();
        }
    }

    @Override
    public void onChooseBelowBtn(int viewType) {
        if (viewType == 1) {
            chooseCameraSource();
        }
    }

    @Override
    public void onCancel() {

    }

    public void hideSoftInput() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (imm != null) {
            // The decor view's token works whichever field has focus, and the flag 0 requests a
            // plain hide.
            imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
        }
    }

    public void chooseGallerySource() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // The same four permissions are requested for both gallery and camera. If any one is
            // denied, nothing opens and no message is shown.
            Dexter.checkPermissions(new MultiplePermissionsListener() {
                @Override
                public void onPermissionsChecked(MultiplePermissionsReport report) {
                    // This runs once the check finishes; the gallery opens only with every
                    // permission granted.
                    if (report.areAllPermissionsGranted()) {
                        mPresenter.chooseGallerySource();
                    }
                }

                @Override
                public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
                    // A notice is shown, then the request continues, so the system permission
                    // dialog still appears.
                    KsyunTopSnackBar.make(KsyunLiveClient.sApplicationContext, getResources().getString(R.string.user_not_give_permission), 3500).show();
                    token.continuePermissionRequest();
                }
            }, android.Manifest.permission.CAMERA,
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_PHONE_STATE);
        } else {
            // Below Android M, permissions are granted at install time, so the presenter is called
            // directly.
            mPresenter.chooseGallerySource();
        }
    }


    public void chooseCameraSource() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Dexter.checkPermissions(new MultiplePermissionsListener() {
                @Override
                public void onPermissionsChecked(MultiplePermissionsReport report) {
                    if (report.areAllPermissionsGranted()) {
                        mPresenter.chooseCameraSource();
                    }
                }

                @Override
                public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
                    KsyunTopSnackBar.make(KsyunLiveClient.sApplicationContext, getResources().getString(R.string.user_not_give_permission), 3500).show();
                    token.continuePermissionRequest();
                }
            }, android.Manifest.permission.CAMERA,
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_PHONE_STATE);

        } else {
            mPresenter.chooseCameraSource();
        }

    }

    /**
     * Nothing to do on success, because the image itself is shown through loadUploadedAvatar.
     */
    @Override
    public void showUploadAvatarSuccess() {
    }
    @Override
    public void showUploadAvatarFailure(String message) {
        KsyunTopSnackBar.make(KsyunLiveClient.sApplicationContext, message, 3500).show();
    }

    @Override
    public void loadUploadedAvatar(String url) {
        ImageLoader.loadImage(mUploadIdCard,url);
    }

    @Override
    public void showError(String message) {
        KsyunTopSnackBar.make(KsyunLiveClient.sApplicationContext, message, 3500).show();
    }

    /**
     * Unlike the other text getters, this one does not trim, so a name of only spaces comes back
     * non-null.
     */
    @Override
    public String getAnchorName() {
        mAnchorName = mName.getText().toString();
        return !TextUtils.isEmpty(mAnchorName) ? mAnchorName : null;
    }

    @Override
    public String getAnchorQQ() {
        mAnchorQQ = mQQ.getText().toString().trim();
        return !TextUtils.isEmpty(mAnchorQQ) ? mAnchorQQ : null;
    }

    @Override
    public String getAnchorPhone() {
        mAnchorPhone = mPhone.getText().toString().trim();
        return !TextUtils.isEmpty(mAnchorPhone) ? mAnchorPhone : null;
    }

    /**
     * Empty input and "0" both return 0. Text that is not a valid int, such as "12a" or
     * "99999999999", makes parseInt throw NumberFormatException.
     */
    @Override
    public int getAgentID() {
        if (!TextUtils.isEmpty(mAgentId.getText())) {
            agentId = Integer.parseInt(mAgentId.getText().toString().trim());
            if (agentId != 0) {
                return agentId;
            }
        }
        return 0;
    }

    @Override
    public String getAnchorIDCard() {
        mAnchorIDCard = mIdCard.getText().toString().trim();
        return !TextUtils.isEmpty(mAnchorIDCard) ? mAnchorIDCard : null;
    }

    @Override
    public void jumpToHomePage() {
        KsyunTopSnackBar.make(KsyunLiveClient.sApplicationContext, getResources().getString(R.string.anchor_authority_commit), 3500).show();
        finish();
    }

    @Override
    public void showToast(String msg) {
        KsyunTopSnackBar.make(KsyunLiveClient.sApplicationContext, msg, 3500).show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled picker or crop returns here and also skips super.onActivityResult.
        if (resultCode == RESULT_CANCELED) {
            return;
        }
        switch (requestCode) {
            //相册
            case CODE_GALLERY_REQUEST:
                // A non-cancelled gallery result is expected to carry an Intent whose data is the
                // URI of the picked image.
                mPresenter.cropRawPhoto(data.getData());
                break;
            //拍照
            case CODE_CAMERA_REQUEST:
                // The camera wrote its photo to IMAGE_FILE_NAME in external storage, so without a
                // card there is nothing to crop and only a notice is shown.
                if (Utils.hasSdcard()) {
                    File tempFile = new File(Environment.getExternalStorageDirectory(), IMAGE_FILE_NAME);
                    mPresenter.cropRawPhoto(Uri.fromFile(tempFile));
                } else {
                    KsyunTopSnackBar.make(KsyunLiveClient.sApplicationContext, getResources().getString(R.string.anchor_authority_no_sdcard), 3500).show();
                }
                break;
            case CODE_RESULT_REQUEST:
                if (data != null) {
                    // The whole crop result Intent is handed to the presenter, and a null result
                    // is ignored.
                    mPresenter.savePictureToSdcard(data);
                }
                break;
            default:
                break;
        }
        // The base class still receives every result that is not cancelled, including request
        // codes not handled above.
        super.onActivityResult(requestCode, resultCode, data);
    }
}
