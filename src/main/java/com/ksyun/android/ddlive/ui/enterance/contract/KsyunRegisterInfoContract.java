/*
 * Declares the two roles for the screen where a new user sets an avatar, gender and nickname.
 * MvpView gathers the user's input and shows upload, loading and registration results. Presenter
 * picks and processes the avatar image (gallery, camera, crop, save) and submits the user info.
 */
package com.ksyun.android.ddlive.ui.enterance.contract;

import android.content.Intent;
import android.net.Uri;

public interface KsyunRegisterInfoContract {
    interface MvpView {

        void showAvatarSourceSelectPopup();
        /**
         * load uploaded avatar image
         * @param imageUrl url of uploaded file
         */
        void loadUploadedAvatar(String imageUrl);

        /**
         * get gender input
         * @return selected gender
         */
        int getGenderInput();

        String getNickNameInputStr();

        void showToast(String str);

        void jumpToMainPage();

        void showUploadAvatarSuccess();

        void showUploadAvatarFailure(String errMsg);

        void showLoading();

        void hideLoading();

        void showRegisterFailure();
    }

    /**
     * Image intents and URIs from the camera or gallery reach the presenter through cropRawPhoto
     * and savePictureToSdcard.
     */
    interface Presenter {
        void doUploadUserInfoAction();

        void chooseImageHeaderSource();

        void chooseGallerySource();

        void chooseCameraSource();

        void cropRawPhoto(Uri photoUri);

        void savePictureToSdcard(Intent picdata);

        void checkField();
    }
}
