/*
 * Declares the view and presenter pair for editing one's own profile. The view supplies nickname,
 * brief and sex, and the avatar is chosen, cropped and saved through the same photo methods as
 * AnchorAuthorityContract.Presenter.
 */
package com.ksyun.android.ddlive.ui.mainpage.contract;

import android.content.Intent;
import android.net.Uri;

import com.ksyun.android.ddlive.bean.protocol.response.QueryAgentIdResponse;
import com.ksyun.android.ddlive.bean.protocol.response.STQueryAvatarAuditRsp;

public interface MyInfoContract {

    interface View {
        String getNickname();

        String getBrief();

        int getSex();

        void showUserInfo();

        void updateUserinfoSuccess();

        void showToast(String text);

        void  setOverlayShown(boolean isEnabled);

        void isEnabledButton(boolean isEnabled);

        void loadUploadedAvatar(String imgPath);

        void showUploadAvatarSuccess();

        void showUploadAvatarFailure(String hint);

        void showLoading();

        void hideLoading();

        /**
         * The agent query and the avatar-audit query each hand their whole response object to the
         * view.
         */
        void showAgentInfo(QueryAgentIdResponse response);

        void showQueryAvatarAuditResult(STQueryAvatarAuditRsp response);
    }

    interface Presenter {
        void getUserInfo();

        void saveUserInfo();

        void cropRawPhoto(Uri uri);

        void savePictureToSdcard(Intent picdata);

        void chooseCameraSource();

        void chooseGallerySource();

        void doQueryAgentIdAction();

        void doQueryAvatarAuditAction();
    }
}
