/*
 * Lets a streamer set up a broadcast: it starts a live room on the server, joins its chat room and
 * can share it, and it handles choosing, cropping and uploading a cover picture. Starting a
 * broadcast goes onPrepareInfoReady, then beginLive, then doRongImJoinRoom, then an optional
 * social share, and ends with mView.onGetRoomInfoSuccess. If the chat room join keeps failing, the
 * room is ended with doEndLiveAction. The cover goes cropRawPhoto, then savePictureToSdcard
 * polling for the crop file, then an upload-info query, a Ks3Client build and a put of the file,
 * and finally doSetUserCoverReq. Calls share avatarImgFileM, mUploadInfo and mKs3Client, so each
 * step must finish before the next one reads these fields.
 */
package com.ksyun.android.ddlive.ui.livestreamer.presenter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.wechat.utils.WechatClientNotExistException;
import cn.sharesdk.wechat.utils.WechatTimelineNotSupportedException;

import com.ksyun.android.ddlive.R;
import com.ksyun.android.ddlive.bean.business.UserInfo;
import com.ksyun.android.ddlive.bean.dao.UserInfoManager;
import com.ksyun.android.ddlive.bean.protocol.request.Ks3UploadPrepareInfoReq;
import com.ksyun.android.ddlive.bean.protocol.response.BaseResponse;
import com.ksyun.android.ddlive.bean.protocol.response.BeginLiveResponse;
import com.ksyun.android.ddlive.bean.protocol.response.CoverPicUrlInfo;
import com.ksyun.android.ddlive.bean.protocol.response.EndLiveResponse;
import com.ksyun.android.ddlive.bean.protocol.response.GetMyCoverPicResponse;
import com.ksyun.android.ddlive.im.core.KsyunIMUtil;
import com.ksyun.android.ddlive.log.LogUtil;
import com.ksyun.android.ddlive.net.response.KsvcHttpCallback;
import com.ksyun.android.ddlive.net.util.KsvcHttpError;
import com.ksyun.android.ddlive.protocol.apiImp.BaseParser;
import com.ksyun.android.ddlive.protocol.apiImp.RoomApi;
import com.ksyun.android.ddlive.protocol.apiImp.UserApi;
import com.ksyun.android.ddlive.sdk.KsyunLiveClient;
import com.ksyun.android.ddlive.ui.enterance.model.Ks3UploadInfo;
import com.ksyun.android.ddlive.ui.livestreamer.contract.LivePrepareContract;
import com.ksyun.android.ddlive.ui.livestreamer.view.LivePrepareFragment;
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

import io.rong.imlib.RongIMClient;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONObject;

public class LivePreparePresenter implements LivePrepareContract.Presenter {

    private Context mContext;
    private final LivePrepareContract.View mView;
    private final RoomApi mRoomApi;
    private UserApi mUserApi;
    private final UserInfo userInfo;
    /**
     * Used as the message count when joining the chat room, and passed to Utils.sendUserRoomState
     * before a broadcast starts.
     */
    private static final int DEF_MESSAGE_COUNT = -1;
    public static final int JOIN_ROOM_RETRY_COUNT_DEFAULT = 1;
    public static final int JOIN_ROOM_RETRY_COUNT_MAX = 3;
    /**
     * Volatile because chat room callbacks read and raise it. It counts join attempts for the
     * current broadcast and is set back to 1 on success or when the presenter gives up.
     */
    private volatile int mJoinRoomRetryNum = JOIN_ROOM_RETRY_COUNT_DEFAULT;
    /**
     * The crop output file. cropRawPhoto sets it, DealImageAsyncTask polls it and
     * doKs3UploadAction uploads it, so cropRawPhoto must run before savePictureToSdcard.
     */
    private File avatarImgFileM;
    private volatile boolean mHasSetUpCover = false;
    /**
     * Filled by doUploadUserAvatarAction's response and later read for the bucket, object key,
     * endpoint and download URL.
     */
    private Ks3UploadInfo mUploadInfo;
    /**
     * Built on a background thread by Ks3UploadInitAsyncTask and used only after that task's
     * onPostExecute.
     */
    private Ks3Client mKs3Client;
    public LivePreparePresenter(LivePrepareContract.View view, Context applicationContext, RoomApi api) {
        mView = view;
        mRoomApi = api;
        mContext = applicationContext;
        // The user info is read once, when the presenter is built; later shares use the name,
        // avatar and id taken from it.
        userInfo = UserInfoManager.getUserInfo();
        mUserApi = new UserApi();
    }

