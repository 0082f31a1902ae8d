/*
 * Drives the broadcaster's pre-live screen: it collects a live title, a cover image and at most
 * one share platform, then hands them to LivePreparePresenter, which reports back through the
 * LivePrepareContract.View methods below. Setup in onActivityCreated must run in order, because
 * the presenter is built from the RoomApi and is needed by both the user refresh and the widget
 * setup. A cover change starts at the cover image, goes through ChoosePopup and a permission
 * check, and returns through onActivityResult for cropping and saving. When the presenter reports
 * a created room, the result is passed on to the host LiveStreamerActivity's streamer and room
 * presenters, so this fragment only works inside that activity.
 */
package com.ksyun.android.ddlive.ui.livestreamer.view;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.facebook.drawee.view.SimpleDraweeView;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;
import com.ksyun.android.ddlive.R;
import com.ksyun.android.ddlive.base.activity.BaseActivity;
import com.ksyun.android.ddlive.base.fragment.BaseFragment;
import com.ksyun.android.ddlive.bean.business.RoomInfo;
import com.ksyun.android.ddlive.bean.business.UserInfo;
import com.ksyun.android.ddlive.bean.dao.UserInfoManager;
import com.ksyun.android.ddlive.bean.protocol.response.BeginLiveResponse;
import com.ksyun.android.ddlive.bean.protocol.response.UserEnterOrQuitRoomRsp;
import com.ksyun.android.ddlive.image.ImageLoader;
import com.ksyun.android.ddlive.protocol.apiImp.RoomApi;
import com.ksyun.android.ddlive.sdk.KsyunLiveClient;
import com.ksyun.android.ddlive.ui.livestreamer.contract.LivePrepareContract;
import com.ksyun.android.ddlive.ui.livestreamer.presenter.LivePreparePresenter;
import com.ksyun.android.ddlive.ui.widget.ChoosePopup;
import com.ksyun.android.ddlive.ui.widget.topsnackbar.KsyunTopSnackBar;
import com.ksyun.android.ddlive.utils.ChineseOrEnglishTextWatcher;
import com.ksyun.android.ddlive.utils.Utils;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.List;

/**
 * @Description: 直播准备界面
 */
