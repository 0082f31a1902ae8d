/*
 * Runs the profile step of registration: it checks the nickname and sends it with the chosen
 * gender, and it takes an avatar from the camera or gallery through the system crop activity into
 * a fixed file. A background task polls that file until the crop has been written, then asks the
 * server for upload details and builds a Ks3Client on a worker thread whose request signing
 * fetches a token from UserApi. After the file is put to KS3, its download URL is reported back to
 * the server. avatarImgFileM is assigned by cropRawPhoto and later read by the poller and the
 * upload, so cropRawPhoto has to run before savePictureToSdcard. mUploadInfo and mKs3Client are
 * each filled in before the step that reads them.
 */
package com.ksyun.android.ddlive.ui.enterance.presenter;

import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;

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
import com.ksyun.android.ddlive.ui.enterance.contract.KsyunRegisterInfoContract;
import com.ksyun.android.ddlive.ui.enterance.model.Ks3UploadInfo;
import com.ksyun.android.ddlive.ui.enterance.view.KsyunRegisterInfoActivity;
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

public class KsyunRegisterInfoPresenter implements KsyunRegisterInfoContract.Presenter {

    private final KsyunRegisterInfoContract.MvpView mMvpView;
    private final BaseActivity mActivity;
    private final UserApi mApi;
    /**
     * Assigned only in cropRawPhoto; it is both the crop activity's output target and the file
     * that the poller and the KS3 upload read.
     */
    private File avatarImgFileM; //真正的头像存放地址
    /**
     * Set only when the upload-prepare query succeeds; it supplies the bucket, object key,
     * endpoint and download URL that the later upload steps use.
     */
    private Ks3UploadInfo mUploadInfo;
    private static final String TAG = "KsyunRegisterInfoPresenter";
    /**
     * Created in Ks3UploadInitAsyncTask.doInBackground and used only from that task's
     * onPostExecute, so it is assigned before the upload reads it.
     */
    private Ks3Client mKs3Client;

    public KsyunRegisterInfoPresenter(KsyunRegisterInfoContract.MvpView mvpView, UserApi mApi, BaseActivity mActivity) {
        this.mMvpView = mvpView;
        this.mApi = mApi;
        this.mActivity = mActivity;
    }

    @Override
    public void chooseImageHeaderSource() {
        mMvpView.showAvatarSourceSelectPopup();
    }

