/*
 * Lets the user view and edit their profile: nickname, sex, a short brief, and the avatar. On
 * create it reads the stored user id and asks MyInfoPresenter for the user info and the agent id.
 * showUserInfo fills the fields from UserInfoManager and, when an avatar URL exists, starts an
 * avatar audit query whose result picks which image to show. Tapping the photo or sex row opens a
 * ChoosePopup whose two buttons lead to gallery or camera, or to man or woman. The gallery and
 * camera flows return through onActivityResult to the presenter for cropping and saving. The save
 * button disables itself and calls saveUserInfo, which reads the edits back through getNickname,
 * getSex and getBrief.
 */
package com.ksyun.android.ddlive.ui.mainpage.view.myinfo;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;
import com.ksyun.android.ddlive.R;
import com.ksyun.android.ddlive.base.activity.BaseNetActivity;
import com.ksyun.android.ddlive.bean.business.UserInfo;
import com.ksyun.android.ddlive.bean.dao.UserInfoManager;
import com.ksyun.android.ddlive.bean.protocol.response.QueryAgentIdResponse;
import com.ksyun.android.ddlive.bean.protocol.response.STQueryAvatarAuditRsp;
import com.ksyun.android.ddlive.image.ImageLoader;
import com.ksyun.android.ddlive.protocol.apiImp.UserApi;
import com.ksyun.android.ddlive.sdk.KsyunLiveClient;
import com.ksyun.android.ddlive.ui.mainpage.contract.MyInfoContract;
import com.ksyun.android.ddlive.ui.mainpage.presenter.MyInfoPresenter;
import com.ksyun.android.ddlive.ui.widget.ChoosePopup;
import com.ksyun.android.ddlive.ui.widget.topsnackbar.KsyunTopSnackBar;
import com.ksyun.android.ddlive.utils.ChineseOrEnglishTextWatcher;
import com.ksyun.android.ddlive.utils.Utils;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.List;

public class MyInfoActivity extends BaseNetActivity implements View.OnClickListener, MyInfoContract.View, ChoosePopup.OnDialogListener {

    private static final String TAG = MyInfoActivity.class.getSimpleName();
    private EditText mEt_nickname;
    private TextView mTv_sex;
    private EditText mEt_brief;
    private SimpleDraweeView mIv_photo;
    private Context mContext;
    private RelativeLayout mRl_photo;
    private TextView mTv_right_title;
    private ChoosePopup mChoosePopup;
    MyInfoPresenter mMyInfoPresenter;

    private LinearLayout layout_root;
    /**
     * CHOICEPHOTO and CHOICESEX are passed to ChoosePopup as its view type, and the popup hands
     * the same value back to onChooseAboveBtn and onChooseBelowBtn to pick the branch.
     */
    public static final int CHOICEPHOTO = 1;
    public static final int CHOICESEX = 2;

    /**
     * The stored sex once showUserInfo has run, then what the sex popup picks; getSex returns it.
     */
    private int sexType = 1;

    /**
     * Name of the camera output file; onActivityResult looks for it in the root of external
     * storage.
     */
    public static final String IMAGE_FILE_NAME = "temp_head_image.jpg";
    /**
     * Request codes that onActivityResult matches to route the gallery pick, the camera shot and
     * the crop result.
     */
    public static final int CODE_GALLERY_REQUEST = 0xa0;
    public static final int CODE_CAMERA_REQUEST = 0xa1;
    public static final int CODE_RESULT_REQUEST = 0xa2;

    public static int output_X = 600;
    public static int output_Y = 600;
    private int OpenId;

