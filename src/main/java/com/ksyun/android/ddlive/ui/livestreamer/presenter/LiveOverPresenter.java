/*
 * Drives the screen shown after a live broadcast ends. The constructor pushes the viewer count and
 * charm value from the EndLiveResponse into the view straight away, so the view must be able to
 * take them before the presenter is fully built. Leaving the room sends a leave request through
 * RoomApi, and only a successful parse of the reply leads to quitting the IM chat room. The jump
 * to the main activity happens at once and does not wait for that request. The three relation
 * methods share one pattern: show loading, call RelationApi with relation type 1, hide loading in
 * both callbacks, then update the follow state in the view.
 */
package com.ksyun.android.ddlive.ui.livestreamer.presenter;

import com.ksyun.android.ddlive.bean.protocol.response.BaseResponse;
import com.ksyun.android.ddlive.bean.protocol.response.EndLiveResponse;
import com.ksyun.android.ddlive.bean.protocol.response.IsRelatedResponse;
import com.ksyun.android.ddlive.bean.protocol.response.UserEnterOrQuitRoomRsp;
import com.ksyun.android.ddlive.im.core.KsyunIMUtil;
import com.ksyun.android.ddlive.net.response.KsvcHttpCallback;
import com.ksyun.android.ddlive.net.util.KsvcHttpError;
import com.ksyun.android.ddlive.protocol.apiImp.BaseParser;
import com.ksyun.android.ddlive.protocol.apiImp.RelationApi;
import com.ksyun.android.ddlive.protocol.apiImp.RoomApi;
import com.ksyun.android.ddlive.ui.livestreamer.contract.LiveOverContract;

import io.rong.imlib.RongIMClient;

import org.json.JSONObject;

public class LiveOverPresenter implements LiveOverContract.Presenter {

    private final LiveOverContract.View mView;
    private final RoomApi mRoomApi;
    private RelationApi mRelationApi;
    /**
     * Read only in the constructor.
     */
    private EndLiveResponse mOverLive;
    /**
     * The relation type sent with every isRelated, CreateRelation and DeleteRelation call in this
     * class.
     */
    public static final int USERRELATIONTYPE = 1;

    /**
     * The endLiveResponse must be non-null, because its getters are called at once.
     */
    public LiveOverPresenter(LiveOverContract.View view, EndLiveResponse endLiveResponse) {

        this.mView = view;
        this.mOverLive = endLiveResponse;
        mRelationApi = new RelationApi();
        mView.setViewerNum(mOverLive.getViewerNum());
        mView.setCharmValue(mOverLive.getCharmValue());
        mRoomApi = new RoomApi();
    }

    @Override
    public void jumpToLiveMainActivity() {
        mView.jumpToLiveMainActivity();
    }

    @Override
    public void doLeaveRoomAction(final int mRoomId) {
        mRoomApi.doJoinOrLeaveRoomAction(false, mRoomId, new KsvcHttpCallback() {
            @Override
            public void onSuccess(JSONObject response) {
                BaseResponse<UserEnterOrQuitRoomRsp> resp = BaseParser.parseJsonObject(response, UserEnterOrQuitRoomRsp.class);
                // If the HTTP call fails or the response is unsuccessful, the chat room is not
                // quit on this path.
                if (resp.isSuccess()) {
                    //todo 获取成功后进行界面刷新

                    KsyunIMUtil.quitChatRoom(mRoomId, new RongIMClient.OperationCallback() {
                        @Override
                        public void onSuccess() {

                        }

                        @Override
                        public void onError(RongIMClient.ErrorCode errorCode) {

                        }
                    });
                    //关闭message
                }
            }

            @Override
            public void onFailure(KsvcHttpError ksvcHttpError) {

            }
        });
        // This runs right after the request is issued, not inside its callback, so navigation
        // neither waits for nor depends on the leave result.
        jumpToLiveMainActivity();
    }

    @Override
    public void queryRelation(int openId) {
        // Loading is hidden in both the success and failure callbacks, so each finished request
        // clears it.
        mView.showLoading();
        mRelationApi.isRelated(USERRELATIONTYPE, openId, new KsvcHttpCallback() {
            @Override
            public void onSuccess(JSONObject response) {
                mView.hideLoading();
                BaseResponse<IsRelatedResponse> resp = BaseParser.parseJsonObject(response, IsRelatedResponse.class);
                if (resp.isSuccess()) {
                    // The server's boolean is passed straight through: true shows the user as
                    // related and false as not. An unsuccessful response leaves the view
                    // unchanged.
                    mView.isUserRelated(resp.getRspObject().isResult());
                }
            }

            @Override
            public void onFailure(KsvcHttpError ksvcHttpError) {
                // A failure only clears the loading state; no error is shown and the follow state
                // stays as it was.
                mView.hideLoading();
            }
        });
    }

    @Override
    public void createRelation(int openId) {
        mView.showLoading();
        mRelationApi.CreateRelation(USERRELATIONTYPE, openId, new KsvcHttpCallback() {
            @Override
            public void onSuccess(JSONObject response) {
                mView.hideLoading();
                BaseResponse<IsRelatedResponse> resp = BaseParser.parseJsonObject(response, IsRelatedResponse.class);
                if (resp.isSuccess()) {
                    // The view switches to related and shows the 关注成功 toast only when both
                    // isSuccess and the result flag are true. Otherwise loading just disappears
                    // with no message.
                    if (resp.getRspObject().isResult()) {
                        mView.isUserRelated(true);
                        mView.showToast("关注成功");
                    }
                }
            }

            @Override
            public void onFailure(KsvcHttpError ksvcHttpError) {
                mView.hideLoading();
            }
        });
    }

    @Override
    public void deleteRelation(int openId) {
        mView.showLoading();
        mRelationApi.DeleteRelation(USERRELATIONTYPE, openId, new KsvcHttpCallback() {
            @Override
            public void onSuccess(JSONObject response) {
                mView.hideLoading();
                BaseResponse<IsRelatedResponse> resp = BaseParser.parseJsonObject(response, IsRelatedResponse.class);
                if (resp.isSuccess()) {
                    // This mirrors createRelation: the view switches to not related and shows the
                    // 已取消关注 toast only when both checks pass.
                    if (resp.getRspObject().isResult()) {
                        mView.isUserRelated(false);
                        mView.showToast("已取消关注");
                    }
                }
            }

            @Override
            public void onFailure(KsvcHttpError ksvcHttpError) {
                mView.hideLoading();
            }
        });
    }
}