    @Override
    public void chooseCameraSource() {
        Intent intentFromCapture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (Utils.hasSdcard()) {
            // The camera is told where to write only when storage is present; otherwise the camera
            // app picks the location.
            intentFromCapture.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "temp_head_image.jpg")));
        }
        mActivity.startActivityForResult(intentFromCapture, KsyunRegisterInfoActivity.CODE_CAMERA_REQUEST);
    }

    @Override
    public void chooseGallerySource() {
        // Asks for a pick from the shared external images collection; the activity receives the
        // chosen URI under CODE_GALLERY_REQUEST.
        Intent intentFromGallery = new Intent(Intent.ACTION_PICK, null);
        intentFromGallery.setDataAndType(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/jpg");
        mActivity.startActivityForResult(intentFromGallery, KsyunRegisterInfoActivity.CODE_GALLERY_REQUEST);
    }

    @Override
    public void checkField() {
        if (!checkUserNickName()) {
            mMvpView.showUploadAvatarFailure(
                    mActivity.getResources().getString(R.string.register_info_nick_name_incorrect));
        } else {
            doUploadUserInfoAction();
        }
    }

    private boolean checkUserNickName() {
        // The text is not trimmed, so a nickname made only of spaces passes this check.
        return !TextUtils.isEmpty(mMvpView.getNickNameInputStr());
    }

    @Override
    public void doUploadUserInfoAction() {
        mMvpView.showLoading();
        // The loading indicator shown above is hidden in both callbacks, so neither a server reply
        // nor a network failure leaves it on screen.
        mApi.doUploadUserInfoAction(mMvpView.getNickNameInputStr(), mMvpView.getGenderInput(),null, new KsvcHttpCallback() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                mMvpView.hideLoading();
                // The response is parsed with Ks3UploadInfo as its type, but only isSuccess
                // decides between the main page and the failure message.
                BaseResponse<Ks3UploadInfo> baseResponse = BaseParser.parseJsonObject(jsonObject,
                        Ks3UploadInfo.class);
                Log.i("上传用户信息",baseResponse.toString());
                Log.i("上传用户信息",mMvpView.getGenderInput()+"");

                // The main page opens only when the server accepted the profile.
                if (baseResponse.isSuccess()) {
                    mMvpView.jumpToMainPage();
                } else {
                    mMvpView.showRegisterFailure();
                }
            }

            @Override
            public void onFailure(KsvcHttpError ksvcHttpError) {
                mMvpView.hideLoading();
                mMvpView.showRegisterFailure();
            }
        });
    }




    @Override
    public void cropRawPhoto(Uri uri) {
        // A URI that Utils.selectVailedImage rejects only triggers a toast, and no crop activity
        // is started.
        if (!Utils.selectVailedImage(uri)) {
            mMvpView.showToast(mActivity.getString(R.string.reselect_image));
        } else {
            Intent intent = new Intent("com.android.camera.action.CROP");
            intent.setDataAndType(uri, "image/*");
            intent.putExtra("crop", "true");
            intent.putExtra("aspectX", 1);
            intent.putExtra("aspectY", 1);

            // 创建文件夹
            File file = new File(Environment.getExternalStorageDirectory() + "/"
                    + "Ask");
            // mkdir creates just the last directory level and returns false when the directory
            // already exists; an existing directory is left as it is.
            file.mkdir();

            // 创建文件
            avatarImgFileM = new File(Environment.getExternalStorageDirectory()
                    + "/" + "Ask", "okkk.jpg");
            // Both branches leave a fresh empty file. An older avatar over the 500-byte threshold
            // left at this path would otherwise make the poller report the new crop as finished at
            // once.
            if (!avatarImgFileM.exists()) {
                try {
                    avatarImgFileM.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } else {
                try {
                    if (avatarImgFileM.exists()){
                        avatarImgFileM.delete();
                    }
                    avatarImgFileM.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(avatarImgFileM));
            intent.putExtra("outputX", KsyunRegisterInfoActivity.output_X);
            intent.putExtra("outputY", KsyunRegisterInfoActivity.output_Y);
            // With return-data false the cropped image goes to the file rather than the result intent.
            intent.putExtra("return-data", false);
            mActivity.startActivityForResult(intent, KsyunRegisterInfoActivity.CODE_RESULT_REQUEST);
        }
    }

    @Override
    public void savePictureToSdcard(Intent data) {
        DealImageAsyncTask dealImageAsyncTask = new DealImageAsyncTask();
        dealImageAsyncTask.execute("");
    }

    // Polls until the cropped image has been written, then starts the upload
    private class DealImageAsyncTask extends AsyncTask<String, Integer, Boolean> {

        private int loopTime = 0;
        /**
         * The loop runs while loopTime is at most 100, so it makes up to 101 passes of 200 ms,
         * roughly 20 seconds, before giving up.
         */
        private static final int LOOP_TIME_MAX = 100;
        /**
         * A size in bytes; a file counts as finished only once it is larger than this. For
         * example, 400 bytes keeps the loop waiting and 600 bytes ends it.
         */
        public static final int FILE_THREADHOLD_SIZE = 500;
        public static final int SLEEP_TIME = 200;
        private boolean isDealImageComplete = false;

        @Override
        protected Boolean doInBackground(String... strings) {
            while (!isDealImageComplete && loopTime <= LOOP_TIME_MAX) {
                try {
                    Thread.sleep(SLEEP_TIME);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                if (avatarImgFileM.exists() && avatarImgFileM.length() > FILE_THREADHOLD_SIZE) {
                    isDealImageComplete = true;
                }
                loopTime++;
            }
            return null;
        }

        @Override
        protected void onPostExecute(Boolean aBoolean) {
            super.onPostExecute(aBoolean);
            // Starts the upload once the crop app has written the file, whether the size threshold
            // was reached or the wait ran out; a file still empty is reported as a failed upload.
            if (avatarImgFileM.length() > 0) {
                doUploadUserAvatarAction();
            } else {
                mMvpView.showUploadAvatarFailure(
                        mActivity.getResources().getString(R.string.register_info_upload_avatar_failure));
            }

        }


    }

    private void doUploadUserAvatarAction() {
        // On success the response is stored in mUploadInfo before doKs3Upload, because the client
        // setup and the put request both read it. A rejected reply and a network failure show the
        // same avatar failure message.
        mApi.doKs3UploadPrepareInfoQuery(new Ks3UploadPrepareInfoReq(1), new KsvcHttpCallback() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                BaseResponse<Ks3UploadInfo> baseResponse = BaseParser.parseJsonObject(jsonObject,
                        Ks3UploadInfo.class);
                if (baseResponse.isSuccess()) {
                    mUploadInfo = baseResponse.getRspObject();
                    doKs3Upload();
                } else {
                    mMvpView.showUploadAvatarFailure(
                            mActivity.getResources().getString(R.string.register_info_upload_avatar_failure));
                }
            }

            @Override
            public void onFailure(KsvcHttpError ksvcHttpError) {
                mMvpView.showUploadAvatarFailure(
                        mActivity.getResources().getString(R.string.register_info_upload_avatar_failure));
            }
        });
    }

    private void doKs3Upload() {
        // The client is built inside an AsyncTask, and its onPostExecute starts the put on the
        // main thread once mKs3Client is set.
        new Ks3UploadInitAsyncTask().execute();
    }

    private void setUploadedAvatar() {
        // Guards against an upload that never obtained upload details; in that case nothing is
        // loaded into the view.
        if (mUploadInfo != null) {
            mMvpView.loadUploadedAvatar(mUploadInfo.getDownloadUrl());
        }
    }

    private String makeAvatarDownloadUrl() {
        String downloadUrl = "";


        return downloadUrl;
    }

    private void doKs3UploadAction() {
        // The object is stored with PublicRead access, so the download URL sent to the server
        // afterwards can be read without signing. The endpoint is switched to the domain the
        // server returned before the put starts.
        PutObjectRequest request = new PutObjectRequest(mUploadInfo.getBucketName(), mUploadInfo.getObjectKey(),
                avatarImgFileM);

        request.setCannedAcl(CannedAccessControlList.PublicRead);

        mKs3Client.setEndpoint(mUploadInfo.getKs3Domain());

        mKs3Client.putObject(request,
                new PutObjectResponseHandler() {

                    @Override
                    public void onTaskStart() {

                    }

                    @Override
                    public void onTaskFinish() {

                    }

                    @Override
                    public void onTaskProgress(double progress) {


                    }

                    @Override
                    public void onTaskFailure(int statusCode, Ks3Error ks3Error,
                            Header[] headers, String response, Throwable throwable, StringBuffer msg) {
                        mMvpView.showUploadAvatarFailure(
                                mActivity.getResources().getString(R.string.register_info_upload_avatar_failure));
                    }

                    @Override
                    public void onTaskCancel() {

                    }

                    @Override
                    public void onTaskSuccess(
                            int statusCode,
                            Header[] header,
                            StringBuffer msg) {
                        // Success is shown as soon as KS3 accepts the file, before the server has
                        // recorded the URL. If that second call fails, the failure message follows
                        // the success message.
                        mMvpView.showUploadAvatarSuccess();
                        mApi.doUploadUserAvatarAction(mUploadInfo.getDownloadUrl(), new KsvcHttpCallback() {
                            @Override
                            public void onSuccess(JSONObject jsonObject) {
                                // The body is parsed with no payload type because only the status
                                // is checked; on success the view loads mUploadInfo's download
                                // URL.
                                if (BaseParser.parseJsonObject(jsonObject, null).isSuccess()) {
                                    setUploadedAvatar();
                                } else {
                                    mMvpView.showUploadAvatarFailure(
                                            mActivity.getResources().getString(R.string.register_info_upload_avatar_failure));
                                }
                            }

                            @Override
                            public void onFailure(KsvcHttpError ksvcHttpError) {
                                mMvpView.showUploadAvatarFailure(
                                        mActivity.getResources().getString(R.string.register_info_upload_avatar_failure));
                            }
                        });
                    }

                });
    }

    public class Ks3UploadInitAsyncTask extends AsyncTask<String, Integer, String> {

        @Override
        protected String doInBackground(String... strings) {


            // Every request the client signs calls this listener, which blocks on a synchronous
            // UserApi call that passes on the method, content type, date, MD5, resource and
            // headers.
            mKs3Client = new Ks3Client(new AuthListener() {
                @Override
                public AuthResult onCalculateAuth(String HTTPMethod,
                        String ContentType,
                        String Date,
                        String ContentMD5,
                        String Resource,
                        String Headers) {
                    AuthResult auth = mApi.doSyncGetKs3TokenAction(HTTPMethod, ContentType, Date,
                            ContentMD5, Resource, Headers);
                    // A null token is logged and replaced by an AuthResult that carries the same
                    // Date, so the callback never returns null.
                    if (auth == null) {
                        LogUtil.d(TAG, "Get ks3 token error ,return is null");
                        auth = new AuthResult("", Date);
                    }

                    return auth;
                }
            }, KsyunLiveClient.sApplicationContext);

            return "";
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // Runs on the main thread after doInBackground has assigned mKs3Client, so the upload
            // always sees the client.
            doKs3UploadAction();
        }
    }


}