public class LivePrepareFragment extends BaseFragment implements LivePrepareContract.View, View.OnClickListener
        , ChoosePopup.OnDialogListener {
    /**
     * onActivityResult switches on these three request codes, so the gallery, camera and crop
     * intents have to be started with exactly these values to be handled.
     */
    public static final int CODE_GALLERY_REQUEST = 0xa0;
    public static final int CODE_CAMERA_REQUEST = 0xa1;
    public static final int CODE_RESULT_REQUEST = 0xa2;
    /**
     * After a camera request, onActivityResult reads the photo from a file of this name in the
     * external storage root, so the capture has to be written there for cropping to find it.
     */
    public static final String IMAGE_FILE_NAME = "temp_authority_image.jpg";
    private static final String TAG = LivePrepareFragment.class.getSimpleName();
    private View rootView;
    private Button mStart_live_btn;
    private SimpleDraweeView top_cover_img;
    private TextView top_cover_description;
    private RoomApi mRoomApi;
    private LivePreparePresenter mLivePreparePresenter;
    private EditText mEt_live_name;
    private ChoosePopup mChoosePopup;
    private ImageView mFriends;
    private ImageView mQQ;
    private ImageView mWeChat;
    private ImageView mSina;
    private RelativeLayout mRoot;
    private ImageView mQQZone;
    /**
     * Share-target flags, one per icon; onClick keeps at most one of the five true at any time,
     * and the matching icon's selected state mirrors each flag.
     */
    private boolean isFriend;
    private boolean isWeibo;
    private boolean isqq;
    private boolean isqqzone;
    private boolean isWeixin;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        rootView = inflater.inflate(R.layout.ksyun_activity_live_prepare, container, false);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Order matters: initRoomApi must precede initPresenter, which receives mRoomApi, and
        // initPresenter must precede initUserInfo and initWidget, which both call the presenter.
        initToolbar();
        initRoomApi();
        initPresenter();
        initUserInfo();
        initWidget();
    }


    private void initUserInfo() {
        //刷新用户信息
        mLivePreparePresenter.refreshUserData();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with onPageEnd in onPause under the same TAG, so the analytics page span covers
        // the time the fragment is in the foreground.
        MobclickAgent.onPageStart(TAG);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(TAG);
    }

    private void initToolbar() {
        Toolbar mToolbar = (Toolbar) rootView.findViewById(R.id.toolbar);
        ((BaseActivity) getActivity()).setSupportActionBar(mToolbar);
        ImageButton mIb_back_btn = (ImageButton) rootView.findViewById(R.id.ib_back_btn);
        mIb_back_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Back closes the whole host activity, not just this fragment.
                getActivity().finish();
            }
        });
    }


    private void initWidget() {
        //初始化输入框
        mEt_live_name = (EditText) rootView.findViewById(R.id.et_live_name);
        //设置字符过滤
        mEt_live_name.addTextChangedListener(new ChineseOrEnglishTextWatcher(mEt_live_name, 60));
        //初始化开始按钮
        mStart_live_btn = (Button) rootView.findViewById(R.id.start_live_btn);
        // Only the start button is null-checked; the share icons and cover image below are
        // dereferenced directly and must exist in the layout.
        if (mStart_live_btn != null) {
            mStart_live_btn.setOnClickListener(this);
        }
        mFriends = (ImageView) rootView.findViewById(R.id.iv_friends);
        mQQ = (ImageView) rootView.findViewById(R.id.iv_qq);
        mQQZone = (ImageView) rootView.findViewById(R.id.iv_qqzone);
        mSina = (ImageView) rootView.findViewById(R.id.iv_sina);
        mWeChat = (ImageView) rootView.findViewById(R.id.iv_wechat);
        mFriends.setOnClickListener(this);
        mQQ.setOnClickListener(this);
        mQQZone.setOnClickListener(this);
        mSina.setOnClickListener(this);
        mWeChat.setOnClickListener(this);
        top_cover_img = (SimpleDraweeView) rootView.findViewById(R.id.top_cover_img);
        top_cover_img.setOnClickListener(this);
        top_cover_description = (TextView) rootView.findViewById(R.id.top_cover_description);
        //获取上次选中的直播封面显示图片
        mLivePreparePresenter.doGetMyCoverPic();
    }


    private void initPresenter() {
        //初始化presenter
        mLivePreparePresenter = new LivePreparePresenter(this, KsyunLiveClient.sApplicationContext, mRoomApi);
    }

    /**
     * 切换到主线程
     */
    @Override
    public void runOnUiThread(Runnable runnable) {
        getActivity().runOnUiThread(runnable);
    }


    private void initRoomApi() {
        mRoomApi = new RoomApi();
    }


    @Override
    public String getLiveName() {
        // Trimming only happens for non-empty text, and whitespace-only input trims to an empty
        // string; for example "  My show  " is returned as "My show".
        String liveName = mEt_live_name.getText().toString();
        if (!TextUtils.isEmpty(liveName)) {
            liveName = liveName.trim();
        }
        return liveName;
    }

    @Override
    public Context getContext() {
        // Returns the host activity, so callers of getContext get an Activity rather than the
        // application context.
        return getActivity();
    }

    @Override
    public void startChooseImageForResult(Intent intent, int requestCode) {
        startActivityForResult(intent, requestCode);
    }

    @Override
    public void showUploadAvatarFailure(String message) {
        // Every message on this screen goes through KsyunTopSnackBar with the application context
        // and the same 3500 duration.
        KsyunTopSnackBar.make(KsyunLiveClient.sApplicationContext, message, 3500).show();
    }

    @Override
    public void showUploadAvatarSuccess() {
        KsyunTopSnackBar.make(KsyunLiveClient.sApplicationContext, getResources().getString(R.string.activity_live_prepare_upload_cover_success), 3500).show();
    }

    @Override
    public void loadUploadedAvatar(String imageUrl) {
        ImageLoader.loadImage(top_cover_img,imageUrl);
    }

    @Override
    public void showMyCoverImg(String coverPicUrl) {
        ImageLoader.loadImage(top_cover_img, coverPicUrl);
    }

    @Override
    public void showDefaultAvatarCoverImg() {
        // Falls back to the user's avatar as the cover when no stored cover picture is shown.
        ImageLoader.loadImage(top_cover_img, UserInfoManager.getUserInfo().getAvatarUrl());
    }


    @Override
    public void onGetRoomInfoSuccess(RoomInfo roomInfo, BeginLiveResponse beginLiveResponse) {
        //通知服务器,此刻直播间的信息
        Utils.sendUserRoomState(2, roomInfo);
        //成功生成直播房间，更新界面
        ((LiveStreamerActivity) getActivity()).getStreamerPresenter().onCreateRoomSuccess(roomInfo);
        //更新主播信息
        UserEnterOrQuitRoomRsp userEnterOrQuitRoomRsp = new UserEnterOrQuitRoomRsp();
        // If no user info is stored, the response object is still passed on, but without anchor,
        // user list or charm values.
        UserInfo userInfo = UserInfoManager.getUserInfo();

        if (userInfo != null) {
            userEnterOrQuitRoomRsp.setAnchorName(userInfo.getUserName());
            userEnterOrQuitRoomRsp.setAnchorOpenId(userInfo.getUserId());
            userEnterOrQuitRoomRsp.setAnchorUrl(userInfo.getAvatarUrl());
            userEnterOrQuitRoomRsp.setIsConcern(2);
            // The room's user list and charm value come from the begin-live response only inside
            // this branch, so they are tied to user info being present.
            userEnterOrQuitRoomRsp.setRoomUserList(beginLiveResponse.getRoomUserList());
            userEnterOrQuitRoomRsp.setCharmValue(beginLiveResponse.getCharmValue());
        }

        //刷新直播间信息
        ((LiveStreamerActivity) getActivity()).getRoomPresenter().setRoomInfo(roomInfo);
        //处理商城链接
        ((LiveStreamerActivity) getActivity()).getRoomPresenter().doJudgeShopUrl(beginLiveResponse.getShopUrl(), beginLiveResponse.getDefaultShopUrl());
        ((LiveStreamerActivity) getActivity()).getRoomPresenter().firstGetCurrentRoomInfo(userEnterOrQuitRoomRsp);
    }

    @Override
    public void onGetRoomInfoFailure() {
        KsyunTopSnackBar.make(KsyunLiveClient.sApplicationContext, getResources().getString(R.string.activity_live_streamer_get_room_info_failure), 3500).show();
    }

    @Override
    public void showError(String message) {
        KsyunTopSnackBar.make(KsyunLiveClient.sApplicationContext, message, 3500).show();
    }


    @Override
    public void isEnabledButton(boolean enabled) {
        // Lets the presenter block repeated start taps, for example while a request is in flight.
        mStart_live_btn.setEnabled(enabled);
    }

    @Override
    public void showToast(String message) {
        KsyunTopSnackBar.make(KsyunLiveClient.sApplicationContext, message, 3500).show();
    }

    @Override
    public void showLoading() {
        showProgressDialog(getResources().getString(R.string.fragment_live_prepare_loading));
    }

    @Override
    public void hideLoading() {
        hideProgressDialog();
    }

    /**
     * Each share icon toggles its own flag; turning one on clears the other four. Example: with QQ
     * selected, tapping Weibo sets isWeibo true and isqq false, and tapping Weibo again leaves
     * nothing selected.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_friends) {
            isFriend = !isFriend;
            mFriends.setSelected(isFriend);
            if (isFriend) {
                isqq = false;
                isqqzone = false;
                isWeibo = false;
                isWeixin = false;
                mQQ.setSelected(isqq);
                mQQZone.setSelected(isqqzone);
                mSina.setSelected(isWeibo);
                mWeChat.setSelected(isWeixin);
            }
        } else if (id == R.id.iv_qq) {
            isqq = !isqq;
            mQQ.setSelected(isqq);
            if (isqq) {
                isFriend = false;
                isqqzone = false;
                isWeibo = false;
                isWeixin = false;
                mFriends.setSelected(isFriend);
                mSina.setSelected(isWeibo);
                mWeChat.setSelected(isWeixin);
                mQQZone.setSelected(isqqzone);
            }
        } else if (id == R.id.iv_qqzone) {
            isqqzone = !isqqzone;
            mQQZone.setSelected(isqqzone);
            if (isqqzone) {
                isFriend = false;
                isqq = false;
                isWeibo = false;
                isWeixin = false;
                mFriends.setSelected(isFriend);
                mSina.setSelected(isWeibo);
                mWeChat.setSelected(isWeixin);
                mQQ.setSelected(isqq);
            }
        } else if (id == R.id.iv_sina) {
            isWeibo = !isWeibo;
            mSina.setSelected(isWeibo);
            if (isWeibo) {
                isFriend = false;
                isqq = false;
                isqqzone = false;
                isWeixin = false;
                mFriends.setSelected(isFriend);
                mQQZone.setSelected(isqqzone);
                mWeChat.setSelected(isWeixin);
                mQQ.setSelected(isqq);
            }
        } else if (id == R.id.iv_wechat) {
            isWeixin = !isWeixin;
            mWeChat.setSelected(isWeixin);
            if (isWeixin) {
                isFriend = false;
                isqq = false;
                isqqzone = false;
                isWeibo = false;
                mFriends.setSelected(isFriend);
                mQQZone.setSelected(isqqzone);
                mQQ.setSelected(isqq);
                mSina.setSelected(isWeibo);
            }
        } else if (id == R.id.start_live_btn) {
            // The keyboard is dismissed before the presenter reads the title and starts the live
            // flow.
            hideSoftInput();
            //平台分享
            if (isFriend) {
                mLivePreparePresenter.onPrepareInfoReady(WechatMoments.NAME);
            }
            if (isqq) {
                mLivePreparePresenter.onPrepareInfoReady(QQ.NAME);
            }
            if (isqqzone) {
                mLivePreparePresenter.onPrepareInfoReady(QZone.NAME);
            }
            if (isWeixin) {
                mLivePreparePresenter.onPrepareInfoReady(Wechat.NAME);
            }
            if (isWeibo) {
                mLivePreparePresenter.onPrepareInfoReady(SinaWeibo.NAME);
            }
            if (!isFriend && !isqq && !isWeixin && !isWeibo && !isqqzone) {
                mLivePreparePresenter.onPrepareInfoReady(null);
            }

        } else if (id == R.id.top_cover_img) {
            // The keyboard is hidden first so the popup is not drawn behind it.
            hideSoftInput();
            // viewType 1 is the value that onChooseAboveBtn and onChooseBelowBtn check before
            // acting.
            mChoosePopup = new ChoosePopup(getActivity(), this, 1);
            mChoosePopup.showAtLocation(top_cover_img, Gravity.BOTTOM, 0, 0);
        }

    }

    //隐藏输入键盘
    public void hideSoftInput() {
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService
                (Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // Uses the decor view's window token so the keyboard closes whichever view currently
            // has focus.
            imm.hideSoftInputFromWindow(getActivity().getWindow().getDecorView().
                    getWindowToken(), 0);
        }
    }

    @Override
    public void onChooseAboveBtn(int viewType) {
        // For viewType 1 the upper popup button maps to the gallery and the lower one to the
        // camera; other view types are ignored.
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

    /**
     * Dismissing the popup needs no cleanup, since no state changes until a source is picked.
     */
    @Override
    public void onCancel() {
    }

    /**
     * 选择图库中的图片,Android6.0以上需获取权限，包括
     * CAMERA READ_EXTERNAL_STORAGE WRITE_EXTERNAL_STORAGE READ_PHONE_STATE
     */
    public void chooseGallerySource() {
        // Below Android 6.0 permissions are granted at install time, so the presenter is called
        // directly. From 6.0 on it runs from Dexter's callback once all are granted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Dexter.checkPermissions(new MultiplePermissionsListener() {
                @Override
                public void onPermissionsChecked(MultiplePermissionsReport multiplePermissionsReport) {

                    if (multiplePermissionsReport.areAllPermissionsGranted()) {
                        mLivePreparePresenter.chooseGallerySource();
                    }

                }

                @Override
                public void onPermissionRationaleShouldBeShown(List<PermissionRequest> list, PermissionToken permissionToken) {
                    KsyunTopSnackBar.make(KsyunLiveClient.sApplicationContext, getResources().getString(R.string.user_not_give_permission),
                            3500).show();
                    permissionToken.continuePermissionRequest();
                }
            }, Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
        } else {
            mLivePreparePresenter.chooseGallerySource();
        }
    }

    /**
     * 选择相机中的图片,Android6.0以上需获取权限，包括
     * CAMERA READ_EXTERNAL_STORAGE WRITE_EXTERNAL_STORAGE READ_PHONE_STATE
     */
    public void chooseCameraSource() {
        // Same flow as chooseGallerySource: from Android 6.0 on, all four permissions have to be
        // granted before the presenter opens the camera, and a refusal ends the flow without a
        // message.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Dexter.checkPermissions(new MultiplePermissionsListener() {
                @Override
                public void onPermissionsChecked(MultiplePermissionsReport multiplePermissionsReport) {
                    if (multiplePermissionsReport.areAllPermissionsGranted()) {
                        mLivePreparePresenter.chooseCameraSource();
                    }
                }
                @Override
                public void onPermissionRationaleShouldBeShown(List<PermissionRequest> list, PermissionToken permissionToken) {
                    // The snackbar explains the earlier refusal, and continuing the token lets the
                    // system permission dialog still appear.
                    KsyunTopSnackBar.make(KsyunLiveClient.sApplicationContext, getResources().getString(R.string.user_not_give_permission),
                            3500).show();
                    permissionToken.continuePermissionRequest();
                }
            }, Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
        } else {
            mLivePreparePresenter.chooseCameraSource();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled picks, captures and crops return here, so no crop or save starts and the
        // superclass is not called.
        if (resultCode == Activity.RESULT_CANCELED) {
            return;
        }
        switch (requestCode) {
            /**
             * 从图库选择图片后启动裁剪
             */
            case CODE_GALLERY_REQUEST:
                // The gallery result's data URI points to the chosen image and goes straight into
                // cropping.
                mLivePreparePresenter.cropRawPhoto(data.getData());
                break;
            /**
             *当选择照相获取图片后启动裁剪
             */
            case CODE_CAMERA_REQUEST:
                // The camera result's intent data is ignored; the photo is read from the fixed
                // temp file, which needs external storage to be present.
                if (Utils.hasSdcard()) {
                    File tempFile = new File(
                            Environment.getExternalStorageDirectory(),
                            IMAGE_FILE_NAME);
                    mLivePreparePresenter.cropRawPhoto(Uri.fromFile(tempFile));
                } else {
                    KsyunTopSnackBar.make(KsyunLiveClient.sApplicationContext,
                            getResources().getString(R.string.anchor_authority_no_sdcard),
                            3500).show();
                }
                break;
            /**
             * 裁剪完成后保存图片
             */
            case CODE_RESULT_REQUEST:
                // The crop result is saved only when it comes back with an intent; a null intent
                // skips saving.
                if (data != null) {
                    mLivePreparePresenter.savePictureToSdcard(data);
                }
                break;
            default:
                break;
        }
        // Called after this fragment's own handling for every result that was not cancelled.
        super.onActivityResult(requestCode, resultCode, data);
    }
}
