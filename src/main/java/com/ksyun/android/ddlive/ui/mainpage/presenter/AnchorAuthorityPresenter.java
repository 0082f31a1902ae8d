/*
 * Drives the anchor application form: it picks a photo from the camera or gallery, crops it into a
 * fixed file on external storage, uploads that file to KS3 storage and submits the form with the
 * photo's download URL. The path runs from cropRawPhoto to savePictureToSdcard, whose
 * DealImageAsyncTask waits for the crop output, then to an upload-info query, a background
 * Ks3Client setup and a put. mUploadInfo and avatarImgFileM carry state across these steps.
 * doAnchorApplyAction validates the view's fields and will not send until mUploadInfo is set.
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
import com.ksyun.android.ddlive.bean.protocol.request.Ks3UploadPrepareInfoReq;
import com.ksyun.android.ddlive.bean.protocol.response.BaseResponse;
import com.ksyun.android.ddlive.log.LogUtil;
import com.ksyun.android.ddlive.net.response.KsvcHttpCallback;
import com.ksyun.android.ddlive.net.util.KsvcHttpError;
import com.ksyun.android.ddlive.protocol.apiImp.BaseParser;
import com.ksyun.android.ddlive.protocol.apiImp.UserApi;
import com.ksyun.android.ddlive.sdk.KsyunLiveClient;
import com.ksyun.android.ddlive.ui.enterance.model.Ks3UploadInfo;
import com.ksyun.android.ddlive.ui.mainpage.contract.AnchorAuthorityContract;
import com.ksyun.android.ddlive.ui.mainpage.view.maintab.AnchorAuthorityExamineActivity;
import com.ksyun.android.ddlive.ui.widget.topsnackbar.KsyunTopSnackBar;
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

/**
 * Results of the camera, gallery and crop activities it launches arrive at mActivity, not here;
 * the presenter acts again only when cropRawPhoto or savePictureToSdcard is called.
 */
public class AnchorAuthorityPresenter implements AnchorAuthorityContract.Presenter {
    private final static String TAG = "AnchorAuthorityPresenter";

    /**
     * Set from the upload-prepare response. Its bucket, key and KS3 domain address the put, and
     * its download URL is shown and submitted. It is cleared when the put fails, and while null it
     * blocks doAnchorApplyAction.
     */
    private Ks3UploadInfo mUploadInfo;
    /**
     * Rebuilt for each upload by Ks3UploadInitAsyncTask off the main thread, then used by
     * doKs3UploadAction once that task posts back.
     */
    private Ks3Client mKs3Client;
    private UserApi mUserApi;
    private AnchorAuthorityContract.View mView;
    private BaseActivity mActivity;
    /**
     * The crop output and upload source, assigned by cropRawPhoto; savePictureToSdcard and the put
     * both read it, so cropRawPhoto has to run first.
     */
    private File avatarImgFileM;

    public AnchorAuthorityPresenter(UserApi userApi, AnchorAuthorityContract.View view, BaseActivity activity) {
        mUserApi = userApi;
        mView = view;
        mActivity = activity;
    }

    @Override
    public void cropRawPhoto(Uri uri) {
        // An image that the Utils check rejects is not cropped; the user is asked to pick again.
        if (!Utils.selectVailedImage(uri)) {
            mView.showError(mActivity.getString(R.string.reselect_image));
        } else {
            // Asks a crop activity for a square image, since aspectX and aspectY are both 1, sized
            // by AnchorAuthorityExamineActivity's output constants and written into
            // avatarImgFileM.
            Intent intent = new Intent("com.android.camera.action.CROP");
            intent.setDataAndType(uri, "image/*");
            intent.putExtra("crop", "true");
            intent.putExtra("aspectX", 1);

            intent.putExtra("aspectY", 1);

            File nf = new File(Environment.getExternalStorageDirectory() + "/Ask");
            nf.mkdir();
            avatarImgFileM = new File(Environment.getExternalStorageDirectory() + "/Ask", "authority.jpg");
            // A file left by an earlier crop is deleted and recreated empty. Without this, the
            // length poll in DealImageAsyncTask could pass at once on a stale image already over
            // 500 bytes.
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
            intent.putExtra("outputX", AnchorAuthorityExamineActivity.output_X);
            intent.putExtra("outputY", AnchorAuthorityExamineActivity.output_Y);

            // With return-data false the bitmap is not placed in the result intent, so the crop
            // reaches the app only through the output file, which is why savePictureToSdcard polls
            // that file.
            intent.putExtra("return-data", false);
            mActivity.startActivityForResult(intent, AnchorAuthorityExamineActivity.CODE_RESULT_REQUEST);
        }
    }

    @Override
    public void savePictureToSdcard(Intent intent) {
        // The intent argument is not read; the image is taken from avatarImgFileM, and
        // doInBackground ignores the value passed to execute.
        DealImageAsyncTask dealImageAsyncTask = new DealImageAsyncTask();
        dealImageAsyncTask.execute("");
    }

