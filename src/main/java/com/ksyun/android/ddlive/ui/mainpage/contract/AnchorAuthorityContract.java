/*
 * Declares the view and presenter pair for the anchor application form; AnchorAuthorityPresenter
 * implements the Presenter side.
 */
package com.ksyun.android.ddlive.ui.mainpage.contract;

import android.content.Intent;
import android.net.Uri;

public interface AnchorAuthorityContract {

    interface View {
        String getAnchorName();

        String getAnchorQQ();

        String getAnchorPhone();

        String getAnchorIDCard();

        /**
         * Sent as the agent ID in the apply request, alongside the four text fields that the
         * getters above supply.
         */
        int getAgentID();

        void jumpToHomePage();

        void loadUploadedAvatar(String imgPath);

        void showUploadAvatarSuccess();

        void showUploadAvatarFailure(String hint);

        void showError(String errorMsg);

        void showToast(String toastMsg);

    }

    interface Presenter {
        void cropRawPhoto(Uri uri);

        void savePictureToSdcard(Intent picdata);

        void chooseCameraSource();

        void chooseGallerySource();

        void doAnchorApplyAction();
    }
}
