/*
 * Presenter for the live-player room screen that connects a main view, a top view, a middle view
 * and a bottom view to the room and relation HTTP APIs and to the IM chat room. Joining is a
 * chain. A server join request comes first. If the show is live, the shop URL is resolved, the IM
 * chat room is joined with retries and the pull-stream URL is fetched for the main view. If the
 * show has ended, the end-live path runs instead. Incoming room messages are passed through to the
 * top or bottom view. Callbacks share the retry counter, the cancel flag and the shop URL, which
 * is filled in later than it is requested.
 */
package com.ksyun.android.ddlive.ui.liveplayer.presenter;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.ksyun.android.ddlive.R;
import com.ksyun.android.ddlive.base.activity.BaseRoomActivity;
import com.ksyun.android.ddlive.bean.business.RoomInfo;
import com.ksyun.android.ddlive.bean.business.UserInfo;
import com.ksyun.android.ddlive.bean.dao.UserInfoManager;
import com.ksyun.android.ddlive.bean.message.STAnchorManLevelMsg;
import com.ksyun.android.ddlive.bean.message.STAudienceNumMsg;
import com.ksyun.android.ddlive.bean.message.STClickLikeMsg;
import com.ksyun.android.ddlive.bean.message.STCommentMsg;
import com.ksyun.android.ddlive.bean.message.STEndLiveMsg;
import com.ksyun.android.ddlive.bean.message.STGiftMsg;
import com.ksyun.android.ddlive.bean.message.STRelationMsg;
import com.ksyun.android.ddlive.bean.message.STRoomBroadCastMsg;
import com.ksyun.android.ddlive.bean.message.STRoomInOutMsg;
import com.ksyun.android.ddlive.bean.message.STSystemMsg;
import com.ksyun.android.ddlive.bean.protocol.response.BaseResponse;
import com.ksyun.android.ddlive.bean.protocol.response.EndLiveResponse;
import com.ksyun.android.ddlive.bean.protocol.response.HomePageInfoResponse;
import com.ksyun.android.ddlive.bean.protocol.response.IsRelatedResponse;
import com.ksyun.android.ddlive.bean.protocol.response.QueryPullStreamAddrResponse;
import com.ksyun.android.ddlive.bean.protocol.response.RoomUserInfo;
import com.ksyun.android.ddlive.bean.protocol.response.SendCommentRsp;
import com.ksyun.android.ddlive.bean.protocol.response.UserEnterOrQuitRoomRsp;
import com.ksyun.android.ddlive.dao.api.NotifyCacheApi;
import com.ksyun.android.ddlive.eventbus.KsyunEventBus;
import com.ksyun.android.ddlive.im.core.KsyunIMUtil;
import com.ksyun.android.ddlive.log.LogUtil;
import com.ksyun.android.ddlive.net.core.KsvcHttpUtil;
import com.ksyun.android.ddlive.net.response.KsvcHttpCallback;
import com.ksyun.android.ddlive.net.util.KsvcHttpError;
import com.ksyun.android.ddlive.protocol.apiImp.BaseParser;
import com.ksyun.android.ddlive.protocol.apiImp.RelationApi;
import com.ksyun.android.ddlive.protocol.apiImp.RoomApi;
import com.ksyun.android.ddlive.ui.liveplayer.contract.LivePlayerContract;
import com.ksyun.android.ddlive.ui.widget.QueryRelationCallback;
import com.ksyun.android.ddlive.utils.Utils;

