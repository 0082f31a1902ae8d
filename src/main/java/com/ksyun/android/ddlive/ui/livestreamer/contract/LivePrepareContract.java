/*
 * Declares the two sides of the screen that prepares a live broadcast. The presenter takes the
 * user's requests: refreshing user data, picking a camera or gallery image, cropping and saving a
 * photo, loading the cover picture and reporting that the prepared info is ready. The view takes
 * back the results: loading and error states, the cover or default avatar image, avatar upload
 * outcomes, and room info on success or failure.
 */
package com.ksyun.android.ddlive.ui.livestreamer.contract;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.ksyun.android.ddlive.bean.business.RoomInfo;
import com.ksyun.android.ddlive.bean.protocol.response.BeginLiveResponse;

public interface LivePrepareContract {
    interface View {
        String getLiveName();

        void showToast(String msg);

        void isEnabledButton(boolean enabled);

        /**
         * Room info and the begin-live response arrive together in one success call; the matching
         * failure callback carries no detail.
         */
        void onGetRoomInfoSuccess(RoomInfo roomInfo, BeginLiveResponse beginLiveResponse);

        void onGetRoomInfoFailure();

        /**
         * 显示加载信息
         */
        void showLoading();

        /**
         * 显示错误信息
         */
        void showError(String msg);

        /**
         * 隐藏加载信息
         */
        void hideLoading();

        /**
         * 显示封面图
         *
         * @param coverImgUrl
         */
        void showMyCoverImg(String coverImgUrl);

        /**
         * 显示默认头像
         */
        void showDefaultAvatarCoverImg();

        /**
         * Lets the presenter start an image picker through the view; the requestCode tells the
         * returned results apart.
         */
        void startChooseImageForResult(Intent intent, int requestCode);

        void loadUploadedAvatar(String uri);

        void showUploadAvatarSuccess();

        void showUploadAvatarFailure(String errorMsg);

        /**
         * Gives the presenter a Context and a way to post work onto the UI thread, for view
         * updates made from callbacks that may run on other threads.
         */
        Context getContext();

        void runOnUiThread(Runnable runnable);

    }

    interface Presenter {
        void refreshUserData();

        String getLiveName();

        void chooseCameraSource();

        void chooseGallerySource();

        void onPrepareInfoReady(String path);

        void doGetMyCoverPic();

        void savePictureToSdcard(Intent data);

        void cropRawPhoto(Uri uri);
    }


}
