/*
 * Drives the profile screen: it saves nickname, sex and brief, launches the gallery, camera and
 * crop pickers, queries avatar audit state and agent info, and uploads a new avatar. The avatar
 * path is a chain of steps. cropRawPhoto fixes the output file in avatarImgFileM, and
 * savePictureToSdcard polls that file in DealImageAsyncTask. doUploadUserAvatarAction then fetches
 * bucket, key and domain into mUploadInfo, Ks3UploadInitAsyncTask builds mKs3Client off the main
 * thread, and doKs3UploadAction puts the file and reports its download URL to the server. Because
 * these steps share avatarImgFileM, mUploadInfo and mKs3Client, cropRawPhoto must run before
 * savePictureToSdcard, and each later step starts only from the previous step's success callback.
 */
package com.ksyun.android.ddlive.ui.mainpage.presenter;

import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.ksyun.android.ddlive.R;
import com.ksyun.android.ddlive.base.activity.BaseActivity;
import com.ksyun.android.ddlive.bean.dao.UserInfoManager;
import com.ksyun.android.ddlive.bean.protocol.request.Ks3UploadPrepareInfoReq;
import com.ksyun.android.ddlive.bean.protocol.response.BaseResponse;
import com.ksyun.android.ddlive.bean.protocol.response.QueryAgentIdResponse;
import com.ksyun.android.ddlive.bean.protocol.response.STQueryAvatarAuditRsp;
import com.ksyun.android.ddlive.log.LogUtil;
import com.ksyun.android.ddlive.net.response.KsvcHttpCallback;
import com.ksyun.android.ddlive.net.util.KsvcHttpError;
import com.ksyun.android.ddlive.protocol.apiImp.BaseParser;
import com.ksyun.android.ddlive.protocol.apiImp.UserApi;
import com.ksyun.android.ddlive.sdk.KsyunLiveClient;
import com.ksyun.android.ddlive.ui.enterance.model.Ks3UploadInfo;
import com.ksyun.android.ddlive.ui.mainpage.contract.MyInfoContract;
import com.ksyun.android.ddlive.ui.mainpage.view.myinfo.MyInfoActivity;
import com.ksyun.android.ddlive.utils.Utils;
import com.ksyun.ks3.exception.Ks3Error;
import com.ksyun.ks3.model.acl.CannedAccessControlList;
import com.ksyun.ks3.services.AuthListener;
import com.ksyun.ks3.services.AuthResult;
import com.ksyun.ks3.services.Ks3Client;
import com.ksyun.ks3.services.handler.PutObjectResponseHandler;
import com.ksyun.ks3.services.request.PutObjectRequest;

import java.io.File;
import java.io.IOException;

import org.apache.http.Header;
import org.json.JSONObject;

public class MyInfoPresenter implements MyInfoContract.Presenter {
    private static final String TAG = "MyInfoPresenter";
    private UserApi mUserApi;
    private MyInfoContract.View mView;
    private final BaseActivity mActivity;
    /**
     * Created in Ks3UploadInitAsyncTask.doInBackground and used by doKs3UploadAction from that
     * task's onPostExecute, so it is set before the put request needs it.
     */
    private Ks3Client mKs3Client;
    /**
     * Bucket name, object key, endpoint domain and download URL from the upload-prepare reply; it
     * is stored only when that reply reports success.
     */
    private Ks3UploadInfo mUploadInfo;
    /**
     * Crop output file, null until cropRawPhoto accepts an image; the polling task and the put
     * request both read it.
     */
    private File avatarImgFileM;

    public MyInfoPresenter(UserApi userApi, MyInfoContract.View view, BaseActivity activity) {
        this.mUserApi = userApi;
        this.mView = view;
        this.mActivity = activity;
    }

    /**
     * 获取用户信息
     */
    @Override
    public void getUserInfo() {
        // Rendering is left entirely to the view; no request is made here.
        mView.showUserInfo();
    }