import io.rong.imlib.RongIMClient;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class RoomPresenter implements LivePlayerContract.RoomPresenter
{
    private static final String TAG = "RoomPresenter";
    /**
     * The main view is also cast to Context and to BaseRoomActivity in doSendComment, so the
     * object passed here must be both, or a ClassCastException follows.
     */
    private final LivePlayerContract.Views mMainView;
    private final LivePlayerContract.TopView mTopView;
    private final LivePlayerContract.MediumView mMediumView;
    private final LivePlayerContract.BottomView mBottomView;
    /**
     * Null when the five-argument constructor is used; getRoomId then returns 0 until setRoomInfo
     * is called.
     */
    private RoomInfo roomInfo;
    private final RoomApi mRoomApi;
    /**
     * Written only by setSoftKeyBoardStatus and read by onRoomSingleTap to decide whether a tap
     * should hide the keyboard.
     */
    private boolean mSoftKeyboardStatus;
    /**
     * Set to true only by a successful, not cancelled IM join; nothing in this class sets it back
     * to false.
     */
    public volatile boolean isConnectedRongIM;
    private RelationApi mRelationApi;
    /**
     * Null until doJudgeShopUrl resolves it; for a non-empty URL it is assigned only when the
     * probe request answers or fails.
     */
    private String myShopUrl;
    /**
     * Counts IM join attempts for doRongImJoinRoom; it is volatile because it is read and written
     * inside IM callbacks and is reset to 1 after success or after giving up.
     */
    private volatile int mJoinRoomRetryNum = JOIN_ROOM_RETRY_COUNT_DEFAULT;
    public static final int JOIN_ROOM_RETRY_COUNT_DEFAULT = 1;
    public static final int JOIN_ROOM_RETRY_COUNT_MAX = 3;
    /**
     * When true, IM join callbacks neither update views nor retry, which is the only way to stop
     * the retry loop early; it does not stop the HTTP join or the stream URL request.
     */
    private volatile boolean isJoinRoomCanceled;

    public void setJoinRoomCanceled(boolean joinRoomCanceled)
    {
        isJoinRoomCanceled = joinRoomCanceled;
    }

    public static final int TIMER_INTERVAL = 1000;
    /**
     * 3 × 1000 = 3000 ms, so countDown ends about three seconds after it starts, with a tick each
     * second.
     */
    public static final int MILLIS_LEFT = TIMER_INTERVAL * 3;

    public static final int DEF_MESSAGE_COUNT = -1;

    public static final int END_TYPE_PLAYER = 0;
    public static final int END_TYPE_STREAMER = 1;

    /**
     * Stored only for callers through setNeedComeBackLoading and getNeedComeBackLoading; the
     * presenter itself never acts on it.
     */
    private boolean isNeedComeBackLoading = false;

    /**
     * Passed as the relation type to isRelated, DeleteRelation and CreateRelation alike.
     */
    public static final int USERRELATIONTYPE = 1;

    /**
     * RoomApi is supplied by the caller, but the presenter always builds its own RelationApi.
     */
    public RoomPresenter(LivePlayerContract.Views mainView, LivePlayerContract.TopView topView, LivePlayerContract.MediumView mediumView, LivePlayerContract.BottomView bottomView, RoomApi roomApi, RoomInfo roomInfo)
    {
        mMainView = mainView;
        mTopView = topView;
        mMediumView = mediumView;
        mBottomView = bottomView;
        mRoomApi = roomApi;
        this.roomInfo = roomInfo;
        mRelationApi = new RelationApi();
    }

    public RoomPresenter(LivePlayerContract.Views mainView, LivePlayerContract.TopView topView, LivePlayerContract.MediumView mediumView, LivePlayerContract.BottomView bottomView, RoomApi roomApi)
    {
        // Delegates with a null RoomInfo, leaving the room id at 0 until setRoomInfo.
        this(mainView, topView, mediumView, bottomView, roomApi, null);
    }

    @Override
    public void doJoinRoomAction(final int roomId)
    {
        // Reports room state -1 before the join request is sent; the IM join success later reports
        // state 2 for the same room.
        Utils.sendUserRoomState(-1, new RoomInfo(roomId));

        mRoomApi.doJoinOrLeaveRoomAction(true, roomId, new KsvcHttpCallback()
        {
            @Override
            public void onSuccess(JSONObject result)
            {
                // The same parsed response is later handed to doRongImJoinRoom, so IM retries
                // reuse it without asking the server to join again.
                BaseResponse<UserEnterOrQuitRoomRsp> resp = BaseParser.parseJsonObject(result,
                        UserEnterOrQuitRoomRsp.class);
                if (resp.isSuccess())
                {
                    String shopUrl = resp.getRspObject().getShopUrl();
                    String defaultShopUrl = resp.getRspObject().getDefaultShopUrl();
                    // liveType decides the branch below; a value other than 1 or 2 matches neither
                    // branch, and the view then gets neither a ready call nor a failure call.
                    int liveType = resp.getRspObject().getLiveType();
                    // 1: the live show is running, 2: it has already ended
                    if (liveType == 1) {
                        // The shop URL probe, the IM join and the stream URL query all start here
                        // and finish independently, so onRoomPrepareReady can arrive before or
                        // after the IM join completes.
                        doJudgeShopUrl(shopUrl, defaultShopUrl);
                        doRongImJoinRoom(resp, roomId);
                        doGetPlayStreamUrl(roomId);
                    } else if (liveType == 2) {
                        // An already ended show is handled as if an end-live message had arrived,
                        // with the viewer count taken from the join response.
                        STEndLiveMsg endLiveMsg = new STEndLiveMsg();
                        endLiveMsg.setViewerNum(resp.getRspObject().getMatchAllPeopleNum());
                        onEndLiveMsg(endLiveMsg);
                    }
                } else
                {
                    resp.failMsg();
                    // A null error tells the view the server refused; a transport failure passes
                    // its KsvcHttpError instead.
                    mMainView.onRoomPrepareFailure(null);
                }
            }

            @Override
            public void onFailure(KsvcHttpError error)
            {
                mMainView.onRoomPrepareFailure(error);
            }
        });
    }

    private void doGetPlayStreamUrl(int roomId)
    {
        // Success hands the pull URL to the main view, which is what lets playback start.
        mRoomApi.getPlayStreamUrl(roomId, new KsvcHttpCallback() {
            @Override
            public void onSuccess(final JSONObject result) {
                BaseResponse<QueryPullStreamAddrResponse> pullUrlResponse = BaseParser.parseJsonObject(result, QueryPullStreamAddrResponse.class);
                // A refused query carries no address: it fails like a refused join.
                if (pullUrlResponse.isSuccess()) {
                    mMainView.onRoomPrepareReady(pullUrlResponse.getRspObject().getUrl());
                } else {
                    mMainView.onRoomPrepareFailure(null);
                }
            }

            @Override
            public void onFailure(KsvcHttpError error) {
                mMainView.onRoomPrepareFailure(error);
            }
        });
    }

    /**
     * Joins the IM chat room, retrying on error until the retry limit is exceeded.
     */
    private void doRongImJoinRoom(final BaseResponse<UserEnterOrQuitRoomRsp> resp, final int roomId)
    {
        // resp and roomId are captured so that each retry below joins the same chat room with the
        // same server data.
        KsyunIMUtil.joinExistChatRoom(roomId, DEF_MESSAGE_COUNT, new RongIMClient.OperationCallback()
        {
            @Override
            public void onSuccess()
            {
                // This state report is sent even when the join has been cancelled, because it
                // comes before the cancel check.
                Utils.sendUserRoomState(2, new RoomInfo(roomId));

                if (!isJoinRoomCanceled)
                {
                    UserEnterOrQuitRoomRsp roomRsp = resp.getRspObject();
                    mTopView.firstGetCurrentRoomInfo(roomRsp);
                    mBottomView.setRoomOwnerInfo(roomRsp);
                    isConnectedRongIM = true;
                    // Resetting here lets a later join in the same presenter start its count from
                    // 1 again.
                    mJoinRoomRetryNum = JOIN_ROOM_RETRY_COUNT_DEFAULT;
                }
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode)
            {
                if (!isJoinRoomCanceled)
                {
                    // The counter starts at 1 and is reset on success or on giving up, so a failed
                    // attempt is retried while it is 1 to 3. That gives one first try plus three
                    // retries. On the fourth error it is 4, which exceeds 3, so the room is left on
                    // the server and in IM.
                    if (mJoinRoomRetryNum > JOIN_ROOM_RETRY_COUNT_MAX)
                    {
                        mJoinRoomRetryNum = JOIN_ROOM_RETRY_COUNT_DEFAULT;
                        // Passing true makes doLeaveRoomAction also quit the IM room, but only
                        // once the server leave succeeds.
                        doLeaveRoomAction(roomId, true);
                        mMainView.onRoomPrepareFailure(null);
                    } else
                    {
                        mJoinRoomRetryNum++;
                        LogUtil.d("LogUtil", "doRongImJoinRoom retry , times = " + (mJoinRoomRetryNum - 1));
                        // The retry starts at once with no delay, from inside the error callback.
                        doRongImJoinRoom(resp, roomId);
                    }
                }
            }
        });
    }

    @Override
    public void viewRoomOwnerInfo(View view, int openId)
    {
        dogetRoomOwnerInfo(view, openId);
    }

    @Override
    public void dogetRoomOwnerInfo(final View view, final int openId)
    {
        // On success the member's relation is queried and the popup shown whichever way that query
        // ends, so the relation only affects the follow state set through isUserRelated. A failed
        // or refused member lookup shows nothing.
        mRoomApi.doGetRoommemberInfo(openId, new KsvcHttpCallback() {
            @Override
            public void onSuccess(final JSONObject result) {

                final BaseResponse<HomePageInfoResponse> resp = BaseParser.parseJsonObject(result, HomePageInfoResponse.class);
                if (resp.isSuccess()) {
                    queryRelation(openId, new QueryRelationCallback() {
                        @Override
                        public void onSuccess() {
                            mTopView.showRoomOwnerInfoPop(view, resp.getRspObject());
                        }

                        @Override
                        public void onFailure() {
                            mTopView.showRoomOwnerInfoPop(view, resp.getRspObject());
                        }
                    });


                }
            }

            @Override
            public void onFailure(KsvcHttpError error) {

            }
        });
    }

    @Override
    public void doFollowRoomOwnerAction(UserInfo userInfo)
    {

    }

    @Override
    public void viewCloudTicketRankInfo()
    {
        mTopView.showCloudTicketRankInfoPop();
    }

    @Override
    public void viewWatcherInfo(View view, int openId)
    {
        dogetWatcherInfo(view, openId);
    }

    @Override
    public void dogetWatcherInfo(final View view, int openId)
    {
        // Unlike the owner lookup, no relation query is made here; refused or failed lookups show
        // nothing.
        mRoomApi.doGetRoommemberInfo(openId, new KsvcHttpCallback() {
            @Override
            public void onSuccess(final JSONObject result) {

                BaseResponse<HomePageInfoResponse> resp = BaseParser.parseJsonObject(result, HomePageInfoResponse.class);
                if (resp.isSuccess()) {
                    mTopView.showUserInfoPop(view, resp.getRspObject());
                }
            }

            @Override
            public void onFailure(KsvcHttpError error) {

            }
        });
    }


    @Override
    public void leaveRoom()
    {
        mTopView.showLeaveRoomPop();
    }

    @Override
    public void onLeaveClicked()
    {
        mMainView.onLeaveRoom();
    }

    @Override
    public void doLeaveRoomAction(final int roomId, final boolean isNeedLeaveRongIm)
    {
        // Leaves the room on the server first. The IM room is quit only if the server reports
        // success and isNeedLeaveRongIm is true, so a failed server leave also skips the IM quit.
        mRoomApi.doJoinOrLeaveRoomAction(false, roomId, new KsvcHttpCallback()
        {
            @Override
            public void onSuccess(JSONObject result)
            {
                BaseResponse<UserEnterOrQuitRoomRsp> resp = BaseParser.parseJsonObject(result,
                        UserEnterOrQuitRoomRsp.class);

                if (resp.isSuccess())
                {
                    if (isNeedLeaveRongIm)
                    {
                        doRongImLeaveRoom(roomId);
                    }
                }
            }

            @Override
            public void onFailure(KsvcHttpError error)
            {

            }
        });
    }

    private void doRongImLeaveRoom(int roomId)
    {
        // The result of the IM quit is ignored in both cases.
        KsyunIMUtil.quitChatRoom(roomId, new RongIMClient.OperationCallback() {
            @Override
            public void onSuccess() {

            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {

            }
        });
    }

    @Override
    public int getRoomId()
    {
        return roomInfo != null ? roomInfo.getRoomId() : 0;
    }

    @Override
    public void viewReportReasonWays()
    {
        mTopView.showReportReasonPop();
    }

    @Override
    public void doReportAction(int reportReason)
    {
        // The response body is not parsed, so any answer from the server shows the success popup;
        // only a transport failure shows the failure popup.
        mRoomApi.doReportAction(reportReason, new KsvcHttpCallback() {
            @Override
            public void onSuccess(JSONObject result) {
                mTopView.showReportSuccess();
            }

            @Override
            public void onFailure(KsvcHttpError error) {
                mTopView.showReportFailure();
            }
        });
    }

    @Override
    public void doAddBlackListAction(int openId)
    {
        // As with reporting, any delivered response counts as success and the body is not checked.
        mRoomApi.doAddBlackListAction(openId, new KsvcHttpCallback() {
            @Override
            public void onSuccess(JSONObject result) {
                mTopView.showAddBlackListSuccess();
            }

            @Override
            public void onFailure(KsvcHttpError error) {
                mTopView.showAddBlackListFailure();
            }
        });
    }

    @Override
    public void doSendComment(final String comment, final int presentType, final int roomId)
    {
        // The API takes roomId before presentType, the reverse of this method's parameter order.
        mRoomApi.doSendComment(comment, roomId, presentType, new KsvcHttpCallback() {
            @Override
            public void onSuccess(final JSONObject result) {

                Log.d(TAG, result.toString());
                BaseResponse<SendCommentRsp> resp = BaseParser.parseJsonObject(result, SendCommentRsp.class);
                if (resp.isSuccess()) {
                    // a danmaku comment costs diamonds, so refresh the balance and show it
                    if (presentType == 2)
                    {
                        // The new diamond balance comes from the send response. It is stored and
                        // saved, and then OnRefreshMoney is posted so the balance on screen is
                        // refreshed.
                        UserInfoManager.getUserInfo().setUserDiamond(resp.getRspObject().getDiamond());
                        UserInfoManager.saveUserInfo();
                        EventBus.getDefault().post(new KsyunEventBus.OnRefreshMoney());

                        UserInfo userInfo = UserInfoManager.getUserInfo();
                        if (userInfo != null)
                        {
                            ((BaseRoomActivity) mMainView).getDamuakuPresenter().onDamuakuArrival(userInfo.getAvatarUrl(), userInfo.getUserName(), comment);
                        }
                    }
                    Log.d(TAG, "doSendComment success, comment = " + comment);
                } else {
                    // Only errNo 3001 produces a message (the recharge prompt); every other server
                    // error is silent.
                    if (resp.getErrNo() == 3001) {
                        // Requires the main view to be a Context in order to load the string
                        // resource.
                        mMainView.showInfo(((Context) mMainView).getString(R.string.send_failed_recharge_please));
                    }
                }
            }

            @Override
            public void onFailure(KsvcHttpError error) {
                Log.d(TAG, "doSendComment failure");
            }
        });
    }

    @Override
    public void viewShareWays()
    {
        mBottomView.showShareWaysPop();
    }

    @Override
    public void chooseShareWayAction(int wayType)
    {

    }

    @Override
    public void viewGiftTypes()
    {
        mBottomView.showGiftTypesPop();
    }

    @Override
    public void jumpToChargeActivity()
    {
        mMainView.jumpToChargeActivity();
    }

    @Override
    public void jumpToUserInfoMainPage(int userId)
    {
        mTopView.jumpToUserInfoMainPage(userId);
    }

    @Override
    public void sendGiftAction(int giftType)
    {

    }

    @Override
    public void onWatcherJoinOrLeaveArrival(STRoomInOutMsg msg)
    {
        mTopView.onWatcherJoinOrLeaveArrival(msg);
        // Join and leave notices go to both views: the top view for the audience display and the
        // bottom view for the message feed.
        mBottomView.onWatcherJoinOrLeaveArrival(msg);
    }

    @Override
    public void onRoomMessageArrival(STRoomBroadCastMsg msg)
    {
        mBottomView.onRoomMessageArrival(msg);
    }

    @Override
    public void onFollowRoomOwnerArrival(STRelationMsg msg)
    {
        mBottomView.onFollowRoomOwnerArrival(msg);
    }

    @Override
    public void onSystemMessageArrival(STSystemMsg msg)
    {
        mBottomView.onSystemMessageArrival(msg);
    }

    @Override
    public void onSystemMessageRuleArrival()
    {
        mBottomView.onSystemMessageRuleArrival();
    }

    @Override
    public void onCloudTicketNumberArrival(int cloudnumber)
    {
        mTopView.onCloudTicketNumberArrival(cloudnumber);
    }

    @Override
    public void onWatchNumberArrival(STAudienceNumMsg msg)
    {
        mTopView.onWatchNumberArrival(msg);
    }

    @Override
    public void onNewWatcherListArrival(List<RoomUserInfo> mAudienceList)
    {
        mTopView.onNewWatcherListArrival(mAudienceList);
    }

    @Override
    public void onLevelChangeArrival(STAnchorManLevelMsg msg)
    {
        mTopView.onLevelChangeArrival(msg);
    }

    @Override
    public void onFavouriteArrival(STClickLikeMsg like)
    {
        mBottomView.onFavouriteArrival(like);
    }

    @Override
    public void onCommentArrival(STCommentMsg msg)
    {
        mBottomView.onCommentArrival(msg);
    }

    public void onGiftCommentArrival(STGiftMsg msg)
    {
        mBottomView.onGiftCommentArrival(msg);
    }

    @Override
    public void firstGetCurrentRoomInfo(UserEnterOrQuitRoomRsp roomRsp)
    {
        mTopView.firstGetCurrentRoomInfo(roomRsp);
    }

    @Override
    public void switchFootStateFragment(int state)
    {
        mBottomView.switchFootStateFragment(state);
    }

    @Override
    public void sendSelfComment(STCommentMsg msg)
    {
        // The user's own comment is shown locally through the same path that incoming comments
        // take.
        mBottomView.onCommentArrival(msg);
    }

    @Override
    public void setRoomInfo(RoomInfo room)
    {
        // Replacing the room info changes what getRoomId returns from now on.
        this.roomInfo = room;
    }

    @Override
    public void queryRelation(int openId, final QueryRelationCallback queryRelationCallback)
    {
        // The relation result is pushed to the top view before the callback runs. A null callback
        // is allowed, and a server refusal and a transport failure both end in onFailure.
        mRelationApi.isRelated(USERRELATIONTYPE, openId, new KsvcHttpCallback() {
            @Override
            public void onSuccess(final JSONObject result) {
                BaseResponse<IsRelatedResponse> resp = BaseParser.parseJsonObject(result, IsRelatedResponse.class);
                if (resp.isSuccess()) {
                    mTopView.isUserRelated(resp.getRspObject().isResult());
                    if(queryRelationCallback != null) {
                        queryRelationCallback.onSuccess();
                    }
                } else {
                    if(queryRelationCallback != null) {
                        queryRelationCallback.onFailure();
                    }
                }
            }

            @Override
            public void onFailure(KsvcHttpError error) {
                if(queryRelationCallback != null) {
                    queryRelationCallback.onFailure();
                }

            }
        });
    }

    @Override
    public void deleteRelation(final String type, final int openId)
    {
        // type must not be null, since equals is called on it. Only "RoomOwnerInfoPop" also resets
        // the owner popup's follow button. Following notifications are re-enabled whenever the
        // server reports success, even if isResult is false.
        mRelationApi.DeleteRelation(USERRELATIONTYPE, openId, new KsvcHttpCallback() {
            @Override
            public void onSuccess(final JSONObject result) {
                BaseResponse<IsRelatedResponse> resp = BaseParser.parseJsonObject(result, IsRelatedResponse.class);
                if (resp.isSuccess()) {
                    if (resp.getRspObject().isResult()) {
                        if (type.equals("RoomOwnerInfoPop")) {
                            mTopView.RoomOwnerInfoPopButton(false);
                        }
                        mTopView.isUserRelated(false);
                    }
                    NotifyCacheApi.enableFollowingNotify(openId);
                }
            }

            @Override
            public void onFailure(KsvcHttpError error) {

            }
        });
    }

    @Override
    public void createRelation(final String type, final int openId)
    {
        // Mirrors deleteRelation with true instead of false, but it makes no notification cache
        // call.
        mRelationApi.CreateRelation(USERRELATIONTYPE, openId, new KsvcHttpCallback() {
            @Override
            public void onSuccess(final JSONObject result) {
                BaseResponse<IsRelatedResponse> resp = BaseParser.parseJsonObject(result, IsRelatedResponse.class);
                if (resp.isSuccess()) {
                    if (resp.getRspObject().isResult()) {
                        if (type.equals("RoomOwnerInfoPop")) {
                            mTopView.RoomOwnerInfoPopButton(true);
                        }
                        mTopView.isUserRelated(true);
                    }
                }
            }

            @Override
            public void onFailure(KsvcHttpError error) {

            }
        });
    }

    @Override
    public void onEndLiveMsg(STEndLiveMsg msg)
    {
        // Only the viewer count is carried over. The same path serves live end messages and joins
        // to a show that has already ended.
        EndLiveResponse endLiveResponse = new EndLiveResponse();
        endLiveResponse.setViewerNum(msg.ViewerNum);
        mMainView.onRoomOwnerLeave(endLiveResponse);
    }

    @Override
    public void jumpToCloudTicket(final int openid)
    {
        mTopView.jumpToCloudTicket(openid);
    }

    @Override
    public void setSoftKeyBoardStatus(boolean status)
    {
        mSoftKeyboardStatus = status;
    }

    @Override
    public void onRoomSingleTap()
    {
        // The flag holds the last status reported by setSoftKeyBoardStatus; a tap does nothing
        // while it is false.
        if (mSoftKeyboardStatus)
        {
            mMainView.hideKeyboard();
        }
    }

    @Override
    public void setLiveOverVisible()
    {
        mMainView.setLiveOverVisible();
    }

    @Override
    public void setLiveOverGone()
    {
        mMainView.setLiveOverGone();
    }

    /**
     * Uses the shop url if it can be loaded, otherwise falls back to the default shop url.
     * @param url
     */
    @Override
    public void doJudgeShopUrl(final String url, final String defaultShopUrl)
    {

        // TextUtils.isEmpty treats null and "" alike, so both fall back to the default URL and
        // hide the shop view. A non-empty URL shows the shop view at once, before the probe below
        // has answered.
        if (TextUtils.isEmpty(url))
        {
            setMyShopUrl(defaultShopUrl);
            if (mBottomView != null)
            {
                mBottomView.showHideShopView(false);
            }
        } else
        {
            if (mBottomView != null)
            {
                mBottomView.showHideShopView(true);
            }
            // The GET response body is ignored: any answer keeps url, and any error, such as an
            // HTTP 404 or a timeout, switches to defaultShopUrl.
            StringRequest stringRequest = new StringRequest(Request.Method.GET, url,
                    new com.android.volley.Response.Listener<String>()
                    {
                        @Override
                        public void onResponse(String response)
                        {
                            setMyShopUrl(url);
                        }
                    },
                    new com.android.volley.Response.ErrorListener()
                    {
                        @Override
                        public void onErrorResponse(VolleyError error)
                        {
                            setMyShopUrl(defaultShopUrl);
                        }
                    });

            // The app's one Volley queue sends it, so no call starts dispatcher threads of its own.
            KsvcHttpUtil.getQueue().add(stringRequest);

        }

    }

    private void setMyShopUrl(String url)
    {

        myShopUrl = url;
    }

    @Override
    public void showMyShopPop()
    {
        // Passes whatever is stored now, which may still be null if the shop URL probe has not
        // finished.
        mBottomView.showMyShopPop(myShopUrl);
    }

    @Override
    public void doTopViewClearAnimation()
    {
        if (mTopView.getTopView() != null)
        {
            // Slides the top bar 400 pixels up over 200 ms. It always starts from 0, so calling it
            // while the bar is already hidden first snaps the bar back down.
            ObjectAnimator translationYAnimator = ObjectAnimator.ofFloat(mTopView.getTopView(), "translationY", 0f, -400f);
            translationYAnimator.setDuration(200);
            translationYAnimator.start();
        }
    }

    @Override
    public void doTopViewAppearAnimation()
    {
        if (mTopView.getTopView() != null)
        {
            // The reverse move, from -400 back to 0 over 200 ms; it too starts from a fixed value,
            // not from the current position.
            ObjectAnimator translationYAnimator = ObjectAnimator.ofFloat(mTopView.getTopView(), "translationY", -400f, 0f);
            translationYAnimator.setDuration(200);
            translationYAnimator.start();
        }
    }

    @Override
    public void setNeedComeBackLoading(boolean isNeed)
    {
        this.isNeedComeBackLoading = isNeed;
    }

    @Override
    public boolean getNeedComeBackLoading()
    {
        return isNeedComeBackLoading;
    }

    @Override
    public void countDown()
    {
        // Each call builds and starts a new timer. Two quick calls therefore give two countDownEnd
        // calls, each about 3000 ms after its own start; the ticks do nothing.
        CountDownTimer countDownTimer = new CountDownTimer(MILLIS_LEFT, TIMER_INTERVAL)
        {
            @Override
            public void onTick(long millisUntilFinished)
            {
            }
            @Override
            public void onFinish()
            {
                mTopView.countDownEnd();
            }
        };
        countDownTimer.start();
    }
}