    private void doUploadUserAvatarAction() {
        // On success, the stored upload info is kept for the form (until the KS3 put fails) and
        // KS3 client setup starts. A parse failure and a network failure show the same hint.
        mUserApi.doKs3UploadPrepareInfoQuery(new Ks3UploadPrepareInfoReq(2), new KsvcHttpCallback() {

            @Override
            public void onSuccess(JSONObject response) {
                // Parsed with Ks3UploadInfo as the payload type; a response the server marks
                // unsuccessful takes the else branch, and no upload starts.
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

    /**
     * Client setup runs off the main thread; the put itself is started from the task's
     * onPostExecute.
     */
    private void doKs3Upload() {
        new Ks3UploadInitAsyncTask().execute();
    }

    private void doKs3UploadAction() {
        // Bucket and key come from the server's upload info, so the app does not choose where the
        // photo lands; the PublicRead ACL lets the object be read through its download URL.
        PutObjectRequest request = new PutObjectRequest(mUploadInfo.getBucketName(),
                mUploadInfo.getObjectKey(), avatarImgFileM);
        request.setCannedAcl(CannedAccessControlList.PublicRead);

        // The endpoint is set on every upload because Ks3UploadInitAsyncTask builds a fresh client
        // each time.
        mKs3Client.setEndpoint(mUploadInfo.getKs3Domain());
        mKs3Client.putObject(request, new PutObjectResponseHandler() {
            @Override
            public void onTaskFailure(int i, Ks3Error ks3Error, Header[] headers, String s, Throwable throwable,
                                      StringBuffer stringBuffer) {
                // The photo was not stored, so the form asks for one again.
                mUploadInfo = null;
                mView.showUploadAvatarFailure(mActivity.getResources().getString(R.string.register_info_upload_avatar_failure));
            }

            @Override
            public void onTaskSuccess(int i, Header[] headers, StringBuffer stringBuffer) {
                // Success is reported before the avatar loads; setUploadedAvatar skips loading
                // when mUploadInfo is null.
                mView.showUploadAvatarSuccess();
                setUploadedAvatar();
            }

            // Start, finish, cancel and progress events are ignored; only failure and success
            // change the view.
            @Override
            public void onTaskStart() {

            }

            @Override
            public void onTaskFinish() {

            }

            @Override
            public void onTaskCancel() {

            }

            @Override
            public void onTaskProgress(double v) {

            }
        });

    }

    /**
     * Loads the uploaded photo into the view from its download URL, logging the URL first; with no
     * upload info, nothing is loaded.
     */
    private void setUploadedAvatar() {
        if (mUploadInfo != null) {
            LogUtil.e("mUploadInfo", mUploadInfo.getDownloadUrl());
            mView.loadUploadedAvatar(mUploadInfo.getDownloadUrl());
        }
    }

    @Override
    public void chooseCameraSource() {
        // The result returns to mActivity under CODE_CAMERA_REQUEST. The capture file is not the
        // crop output file, so cropping from it cannot overwrite its own source.
        Intent intentFromCapture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // 判断存储卡是否可以用，可用进行存储
        if (Utils.hasSdcard()) {
            intentFromCapture.putExtra(MediaStore.EXTRA_OUTPUT,
                    Uri.fromFile(new File(Environment.getExternalStorageDirectory(),
                            "temp_authority_image.jpg")));
        }
        mActivity.startActivityForResult(intentFromCapture, AnchorAuthorityExamineActivity.CODE_CAMERA_REQUEST);
    }

    @Override
    public void chooseGallerySource() {
        // Picks from the external image store, filtered by the image/jpg type; the chosen Uri
        // returns to mActivity under CODE_GALLERY_REQUEST.
        Intent intentFromGallery = new Intent(Intent.ACTION_PICK, null);
        intentFromGallery.setDataAndType(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/jpg");
        mActivity.startActivityForResult(intentFromGallery, AnchorAuthorityExamineActivity.CODE_GALLERY_REQUEST);
    }

    /**
     * Checks run in a fixed order, and only the first failure is shown, as a top snackbar built
     * with the application context and 3500 as its duration argument. Example: a filled name and
     * QQ with an invalid phone stops at the phone message even if the ID card is also wrong.
     */
    @Override
    public void doAnchorApplyAction() {
        if (TextUtils.isEmpty(mView.getAnchorName())) {
            KsyunTopSnackBar.make(KsyunLiveClient.sApplicationContext, mActivity.getResources().getString(R.string.anchor_authority_presenter_invalid_name),
                    3500).show();
        } else if (TextUtils.isEmpty(mView.getAnchorQQ())) {
            KsyunTopSnackBar.make(KsyunLiveClient.sApplicationContext, mActivity.getResources().getString(R.string.anchor_authority_presenter_invalid_qq),
                    3500).show();
        } else if (!Utils.isMobileNO(mView.getAnchorPhone())) {
            KsyunTopSnackBar.make(KsyunLiveClient.sApplicationContext, mActivity.getResources().getString(R.string.anchor_authority_presenter_invalid_phone_num),
                    3500).show();
        } else if (TextUtils.isEmpty(mView.getAnchorIDCard()) || mView.getAnchorIDCard().length() != 18) {
            KsyunTopSnackBar.make(KsyunLiveClient.sApplicationContext, mActivity.getResources().getString(R.string.anchor_authority_presenter_invalid_identify),
                    3500).show();
        } else if (mUploadInfo == null) {
            KsyunTopSnackBar.make(KsyunLiveClient.sApplicationContext, mActivity.getResources().getString(R.string.anchor_authority_presenter_upload_photo),
                    3500).show();
        } else {
            // The getters are read again here rather than reused from the checks, and passed in
            // the order name, QQ, phone, agent ID, ID card, photo URL.
            mUserApi.doAnchorApplyAction(mView.getAnchorName(), mView.getAnchorQQ(), mView.getAnchorPhone(),
                    mView.getAgentID(), mView.getAnchorIDCard(), mUploadInfo.getDownloadUrl(), new KsvcHttpCallback() {
                        @Override
                        public void onSuccess(JSONObject response) {
                            // Parsed with no payload class; only isSuccess decides between going
                            // home and the error message, which a network failure also shows.
                            BaseResponse resp = BaseParser.parseJsonObject(response, null);

                            if (resp.isSuccess()) {
                                mView.jumpToHomePage();
                            } else {
                                mView.showError(mActivity.getResources().getString(R.string.apply_authority_failure));
                            }
                        }

                        @Override
                        public void onFailure(KsvcHttpError ksvcHttpError) {
                            mView.showError(mActivity.getResources().getString(R.string.apply_authority_failure));
                        }
                    });
        }
    }


    /**
     * Builds a new Ks3Client off the main thread. Its AuthListener gets each request's signature
     * from mUserApi's synchronous token call, passing the request's method, content type, date,
     * MD5, resource and headers.
     */
    public class Ks3UploadInitAsyncTask extends AsyncTask<String, Integer, String> {
        @Override
        protected String doInBackground(String... params) {
            mKs3Client = new Ks3Client(new AuthListener() {
                @Override
                public AuthResult onCalculateAuth(String httpMethod, String ContentType, String Date,
                                                  String ContentMD5, String Resource, String Headers) {
                    AuthResult result = mUserApi.doSyncGetKs3TokenAction(httpMethod, ContentType, Date,
                            ContentMD5, Resource, Headers);
                    // A null token result is logged and replaced by an AuthResult carrying the
                    // request's Date, so the listener never returns null to the client.
                    if (result == null) {
                        LogUtil.d(TAG, "Get ks3 token error ,return is null");
                        result = new AuthResult("", Date);
                    }
                    return result;
                }
            }, KsyunLiveClient.sApplicationContext);
            return "";
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // Runs on the main thread after mKs3Client has been assigned, so the put uses the
            // newly built client.
            doKs3UploadAction();
        }
    }

    // Polls until the cropped image file has been written, then starts the upload
    private class DealImageAsyncTask extends AsyncTask<String, Integer, Boolean> {
        /**
         * Milliseconds slept before each check of the crop file.
         */
        public static final int SLEEP_TIME = 200;
        /**
         * The file counts as written once it is longer than this many bytes; since cropRawPhoto
         * recreates it empty, it starts at 0.
         */
        public static final int FILE_THREADHOLD_SIZE = 500;
        /**
         * loopTime runs from 0 while it is at most this value. That allows up to 101 checks, about
         * 101 × 200 ms ≈ 20.2 s, before the task gives up.
         */
        private static final int LOOP_TIME_MAX = 100;

        /**
         * Per-task state; each savePictureToSdcard call creates a new task, so both start fresh.
         */
        private int loopTime = 0;
        private boolean isDealImageComplete = false;

        @Override
        protected Boolean doInBackground(String... params) {
            // Sleeps before the first check, so even a ready file waits 200 ms. An interrupt is
            // printed and the loop goes on to the check.
            while (!isDealImageComplete && loopTime <= LOOP_TIME_MAX) {
                try {
                    Thread.sleep(SLEEP_TIME);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                // Example: a 300-byte partial file keeps the loop polling; at 501 bytes the flag
                // is set, and the loop ends after this iteration.
                if (avatarImgFileM.exists() && avatarImgFileM.length() > FILE_THREADHOLD_SIZE) {
                    isDealImageComplete = true;
                }
                loopTime++;
            }
            // The return value is ignored; onPostExecute uploads only a file that was written.
            return null;
        }

        @Override
        protected void onPostExecute(Boolean aBoolean) {
            super.onPostExecute(aBoolean);
            // Reads the flag set by doInBackground. On timeout, the same hint as a failed upload
            // is shown and no request is made.
            if (isDealImageComplete) {
                doUploadUserAvatarAction();
            } else {
                mView.showUploadAvatarFailure(mActivity.getResources().getString(R.string.register_info_upload_avatar_failure));
            }
        }
    }

}