    private ImageView mIv_overlay;
    private RelativeLayout layoutAgentInfo;
    private TextView textAgentInfo;
    /**
     * The avatar URL stored before the audit query; audit states 1 and 4 show this image again.
     */
    private String mAvatarOldUrl;
    /**
     * Set by the audit result and read later in the image-loaded callback, so the overlay appears
     * only after the new image is on screen.
     */
    private boolean mNeedToShowOverLay = false;
    private String mReason;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ksyun_activity_my_info);
        mContext = this;
        // initToolbar must run before initView, because initView puts a click listener on
        // mTv_right_title and only initToolbar assigns that field.
        initToolbar();
        initView();
        //初始化用户OpenId
        OpenId = UserInfoManager.getUserInfo().getUserId();
        UserApi mUserApi = new UserApi();
        // The views are looked up before the presenter is created and queried, so any view
        // callback it makes finds its fields already set.
        mMyInfoPresenter = new MyInfoPresenter(mUserApi, this, this);
        mMyInfoPresenter.getUserInfo();
        mMyInfoPresenter.doQueryAgentIdAction();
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

    private void initToolbar() {
        Toolbar mToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        ImageButton mIb_back_btn = (ImageButton) findViewById(R.id.ib_back_btn);
        TextView mTv_title = (TextView) findViewById(R.id.tv_title);
        mTv_right_title = (TextView) findViewById(R.id.tv_right_title);
        mTv_title.setText(getResources().getString(R.string.myinfo_title));
        mTv_right_title.setText(getResources().getString(R.string.myinfo_title_save_text));
        textAgentInfo = (TextView) findViewById(R.id.text_agent_id);
        layoutAgentInfo = (RelativeLayout) findViewById(R.id.layout_agent_id);

        //回退按钮
        mIb_back_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initView() {
        mRl_photo = (RelativeLayout) findViewById(R.id.rl_photo);
        mIv_photo = (SimpleDraweeView) findViewById(R.id.iv_photo);
        mEt_nickname = (EditText) findViewById(R.id.et_nickname);
        // The nickname field is limited to 24 and the brief to 60 by ChineseOrEnglishTextWatcher.
        mEt_nickname.addTextChangedListener(new ChineseOrEnglishTextWatcher(mEt_nickname, 24));
        mTv_sex = (TextView) findViewById(R.id.tv_sex);
        textAgentInfo = (TextView) findViewById(R.id.text_agent_id);
        mEt_brief = (EditText) findViewById(R.id.et_brief);
        mIv_overlay = (ImageView) findViewById(R.id.iv_photo_overlay);
        mEt_brief.addTextChangedListener(new ChineseOrEnglishTextWatcher(mEt_brief, 60));
        layout_root = (LinearLayout) findViewById(R.id.layout_root);
        mRl_photo.setOnClickListener(this);
        mTv_sex.setOnClickListener(this);
        mTv_right_title.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.rl_photo) {
            hideSoftInput();
            // The keyboard is hidden first so the bottom popup is not covered, and a new popup is
            // built on each tap.
            mChoosePopup = new ChoosePopup(mContext, this, CHOICEPHOTO);
            mChoosePopup.showAtLocation(layout_root, Gravity.BOTTOM, 0, 0);
        } else if (id == R.id.tv_sex) {
            hideSoftInput();
            mChoosePopup = new ChoosePopup(mContext, this, CHOICESEX);
            mChoosePopup.showAtLocation(layout_root, Gravity.BOTTOM, 0, 0);
        } else if (id == R.id.tv_right_title) {
            hideSoftInput();
            // The save button stays disabled until isEnabledButton(true) is called, so repeated
            // taps cannot start a second save while one is pending.
            mTv_right_title.setEnabled(false);
            mMyInfoPresenter.saveUserInfo();
        }
    }

    /**
     * 强制隐藏输入法键盘
     */
    public void hideSoftInput() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (imm != null) {
            // The decor view's window token hides the keyboard no matter which field has focus.
            imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
        }
    }

    @Override
    public void showUserInfo() {
        UserInfo userInfo = UserInfoManager.getUserInfo();

        mEt_nickname.setText(userInfo.getUserName());
        Editable ea = mEt_nickname.getText();
        // Moves the cursor to the end of the loaded nickname.
        mEt_nickname.setSelection(ea.length());
        mAvatarOldUrl = userInfo.getAvatarUrl();
        // The avatar first shows the default head image; the real URL is chosen only in
        // showQueryAvatarAuditResult. When the stored URL is empty no audit query is made, so the
        // default image stays.
        ImageLoader.loadImageWithHolder(mIv_photo, "", mContext.getResources().getDrawable(R.mipmap.ksyun_icon_account_headerimage),
                mContext.getResources().getDrawable(R.mipmap.ksyun_icon_account_headerimage), true);
        if (!Utils.isEmpty(mAvatarOldUrl)) {
            mMyInfoPresenter.doQueryAvatarAuditAction();
        }
        sexType = userInfo.getUserSex();
        showSex(sexType);
        String userAbstract = userInfo.getUserAbstract();
        // The brief field is filled only when the stored abstract is not empty, so its layout hint
        // shows otherwise.
        if (!Utils.isEmpty(userAbstract)) {
            mEt_brief.setText(userAbstract);
        }
    }

    @Override
    public void updateUserinfoSuccess() {
        finish();
    }

    @Override
    public void showLoading() {
        showProgressDialog("加载中,请稍候...");
    }

    @Override
    public void hideLoading() {
        hideProgressDialog();
    }

    @Override
    public void setOverlayShown(boolean show) {
        if (show) {
            mIv_overlay.setVisibility(View.VISIBLE);
        } else {
            mIv_overlay.setVisibility(View.GONE);
        }
    }

    @Override
    public void showQueryAvatarAuditResult(STQueryAvatarAuditRsp rspObject) {
        String avatarUrl = "";
        // A null response leaves the avatar and the overlay flag unchanged.
        if (rspObject != null) {
            int stat = rspObject.getReviewStat();
            String targetAvatarAuditUrl = rspObject.getFutureUrl();
            String reason = rspObject.getReason();
            // States 1 and 4 show the old URL with no overlay. State 2 shows the pending URL,
            // marks the overlay and keeps the reason. State 3 shows the new URL and writes it into
            // the stored UserInfo so later reads use it. Any other state loads an empty URL and
            // keeps the previous overlay flag.
            switch (stat) {
                case 1:
                    mNeedToShowOverLay = false;
                    avatarUrl = mAvatarOldUrl;
                    break;
                case 2:
                    mNeedToShowOverLay = true;
                    avatarUrl = targetAvatarAuditUrl;
                    mReason = reason;
                    break;
                case 3:
                    mNeedToShowOverLay = false;
                    avatarUrl = targetAvatarAuditUrl;
                    UserInfoManager.getUserInfo().setAvatarUrl(targetAvatarAuditUrl);
                    break;
                case 4:
                    mNeedToShowOverLay = false;
                    avatarUrl = mAvatarOldUrl;
                    break;
                default:
                    break;
            }
            ImageLoader.loadImageWithHolder(mIv_photo, avatarUrl, mContext.getResources().getDrawable(R.mipmap.ksyun_icon_account_headerimage),
                    mContext.getResources().getDrawable(R.mipmap.ksyun_icon_account_headerimage), true, new BaseControllerListener<ImageInfo>() {
                        @Override
                        public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable animatable) {
                            // The overlay is only turned on here and is never hidden in this
                            // method; for example state 2 loads the pending image and then makes
                            // iv_photo_overlay visible.
                            if (mNeedToShowOverLay) {
                                setOverlayShown(true);
                            }
                        }
                    });
        }
    }

    /**
     * 展示性别状态
     *
     * @param sexType 性别状态
     */
    public void showSex(int sexType) {

        // Only 1, 2 and 3 are mapped; any other value leaves the sex text as it was.
        if (sexType == 1) {
            mTv_sex.setText(getResources().getString(R.string.sex_man));
        } else if (sexType == 2) {
            mTv_sex.setText(getResources().getString(R.string.sex_woman));
        } else if (sexType == 3) {
            mTv_sex.setText(getResources().getString(R.string.sex_secret));
        }
    }

    @Override
    public void onChooseAboveBtn(int viewType) {

        if (viewType == CHOICEPHOTO) {

            chooseGallerySource();

        } else if (viewType == CHOICESEX) {

            // In the sex popup the upper button means man (1) and the lower means woman (2); the
            // secret value 3 can only come from the stored user info.
            sexType = 1;
            showSex(sexType);

        }
    }

    @Override
    public void onChooseBelowBtn(int viewType) {

        if (viewType == CHOICEPHOTO) {
            chooseCameraSource();

        } else if (viewType == CHOICESEX) {

            sexType = 2;
            showSex(sexType);

        }
    }

    @Override
    public void onCancel() {

    }

    /**
     * 打开相册并选择图片
     */
    public void chooseGallerySource() {

        /**
         * 6.0之后需要手动申请权限
         */
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // The presenter is called once the check completes with every permission granted.
            // The rationale case shows a snackbar and asks again.
            Dexter.checkPermissions(new MultiplePermissionsListener() {
                @Override
                public void onPermissionsChecked(MultiplePermissionsReport report) {

                    if (report.areAllPermissionsGranted()) {
                        mMyInfoPresenter.chooseGallerySource();
                    }
                }

                @Override
                public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions,
                                                               PermissionToken token) {
                    KsyunTopSnackBar.make(KsyunLiveClient.sApplicationContext, getResources().getString(R.string.user_not_give_permission), 3500).show();
                    token.continuePermissionRequest();
                }
            }, Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_PHONE_STATE);
        } else {
            mMyInfoPresenter.chooseGallerySource();
        }

    }

    /**
     * 照相机获取照片
     */
    public void chooseCameraSource() {

        /**
         * 6.0之后需要手动申请权限
         */
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            // Asks for the same four permissions as the gallery path; the presenter opens the
            // camera only if all are granted, and a denial without a rationale does nothing.
            Dexter.checkPermissions(new MultiplePermissionsListener() {
                @Override
                public void onPermissionsChecked(MultiplePermissionsReport report) {

                    if (report.areAllPermissionsGranted()) {
                        mMyInfoPresenter.chooseCameraSource();
                    }

                }

                @Override
                public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions,
                                                               PermissionToken token) {

                    KsyunTopSnackBar.make(KsyunLiveClient.sApplicationContext, getResources().getString(R.string.user_not_give_permission), 3500).show();
                    token.continuePermissionRequest();
                }
            }, Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_PHONE_STATE);
        } else {
            // Below Android 6.0 no runtime check is made and the camera opens at once.
            mMyInfoPresenter.chooseCameraSource();
        }
    }

    @Override
    public String getNickname() {
        // The text is trimmed, so empty or all-space input becomes null; for example "  Tom "
        // returns "Tom" and "   " returns null.
        String nickname = mEt_nickname.getText().toString().trim();
        if (TextUtils.isEmpty(nickname)) {
            nickname = null;
        }

        return nickname;
    }

    @Override
    public int getSex() {
        return sexType;
    }

    @Override
    public String getBrief() {
        // Same rule as getNickname: trimmed, and null when nothing is left.
        String brief = mEt_brief.getText().toString().trim();
        if (TextUtils.isEmpty(brief)) {
            brief = null;
        }

        return brief;
    }

    @Override
    public void showToast(String message) {
        KsyunTopSnackBar.make(KsyunLiveClient.sApplicationContext, message, 3500).show();
    }

    @Override
    public void isEnabledButton(boolean b) {
        mTv_right_title.setEnabled(b);
    }

    @Override
    public void loadUploadedAvatar(String downloadUrl) {
        // The photo is loaded as a circle only if the view has been looked up.
        if (mIv_photo != null) {
            ImageLoader.loadImageAsCircle(mIv_photo, downloadUrl, this);
        }
    }

    @Override
    public void showUploadAvatarFailure(String string) {
        KsyunTopSnackBar.make(KsyunLiveClient.sApplicationContext, string, 3500).show();
    }

    @Override
    public void showUploadAvatarSuccess() {
        KsyunTopSnackBar.make(KsyunLiveClient.sApplicationContext, getResources().getString(R.string.register_info_upload_avatar_success), 3500).show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // A cancelled result only shows the cancel message and skips super.
        if (resultCode == RESULT_CANCELED) {
            KsyunTopSnackBar.make(KsyunLiveClient.sApplicationContext, getResources().getString(R.string.activity_my_info_cancel), 3500).show();
            return;
        } else {
            switch (requestCode) {
                case CODE_GALLERY_REQUEST:

                    // The gallery result's data URI goes straight to the presenter for cropping.
                    mMyInfoPresenter.cropRawPhoto(intent.getData());

                    break;
                case CODE_CAMERA_REQUEST:
                    // The camera wrote to IMAGE_FILE_NAME in external storage, so that file is
                    // cropped; without an SD card a message is shown and nothing is cropped.
                    if (Utils.hasSdcard()) {
                        File tempFile = new File(
                                Environment.getExternalStorageDirectory(),
                                IMAGE_FILE_NAME);
                        mMyInfoPresenter.cropRawPhoto(Uri.fromFile(tempFile));

                    } else {
                        KsyunTopSnackBar.make(KsyunLiveClient.sApplicationContext, getResources().getString(R.string.activity_my_info_no_sdcard), 3500).show();
                    }
                    break;
                case CODE_RESULT_REQUEST:
                    // The crop result intent is saved only when it is not null.
                    if (intent != null) {
                        mMyInfoPresenter.savePictureToSdcard(intent);

                    }
                    break;

            }

            // super runs only after a result that was not cancelled has been routed.
            super.onActivityResult(requestCode, resultCode, intent);
        }
    }

    @Override
    public void showAgentInfo(QueryAgentIdResponse response) {
        // A null nickname changes nothing. An open id of 0 hides the agent row. Otherwise the row
        // shows the name, two spaces and the id; for example name "A" with id 42 shows "A  42".
        if (response.getNickName() != null) {
            if (response.getOpenId() != 0) {
                StringBuffer sb = new StringBuffer();
                sb.append(response.getNickName());
                sb.append("  ");
                sb.append(String.valueOf(response.getOpenId()));
                textAgentInfo.setText(sb.toString());
            } else {
                layoutAgentInfo.setVisibility(View.GONE);
            }
        }

    }

}