    @Override
    public void saveUserInfo() {
        // A null or empty nickname stops here with a toast, and no request is sent; the save
        // button is enabled again for the next try.
        if (TextUtils.isEmpty(mView.getNickname())) {
            mView.showToast(mActivity.getResources().getString(R.string.myinfo_user_name_empty));
            mView.isEnabledButton(true);
        } else {
            mView.showLoading();
            // Sends the three values read from the view; the loading indicator shown just above is
            // hidden in both callbacks.
            mUserApi.doUploadUserInfoAction(mView.getNickname(), mView.getSex(), mView.getBrief(), new KsvcHttpCallback() {
                @Override
                public void onSuccess(JSONObject response) {
                    mView.hideLoading();
                    // Parsed without a response class, so only the status is checked.
                    BaseResponse resp = BaseParser.parseJsonObject(response, null);
                    if (resp.isSuccess()) {
                        // 保存成功则刷新缓存
                        UserInfoManager.refreshUserData();
                        mView.showToast(mActivity.getResources().getString(R.string.myinfo_save_success));
                        mView.updateUserinfoSuccess();
                    } else {
                        mView.showToast(mActivity.getResources().getString(R.string.myinfo_save_fail));
                    }
                    // Runs after either branch, so the save button is usable again whether or not
                    // the server accepted the change.
                    mView.isEnabledButton(true);
                }

                @Override
                public void onFailure(KsvcHttpError ksvcHttpError) {
                    mView.hideLoading();
                    mView.showToast(mActivity.getResources().getString(R.string.myinfo_save_fail));
                    mView.isEnabledButton(true);
                }
            });
        }
    }

    @Override
    public void chooseGallerySource() {
        Intent intentFromGallery = new Intent(Intent.ACTION_PICK, null);
        // Limits the picker to images; the choice returns to the activity under
        // CODE_GALLERY_REQUEST.
        intentFromGallery.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/jpg");
        mActivity.startActivityForResult(intentFromGallery, MyInfoActivity.CODE_GALLERY_REQUEST);
    }

