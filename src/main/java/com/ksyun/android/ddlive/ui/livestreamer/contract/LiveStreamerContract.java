/*
 * Declares the contract for the streaming screen. The presenter receives lifecycle events, camera
 * controls such as flash and switching, and stream start, stop and end-of-live requests. The
 * streamer view receives status messages, countdown control and the end-of-live result. Views
 * reuses the player screen's view contract as it is.
 */
package com.ksyun.android.ddlive.ui.livestreamer.contract;

import android.opengl.GLSurfaceView;

import com.ksyun.android.ddlive.bean.business.RoomInfo;
import com.ksyun.android.ddlive.bean.protocol.response.EndLiveResponse;
import com.ksyun.android.ddlive.ui.liveplayer.contract.LivePlayerContract;

public interface LiveStreamerContract {

    interface LiveStreamerPresenter {

        void onCreate();

        void stopStreaming();

        void toggleFlash();

        void switchCamera();

        void onResume();

        void onPause();

        void onDestroy();

        boolean isFrontCamera();

        /**
         * The countdown state is passed both ways: the presenter is told through
         * setCountDownFinish, and it can read the state from the view through getCountDownStatus.
         */
        void setCountDownFinish(boolean b);

        void onCreateRoomSuccess(RoomInfo roomInfo);

        void startStreaming();

        void initPresenter(GLSurfaceView mCameraPreviewView);

        void onEndLive();

        void liveOver();
    }

    interface StreamerView {

        void showInfo(String msg);

        void onStreamOpenSuccess();

        boolean getCountDownStatus();

        void onStreamStop();

        void showToast(String s);

        void startCountDown();

        void showEndLiveDialog();

        void onCreateRoomSuccess(RoomInfo roomInfo);

        /**
         * Carries the end-of-live summary and a user id, in the same EndLiveResponse type that the
         * live-over presenter reads its viewer count and charm value from.
         */
        void liveOverData(EndLiveResponse endLiveResponse, int userId);
    }

    interface Views extends LivePlayerContract.Views {

    }


}