    //分享成功
    private final int SHARE_SUCCESS = 1;
    //分享失败
    private final int SHARE_FAIL = 2;
    //分享取消
    private final int SHARE_CANCEL = 3;

    //分享结果的消息处理
    private Handler handler = new Handler() {
        // The Handler is built with the no-argument constructor, so it handles messages on the
        // looper of the thread that created the presenter. Share errors are posted here so that
        // the snack bar is shown on that thread.
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SHARE_SUCCESS:
                    break;

                // Picks the snack bar text from the share error. A duplicate-publication error
                // leaves the text empty, and then no snack bar is shown.
                case SHARE_FAIL:
                    String failtext = "";
                    if (msg.obj instanceof WechatClientNotExistException){
                        failtext = (KsyunLiveClient.sApplicationContext.getString(R.string.wechat_client_inavailable));
                    } else if(msg.obj instanceof WechatTimelineNotSupportedException){
                        failtext = (KsyunLiveClient.sApplicationContext.getString(R.string.wechat_client_inavailable));;
                    } else if (msg.obj instanceof Throwable && msg.obj.toString() != null && msg.obj.toString().contains("prevent duplicate publication")) {
                        //重复发布时提示文字为空
                    } else if (msg.obj.toString().contains("error")) {
                        failtext = (KsyunLiveClient.sApplicationContext.getString(R.string.share_failed_error));
                    } else {
                        failtext = (KsyunLiveClient.sApplicationContext.getString(R.string.share_failed_error));
                    }
                    if (!failtext.isEmpty()) {
                        KsyunTopSnackBar.make(KsyunLiveClient.sApplicationContext, failtext, 3500).show();
                    }
                    break;

                case SHARE_CANCEL:
                    break;
            }
        }

    };

    @Override
    public void onPrepareInfoReady(final String shareType) {
        // Reports the room state before the begin-live request goes out.
        Utils.sendUserRoomState(DEF_MESSAGE_COUNT, null);
        mView.showLoading();
        // The button stays disabled while the begin-live request is pending, so it cannot be
        // tapped again. Both callbacks enable it again.
        mView.isEnabledButton(false);
        mRoomApi.beginLive(getLiveName(), new KsvcHttpCallback() {
            @Override
            public void onSuccess(JSONObject response) {
                mView.hideLoading();
                mView.isEnabledButton(true);
                final BaseResponse<BeginLiveResponse> resp = BaseParser.parseJsonObject(response, BeginLiveResponse.class);
                // A successful begin-live response is not reported to the view yet. The view is
                // told only after the chat room join, and the share if one was asked for,
                // completes.
                if (resp.isSuccess()) {
                    doRongImJoinRoom(resp,shareType);
                } else {
                    mView.isEnabledButton(true);
                    mView.onGetRoomInfoFailure();
                    mView.showToast(resp.failMsg());
                }
            }

            @Override
            public void onFailure(KsvcHttpError ksvcHttpError) {
                mView.hideLoading();
                mView.isEnabledButton(true);
                mView.onGetRoomInfoFailure();
            }
        });
    }
    /**
     * Joins the chat room for the room id returned by beginLive. A null shareType skips sharing
     * and reports the room straight away; otherwise the room is shared first.
     */
    private void doRongImJoinRoom(final BaseResponse<BeginLiveResponse> resp, final String shareType){
        KsyunIMUtil.joinExistChatRoom(resp.getRspObject().getRoomId(), DEF_MESSAGE_COUNT,new RongIMClient.OperationCallback() {
            @Override
            public void onSuccess() {
                if(null != shareType){
                    Utils.sharaToSocial(userInfo.getUserName(), userInfo.getAvatarUrl(),
                            resp.getRspObject().getRoomId(),userInfo.getUserId(),shareType, new PlatformActionListener() {
                                @Override
                                public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                                    mView.onGetRoomInfoSuccess(BaseParser.parseRoomInfo(resp),resp.getRspObject());
                                }

                                @Override
                                public void onError(Platform platform, int i, Throwable throwable) {
                                    // obtainMessage takes a message from the shared pool. arg1
                                    // carries the action code the platform gave, and obj carries
                                    // the throwable that the handler inspects.
                                    Message msg = handler.obtainMessage();
                                    msg.what = SHARE_FAIL;
                                    msg.arg1 = i;
                                    msg.obj = throwable;
                                    handler.sendMessage(msg);
                                }
                                @Override
                                public void onCancel(Platform platform, int i) {
                                    mView.onGetRoomInfoSuccess(BaseParser.parseRoomInfo(resp),resp.getRspObject());
                                }
                            }, mView.getContext(),0);
                }else{
                    mView.onGetRoomInfoSuccess(BaseParser.parseRoomInfo(resp),resp.getRspObject());
                }
                // The counter is reset after a successful join so that the next broadcast starts
                // counting from 1 again.
                mJoinRoomRetryNum = JOIN_ROOM_RETRY_COUNT_DEFAULT;
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                // Counter starts at 1 and is checked before it is raised, so the join is tried at
                // most four times (the first call plus three retries, logged as times 1, 2 and 3)
                // before giving up at 4, where it is reset for the next broadcast.
                if(mJoinRoomRetryNum > JOIN_ROOM_RETRY_COUNT_MAX){
                    mJoinRoomRetryNum = JOIN_ROOM_RETRY_COUNT_DEFAULT;
                    mView.onGetRoomInfoFailure();
                    // Once the retries run out, the room that beginLive opened is ended on the
                    // server so that it is not left open.
                    doEndLiveAction(resp);
                } else {
                    mJoinRoomRetryNum ++;
                    LogUtil.d("LogUtil","doRongImJoinRoom retry , times = " + (mJoinRoomRetryNum - 1));
                    doRongImJoinRoom(resp,shareType);
                }
            }
        });
    }

    private void doEndLiveAction(final BaseResponse<BeginLiveResponse> resp){
        // The end-live response is parsed, but its result is not passed to the view or retried.
        mRoomApi.endLive(resp.getRspObject().getRoomId(), new KsvcHttpCallback() {
            @Override
            public void onSuccess(JSONObject response) {
                final BaseResponse<EndLiveResponse> resp = BaseParser.parseJsonObject(response, EndLiveResponse.class);
                if (resp.isSuccess()) {
                }
            }
            @Override
            public void onFailure(KsvcHttpError ksvcHttpError) {
            }
        });
    }


    /**
     * Returns false and shows an error when the view's live name is empty, and true otherwise.
     */
    private boolean checkField() {
        boolean isSuccess = true;
        if (TextUtils.isEmpty(mView.getLiveName())) {
            mView.showError(mContext.getResources().getString(R.string.reselect_image));
            isSuccess = false;
        }
        return isSuccess;
    }

    @Override
    public String getLiveName() {

        return mView.getLiveName();
    }

    @Override
    public void refreshUserData() {
        UserInfoManager.refreshUserData();
    }

    @Override
    public void chooseGallerySource() {
        // ACTION_PICK is limited to external-storage images of type image/jpg. The result comes
        // back to the view with CODE_GALLERY_REQUEST.
        Intent intentFromGallery = new Intent(Intent.ACTION_PICK, null);
        intentFromGallery.setDataAndType(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/jpg");
        mView.startChooseImageForResult(intentFromGallery, LivePrepareFragment.CODE_GALLERY_REQUEST);
    }

    @Override
    public void chooseCameraSource() {
        // 判断存储卡是否可以用，可用进行存储
        Intent intentFromCapture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // EXTRA_OUTPUT is set only when Utils.hasSdcard is true. Without it, the intent names no
        // output file.
        if (Utils.hasSdcard()) {
            intentFromCapture.putExtra(MediaStore.EXTRA_OUTPUT,
                    Uri.fromFile(new File(Environment
                            .getExternalStorageDirectory(), LivePrepareFragment.IMAGE_FILE_NAME)));
        }
        mView.startChooseImageForResult(intentFromCapture, LivePrepareFragment.CODE_CAMERA_REQUEST);
    }

    @Override
    public void cropRawPhoto(Uri data) {
        // An image that fails Utils.selectVailedImage shows an error, and no crop is started.
        if(!Utils.selectVailedImage(data)){
            mView.showError(mContext.getResources().getString(R.string.reselect_image));
        } else {

            // Starts the system crop action on the chosen image. aspectX and aspectY set to 1 ask
            // for a square crop.
            Intent intent = new Intent("com.android.camera.action.CROP");
            intent.setDataAndType(data, "image/*");
            intent.putExtra("crop", "true");
            // aspectX aspectY 是宽高的比例
            intent.putExtra("aspectX", 1);
            intent.putExtra("aspectY", 1);

            //防止之前的图片未删除
            File nf = new File(Environment.getExternalStorageDirectory() + "/Ask/");
            nf.mkdir();
            avatarImgFileM = new File(Environment.getExternalStorageDirectory() +
                    "/Ask/", "authority.jpg");
            // Either way, the file ends up newly created and empty, so its length starts at 0.
            // DealImageAsyncTask therefore waits for the new crop output instead of matching a
            // leftover file.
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

            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(avatarImgFileM));
            // outputX outputY 是裁剪图片宽高
            intent.putExtra("outputX", AnchorAuthorityExamineActivity.output_X);
            intent.putExtra("outputY", AnchorAuthorityExamineActivity.output_Y);
            // With return-data false, the crop result is written to the EXTRA_OUTPUT file and is
            // not returned in the result intent.
            intent.putExtra("return-data", false);
            mView.startChooseImageForResult(intent, LivePrepareFragment.CODE_RESULT_REQUEST);
        }
    }

    @Override
    public void savePictureToSdcard(Intent intent) {
        // The intent argument is not used; the task works only on avatarImgFileM from
        // cropRawPhoto.
        DealImageAsyncTask dealImageAsyncTask = new DealImageAsyncTask();
        dealImageAsyncTask.execute("");
    }

    @Override
    public void doGetMyCoverPic() {
        mUserApi.doGetMyCoverPicReq(new KsvcHttpCallback() {
            @Override
            public void onSuccess(JSONObject response) {
                // Only the first entry of the cover list is used. A null entry, an empty URL or an
                // empty list shows the default cover. A null response object shows nothing, and a
                // failed response shows the error text.
                final BaseResponse<GetMyCoverPicResponse> responseGetCover = BaseParser.parseJsonObject(response,
                                                                                    GetMyCoverPicResponse.class);
                if(responseGetCover.isSuccess()){
                    if(null != responseGetCover.getRspObject()) {
                        List<CoverPicUrlInfo> coverPicUrlList = responseGetCover.getRspObject().getCoverPicUrlList();
                        if (null != coverPicUrlList && coverPicUrlList.size() > 0) {
                            CoverPicUrlInfo info = coverPicUrlList.get(0);
                            if(null != info){
                                if(!TextUtils.isEmpty(info.getCoverPicUrl())) {
                                    mView.showMyCoverImg(info.getCoverPicUrl());
                                } else {
                                    setDefaultAvatarCoverImg();
                                }
                            } else {
                                setDefaultAvatarCoverImg();
                            }
                        } else {
                            setDefaultAvatarCoverImg();
                        }
                    }
                } else {
                    mView.showError(mContext.getResources().getString(R.string.activity_live_prepare_get_cover_error));
                }
            }

            @Override
            public void onFailure(KsvcHttpError ksvcHttpError) {
                mView.showError(mContext.getResources().getString(R.string.activity_live_prepare_get_cover_error));
            }
        });
    }

    private void setDefaultAvatarCoverImg(){
        mView.showDefaultAvatarCoverImg();
    }

    /**
     * Waits in the background for the crop app to write the cropped image, then starts the upload
     * on the main thread, or reports a failed upload if nothing was written in time.
     */
    private class DealImageAsyncTask extends AsyncTask<String, Integer, Boolean> {


        /**
         * Size in bytes that the crop file must exceed before it counts as written.
         */
        public static final int FILE_THREADHOLD_SIZE = 500;
        /**
         * Milliseconds slept before each check of the file.
         */
        public static final int SLEEP_TIME = 200;
        /**
         * loopTime runs from 0 to 100 inclusive, so there are at most 101 checks. At 200 ms each,
         * that is about 20.2 seconds before onPostExecute reports failure.
         */
        private static final int LOOP_TIME_MAX = 100;
        private int loopTime = 0;
        private boolean isDealImageComplete = false;

        //轮询等待裁剪后的图片写入完成
        @Override
        protected Boolean doInBackground(String... params) {
            // The loop ends as soon as the file passes the size check, or once loopTime goes over
            // LOOP_TIME_MAX.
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
            // Always returns null; the upload below starts only if the file reached the size
            // check in time.
            return null;
        }


        @Override
        protected void onPostExecute(Boolean aBoolean) {
            super.onPostExecute(aBoolean);
            // onPostExecute runs on the main thread. It reads the flag set in the background loop.
            if (isDealImageComplete) {
                doUploadUserAvatarAction();
            } else {
                mView.showUploadAvatarFailure(mContext.getResources().getString(R.string.ksyun_upload_live_cover_failure));
            }
        }
    }


    private void doUploadUserAvatarAction(){
        // Asks the server for the upload target: bucket, object key, endpoint domain and download
        // URL. They are stored in mUploadInfo before the upload starts.
        UserApi.doKs3UploadPrepareInfoQuery(new Ks3UploadPrepareInfoReq(1), new KsvcHttpCallback() {
            @Override
            public void onSuccess(JSONObject response) {
                BaseResponse<Ks3UploadInfo> uploadInfo =  BaseParser.parseJsonObject(response,Ks3UploadInfo.class);
                if(uploadInfo.isSuccess()){
                    mUploadInfo = uploadInfo.getRspObject();
                    doKs3Upload();
            } else {
                mView.showUploadAvatarFailure(mContext.getResources().getString(R.string.ksyun_upload_live_cover_failure));
            }
            }
            @Override
            public void onFailure(KsvcHttpError ksvcHttpError) {
                mView.showUploadAvatarFailure(mContext.getResources().getString(R.string.ksyun_upload_live_cover_failure));
            }
        });
    }

    private void doKs3Upload(){
        Ks3UploadInitAsyncTask initTask = new Ks3UploadInitAsyncTask();
        initTask.execute();
    }

    public class Ks3UploadInitAsyncTask extends AsyncTask<String, Integer, String> {

        @Override
        protected String doInBackground(String... params) {
            // The client is built inside doInBackground, so its construction runs off the main
            // thread. The listener is called by Ks3Client to sign each request, and it gets the
            // signature from mUserApi.doSyncGetKs3TokenAction.
            mKs3Client = new Ks3Client(new AuthListener() {
                @Override
                public AuthResult onCalculateAuth(String httpMethod, String ContentType,
                                                  String Date, String ContentMD5, String Resource, String Headers) {
                    AuthResult result = mUserApi.doSyncGetKs3TokenAction(httpMethod,
                            ContentType, Date, ContentMD5, Resource, Headers);
                    if (result == null) {
                        LogUtil.d("LogUtil", "Get ks3 token error ,return is null");
                        // A null token result is replaced with an AuthResult that holds an empty
                        // token and the request date, so the client still gets a non-null result.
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

            // This runs on the main thread after doInBackground has set mKs3Client, so
            // doKs3UploadAction finds the client already built.
            doKs3UploadAction();
        }
    }

    private void doKs3UploadAction(){
        // Puts the cropped file under the bucket and key from mUploadInfo. The PublicRead ACL lets
        // the download URL be read without signing.
        PutObjectRequest request = new PutObjectRequest(mUploadInfo.getBucketName(), mUploadInfo.getObjectKey(),
                avatarImgFileM);
        request.setCannedAcl(CannedAccessControlList.PublicRead);
        // The endpoint comes from each upload-info response, so it is set again before every put.
        mKs3Client.setEndpoint(mUploadInfo.getKs3Domain()); // 设置bucket域名
        mKs3Client.putObject(request, new PutObjectResponseHandler() {

            @Override
            public void onTaskStart() {
            }

            @Override
            public void onTaskProgress(double progress) {
            }

            @Override
            public void onTaskFinish() {
            }

            @Override
            public void onTaskSuccess(int statusCode, Header[] headers, StringBuffer content) {
                // After the object is stored, its download URL is saved on the server as the
                // user's cover.
                if(mUploadInfo != null) {
                    doSetUserCoverReq(mUploadInfo.getDownloadUrl());
                }
            }

            @Override
            public void onTaskFailure(int statusCode, Ks3Error error,
                                      Header[] headers, String content, Throwable e, StringBuffer response) {
                mView.showUploadAvatarFailure(mContext.getResources().getString(R.string.ksyun_upload_live_cover_failure));
            }

            @Override
            public void onTaskCancel() {
            }
        });
    }

    private void doSetUserCoverReq(final String download){
        mUserApi.doSetUserCoverPicReq(download, 1, new KsvcHttpCallback() {
            @Override
            public void onSuccess(JSONObject response) {
                // No response class is given, so only the success status is checked here.
                BaseResponse baseResponse = BaseParser.parseJsonObject(response,null);
                if(baseResponse.isSuccess()){
                    mView.showUploadAvatarSuccess();
                    // The view loads the cover from the same download URL that was just saved.
                    mView.loadUploadedAvatar(download);
                } else {
                    mView.showUploadAvatarFailure(mContext.getResources().getString(R.string.ksyun_upload_live_cover_failure));
                }
            }

            @Override
            public void onFailure(KsvcHttpError ksvcHttpError) {
                mView.showUploadAvatarFailure(mContext.getResources().getString(R.string.ksyun_upload_live_cover_failure));
            }
        });
    }
}