    @Override
    public void chooseCameraSource() {
        Intent intentFromCapture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // An output file is named only when external storage is present; the photo is then written
        // to temp_head_image.jpg in the storage root, and otherwise no output location is given.
        if (Utils.hasSdcard()) {
            intentFromCapture.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "temp_head_image.jpg")));
        }
        mActivity.startActivityForResult(intentFromCapture, MyInfoActivity.CODE_CAMERA_REQUEST);
    }

    @Override
    public void doQueryAvatarAuditAction() {
        mUserApi.doQueryAvatarAuditAction(new KsvcHttpCallback() {
            @Override
            public void onSuccess(JSONObject response) {
                // The audit reply object goes to the view as is; a non-success status and a
                // network failure end in the same toast.
                BaseResponse<STQueryAvatarAuditRsp> resp = BaseParser.parseJsonObject(response, STQueryAvatarAuditRsp.class);
                if (resp.isSuccess()) {
                    mView.showQueryAvatarAuditResult(resp.getRspObject());
                } else {
                    mView.showToast(mActivity.getResources().getString(R.string.avatar_audit_req_failure));
                }
            }

            @Override
            public void onFailure(KsvcHttpError ksvcHttpError) {
                mView.showToast(mActivity.getResources().getString(R.string.avatar_audit_req_failure));
            }
        });
    }

    @Override
    public void cropRawPhoto(Uri uri) {
        // A uri that fails Utils.selectVailedImage gets a toast and no crop screen.
        if (!Utils.selectVailedImage(uri)) {
            mView.showToast(mActivity.getString(R.string.reselect_image));
        } else {
            Intent intent = new Intent("com.android.camera.action.CROP");
            intent.setDataAndType(uri, "image/*");
            intent.putExtra("crop", "true");
            // Equal aspect values ask for a square crop; the pixel size comes from output_X and
            // output_Y below.
            intent.putExtra("aspectX", 1);
            intent.putExtra("aspectY", 1);
            // outputX,outputY 是剪裁图片的宽高
            //图片保存地址
            File nf = new File(Environment.getExternalStorageDirectory() + "/Ask");
            // The directory may already exist, and the return value of mkdir is not checked.
            nf.mkdir();
            avatarImgFileM = new File(Environment.getExternalStorageDirectory() + "/Ask", "okkk.jpg");
            // Either way the target ends up as a fresh empty file, because an existing one is
            // deleted and recreated. DealImageAsyncTask waits until the file is larger than 500
            // bytes, so an image left from an earlier crop cannot end that wait early.
            if (!avatarImgFileM.exists()) {
                try {
                    avatarImgFileM.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } else {
                try {
                    if (avatarImgFileM.exists()) {
                        avatarImgFileM.delete();
                    }
                    avatarImgFileM.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            intent.putExtra("output", Uri.fromFile(avatarImgFileM));
            intent.putExtra("outputX", MyInfoActivity.output_X);
            intent.putExtra("outputY", MyInfoActivity.output_Y);
            // With return-data false, the cropped image is expected in the output file, which is
            // the file the later polling watches.
            intent.putExtra("return-data", false);
            mActivity.startActivityForResult(intent, MyInfoActivity.CODE_RESULT_REQUEST);
        }
    }

    /**
     * Builds mKs3Client in doInBackground and starts the upload from onPostExecute on the main
     * thread, so doKs3UploadAction runs only after the client exists.
     */
    public class Ks3UploadInitAsyncTask extends AsyncTask<String, Integer, String> {
        @Override
        protected String doInBackground(String... params) {
            mKs3Client = new Ks3Client(new AuthListener() {
                @Override
                public AuthResult onCalculateAuth(String httpMethod,
                                                  String ContentType, String Date, String ContentMD5,
                                                  String Resource, String Headers) {
                    // Each request signature is fetched from the server synchronously through
                    // UserApi. When that yields null, a result built from an empty string and the
                    // request's Date is returned instead of null.
                    AuthResult result = mUserApi.doSyncGetKs3TokenAction(httpMethod, ContentType, Date, ContentMD5, Resource, Headers);
                    if (result == null) {
                        LogUtil.d(TAG, "Get ks3 token error ,return is null");
                        result = new AuthResult("", Date);
                    }
                    return result;
                }
            }, KsyunLiveClient.sApplicationContext);
            // onPostExecute does not use this string.
            return "";
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            doKs3UploadAction();
        }
    }


    private class DealImageAsyncTask extends AsyncTask<String, Integer, Boolean> {
        /**
         * These bound the wait for the crop output; see the loop below for the resulting limit.
         */
        private static final int LOOP_TIME_MAX = 100;
        public static final int FILE_THREADHOLD_SIZE = 500;
        public static final int SLEEP_TIME = 200;
        private int loopTime = 0;
        private boolean isDealImageComplete = false;

        // 检测文件是否生成
        @Override
        protected Boolean doInBackground(String... params) {
            // The loop runs while loopTime <= 100, so at most 101 sleeps of 200 ms, about 20.2
            // seconds, ending early once the file is large enough.
            while (!isDealImageComplete && loopTime <= LOOP_TIME_MAX) {
                try {
                    Thread.sleep(SLEEP_TIME);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                // A file that exists but is 500 bytes or smaller counts as not ready, which is why
                // cropRawPhoto leaves an empty file in place.
                if (avatarImgFileM.exists() && (avatarImgFileM.length() > FILE_THREADHOLD_SIZE)) {
                    isDealImageComplete = true;
                }
                loopTime++;
            }
            // This always returns null. onPostExecute starts the upload only when polling stopped
            // on file size, not on the loop limit.
            return null;
        }

        @Override
        protected void onPostExecute(Boolean aBoolean) {
            super.onPostExecute(aBoolean);
            // The decision uses the flag set during polling, not the result argument.
            if (isDealImageComplete) {
                doUploadUserAvatarAction();
            } else {
                mView.showUploadAvatarFailure(mActivity.getResources().getString(R.string.register_info_upload_avatar_failure));
            }
        }
    }


    @Override
    public void savePictureToSdcard(Intent picdata) {
        // The image is taken from avatarImgFileM, the crop output fixed by cropRawPhoto, by
        // polling it in the background.
        DealImageAsyncTask dealImageAsyncTask = new DealImageAsyncTask();
        dealImageAsyncTask.execute("");
    }

    /**
     * 更新用户头像
     */
    private void doUploadUserAvatarAction() {
        // Asks the server where to store the file. Only a success reply stores mUploadInfo and
        // moves on to the client setup; any other outcome shows the upload failure message.
        mUserApi.doKs3UploadPrepareInfoQuery(new Ks3UploadPrepareInfoReq(1), new KsvcHttpCallback() {
            @Override
            public void onSuccess(JSONObject response) {
                BaseResponse<Ks3UploadInfo> uploadInfo = BaseParser.parseJsonObject(response, Ks3UploadInfo.class);
                if (uploadInfo.isSuccess()) {
                    mUploadInfo = uploadInfo.getRspObject();
                    doKs3Upload();
                } else {
                    mView.showUploadAvatarFailure(mActivity.getResources().getString(R.string.register_info_upload_avatar_failure));
                }
            }

            @Override
            public void onFailure(KsvcHttpError ksvcHttpError) {
                mView.showUploadAvatarFailure(mActivity.getResources().getString(R.string.register_info_upload_avatar_failure));
            }
        });
    }

    private void doKs3Upload() {
        new Ks3UploadInitAsyncTask().execute();
    }

    private void doKs3UploadAction() {
        // The object goes to the bucket and key from mUploadInfo, readable by anyone, at the
        // endpoint domain the server named.
        PutObjectRequest request = new PutObjectRequest(mUploadInfo.getBucketName(), mUploadInfo.getObjectKey(), avatarImgFileM);
        request.setCannedAcl(CannedAccessControlList.PublicRead);
        mKs3Client.setEndpoint(mUploadInfo.getKs3Domain());
        mKs3Client.putObject(request, new PutObjectResponseHandler() {
            @Override
            public void onTaskStart() {
            }

            @Override
            public void onTaskFailure(int statusCode, Ks3Error error, Header[] headers, String response, Throwable throwable, StringBuffer sb) {
                mView.showUploadAvatarFailure(mActivity.getResources().getString(R.string.register_info_upload_avatar_failure));
            }

            @Override
            public void onTaskFinish() {
            }

            @Override
            public void onTaskCancel() {
            }

            @Override
            public void onTaskSuccess(int statusCode, Header[] headers, StringBuffer sb) {
                // A successful put alone does not change the profile: the download URL is sent to
                // the server, and only that reply decides what the user sees.
                mUserApi.doUploadUserAvatarAction(mUploadInfo.getDownloadUrl(), new KsvcHttpCallback() {
                    @Override
                    public void onSuccess(JSONObject response) {
                        BaseResponse resp = BaseParser.parseJsonObject(response, null);
                        if (resp.isSuccess()) {
                            mView.showUploadAvatarSuccess();
                            // The new avatar is loaded from the download URL before the cached
                            // user data is refreshed.
                            setUploadedAvatar();
                            UserInfoManager.refreshUserData();
                        } else if (resp.getErrNo() == 1170) {
                            //审核中
                            mView.setOverlayShown(true);
                            mView.showUserInfo();
                            mView.showToast(mActivity.getResources().getString(R.string.avatar_audit));

                        } else {
                            mView.showToast(mActivity.getResources().getString(R.string.register_info_upload_avatar_failure));

                        }
                    }

                    @Override
                    public void onFailure(KsvcHttpError ksvcHttpError) {
                        mView.showUploadAvatarFailure(mActivity.getResources().getString(R.string.register_info_upload_avatar_failure));
                    }
                });
            }

            @Override
            public void onTaskProgress(double ratio) {
            }
        });
    }

    private void setUploadedAvatar() {
        if (mUploadInfo != null) {
            mView.loadUploadedAvatar(mUploadInfo.getDownloadUrl());
        }
    }

    @Override
    public void doQueryAgentIdAction() {
        mView.showLoading();
        mUserApi.doQueryAgentId(new KsvcHttpCallback() {
            @Override
            public void onSuccess(JSONObject response) {
                mView.hideLoading();
                BaseResponse<QueryAgentIdResponse> queryAgentIdRes = BaseParser.parseJsonObject(response, QueryAgentIdResponse.class);
                // A non-success reply only hides the loading indicator; the failure toast appears
                // only when the request itself fails.
                if (queryAgentIdRes.isSuccess()) {
                    mView.showAgentInfo(queryAgentIdRes.getRspObject());

                }
            }

            @Override
            public void onFailure(KsvcHttpError ksvcHttpError) {
                mView.hideLoading();
                mView.showToast(mActivity.getResources().getString(R.string.get_agent_id_failed));

            }
        });

    }
}
