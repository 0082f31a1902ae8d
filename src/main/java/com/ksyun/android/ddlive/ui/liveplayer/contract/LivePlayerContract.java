/*
 * Declares the contracts between the live room screen and its presenters. TopView, BottomView,
 * MediumView, PlayerViews and Views are implemented by the screen; RoomPresenter handles room
 * actions and incoming room messages; PlayerPresenter drives the video texture view. Many message
 * types appear on both sides under the same method name, such as onCommentArrival or
 * onWatcherJoinOrLeaveArrival, so a message reaching RoomPresenter has a matching view method to
 * hand it on to. View in these signatures is android.view.View, not a contract type.
 */
package com.ksyun.android.ddlive.ui.liveplayer.contract;

import android.view.View;
import android.view.Window;

import com.ksyun.android.ddlive.bean.business.GiftItem;
import com.ksyun.android.ddlive.bean.business.RoomInfo;
import com.ksyun.android.ddlive.bean.business.UserInfo;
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
import com.ksyun.android.ddlive.bean.protocol.response.EndLiveResponse;
import com.ksyun.android.ddlive.bean.protocol.response.HomePageInfoResponse;
import com.ksyun.android.ddlive.bean.protocol.response.RoomUserInfo;
import com.ksyun.android.ddlive.bean.protocol.response.UserEnterOrQuitRoomRsp;
import com.ksyun.android.ddlive.net.util.KsvcHttpError;
import com.ksyun.android.ddlive.player.core.PhoneLiveMediaPlayerTextureView;
import com.ksyun.android.ddlive.ui.liveplayer.view.LivePlayerActivity;
import com.ksyun.android.ddlive.ui.widget.QueryRelationCallback;

import java.util.List;

/**
 * 直播间View层和Presenter接口
 */
public interface LivePlayerContract {

    //底部View的接口
    interface BottomView {
        void showHideShopView(boolean isCharge);
        /**
         * Same signature as RoomPresenter.switchFootStateFragment, so the presenter can pass the
         * int state straight through.
         */
        void switchFootStateFragment(int state);

        /**
         * 显示分享面板弹窗
         */
        void showShareWaysPop();

        /**
         * 显示自定义礼物面板弹窗
         */
        void showGiftTypesPop();

        /**
         * Takes the same response type as the firstGetCurrentRoomInfo methods in TopView and
         * RoomPresenter.
         */
        void setRoomOwnerInfo(UserEnterOrQuitRoomRsp roomOwnerInfo);

        /**
         * Presenter层处理完礼物消息的接口
         *
         * @param giftItem
         */
        void showGiftComment(GiftItem giftItem);

        void onRoomMessageArrival(STRoomBroadCastMsg msg);

        void onCommentArrival(STCommentMsg msg);

        void onFavouriteArrival(STClickLikeMsg msg);

        void onWatcherJoinOrLeaveArrival(STRoomInOutMsg msg);

        void onFollowRoomOwnerArrival(STRelationMsg msg);

        /**
         * Gift messages have two view targets taking the same STGiftMsg: this method and
         * MediumView.onGiftArrival.
         */
        void onGiftCommentArrival(STGiftMsg msg);

        void onSystemMessageArrival(STSystemMsg msg);

        /**
         * Carries no message, unlike onSystemMessageArrival; it matches
         * RoomPresenter.onSystemMessageRuleArrival.
         */
        void onSystemMessageRuleArrival();

        /**
         * Takes the URL to load, while RoomPresenter.showMyShopPop takes none, so the presenter
         * must supply the URL itself.
         */
        void showMyShopPop(String loadUrl);
    }

    /**
     * Declares only one method, for gift messages.
     */
    interface MediumView{
        void onGiftArrival(STGiftMsg msg);
    }


    //顶部View的Presenter层接口
    interface TopView {
        View getTopView();

        /**
         * Presenter显示用户信息弹窗
         */
        void showUserInfoPop(View anchor, HomePageInfoResponse userInfoRsp);

        /**
         * Presenter显示主播相关信息弹出按钮
         */
        void RoomOwnerInfoPopButton(boolean isFollowed);

        /**
         * 成功举报
         */
        void showReportSuccess();

        void isUserRelated(boolean isRelation);

        /**
         * 举报失败
         */
        void showReportFailure();

        /**
         * 显示Toast
         */
        void showToast(String info);

        /**
         * 显示云票排行信息的弹窗
         */
        void showCloudTicketRankInfoPop();

        /**
         * 显示举报原因弹窗
         */
        void showReportReasonPop();

        /**
         * 成功添加到黑名单
         */
        void showAddBlackListSuccess();

        /**
         * 添加黑名单失败
         */
        void showAddBlackListFailure();

        /**
         * 显示用户管理页面
         */
        void showRoomOwnerInfoPop(View anchor, HomePageInfoResponse response);

        /**
         * 显示离开房间弹窗
         */
        void showLeaveRoomPop();

        /**
         * Presenter处理完观众进入或离开消息的接口
         *
         * @param msg
         */
        void onWatcherJoinOrLeaveArrival(STRoomInOutMsg msg);

        /**
         * RoomPresenter declares a method of the same name taking the same STAudienceNumMsg.
         */
        void onWatchNumberArrival(STAudienceNumMsg audienceMsg);

        /**
         * Same signature as RoomPresenter.jumpToUserInfoMainPage, taking the id of the user to
         * open.
         */
        void jumpToUserInfoMainPage(int userId);

        void jumpToCloudTicket(int roomId);

        /**
         * Receives the full RoomUserInfo list, the same type RoomPresenter.onNewWatcherListArrival
         * gets.
         */
        void onNewWatcherListArrival(List<RoomUserInfo> watchList);

        /**
         * Takes the current points as a plain int, the same value
         * RoomPresenter.onCloudTicketNumberArrival receives.
         */
        void onCloudTicketNumberArrival(int curPoints);

        void onLevelChangeArrival(STAnchorManLevelMsg levelMsg);

        /**
         * First-fetch counterpart of updateCurrentRoomInfo, which takes no data at all.
         */
        void firstGetCurrentRoomInfo(UserEnterOrQuitRoomRsp currentRoomInfo);

        void updateCurrentRoomInfo();

        /**
         * Reports the end of the countdown that RoomPresenter.countDown sets up.
         */
        void countDownEnd();
    }


    /**
     * Presenter处理和直播间相关的事物，如help。
     */
    interface RoomPresenter {


        void showMyShopPop();
        void jumpToUserInfoMainPage(int userId);

        /**
         * 显示云票排行信息
         */
        void viewCloudTicketRankInfo();

        /**
         * Presenter层执行加入直播间
         */
        void doJoinRoomAction(int roomId);

        void switchFootStateFragment(int state);

        /**
         * Presenter层执行举报某人某事
         */
        void viewReportReasonWays();

        /**
         * Presenter层执行分享操作
         */
        void viewShareWays();

        /**
         * Presenter层执行具体某一种消息推送
         */
        void onSystemMessageRuleArrival();

        /**
         * 送某个礼物
         */
        void sendGiftAction(int giftId);


        /**
         * Presenter开始执行黑名单操作
         */
        void doAddBlackListAction(int openId);

        /**
         * Leaving has several entry points: onLeaveClicked and leaveRoom take no arguments, while
         * doLeaveRoomAction takes the room id and whether the exit is normal.
         */
        void onLeaveClicked();

        /**
         * Takes a complete STCommentMsg for the user's own comment, whereas doSendComment takes
         * the raw content, present type and room id.
         */
        void sendSelfComment(STCommentMsg msg);

        void onCommentArrival(STCommentMsg msg);

        /**
         * 显示自定义礼物酷似操点击事件
         */
        void viewGiftTypes();

        /**
         * 跳转至云票页面
         */
        void jumpToCloudTicket(int openId);

        /**
         * Presenter处理具体的点赞事件
         *
         * @param favouriteMsg
         */
        void onFavouriteArrival(STClickLikeMsg favouriteMsg);

        /**
         * Presenter处理主播头像点击的事件
         */
        void viewRoomOwnerInfo(View anchor, int roomOwnerOpenId);

        /**
         * Presenter处理观众头像的点击事件
         */
        void viewWatcherInfo(View anchor, int watcherID);

        /**
         * Same no-argument method as Views.jumpToChargeActivity.
         */
        void jumpToChargeActivity();
        /**
         * Presenter处理用户管理弹出事件
         */
        void dogetWatcherInfo(View anchor, int watcherID);

        /**
         * Takes an anchor view plus an id, like dogetWatcherInfo, viewWatcherInfo and
         * viewRoomOwnerInfo; the resulting TopView popups take the anchor with a
         * HomePageInfoResponse instead of the id.
         */
        void dogetRoomOwnerInfo(View anchor, int anchorId);


        /**
         * Presenter开始执行离开房间的操作
         */
        void doLeaveRoomAction(int roomId, boolean isNormalExit);

        /**
         * Presenter收到新的观众列表信息
         *
         * @param newUserList
         */
        void onNewWatcherListArrival(List<RoomUserInfo> newUserList);




        /**
         * 执行发送弹幕的操作
         */
        void doSendComment(String content, int presentType, int roomId);

        /**
         * Presenter处理消息界面的点击事件
         */
        void onRoomSingleTap();


        /**
         * Takes the whole RoomInfo, while getRoomId returns only the int id.
         */
        void setRoomInfo(RoomInfo roomInfo);

        /**
         * 获取房间ID
         *
         * @return 房间ID
         */
        int getRoomId();

        /**
         * 执行具体举报的事件
         */
        void doReportAction(int reportType);

        /**
         * 选直播平台分享的分享方式
         *
         * @param shareWays
         */
        void chooseShareWayAction(int shareWays);

        /**
         * 处理主播等级变化的消息
         *
         * @param msg
         */
        void onLevelChangeArrival(STAnchorManLevelMsg msg);

        /**
         * 主播关闭房间的消息
         *
         * @param msg
         */
        void onEndLiveMsg(STEndLiveMsg msg);


        /**
         * Takes a title together with the shop URL.
         */
        void doJudgeShopUrl(String title, String shopUrl);


        /**
         * 处理更新云票数量的接口
         */
        void onCloudTicketNumberArrival(int curPoints);

        /**
         * Watcher join or leave messages have a method of the same name in both TopView and
         * BottomView.
         */
        void onWatcherJoinOrLeaveArrival(STRoomInOutMsg watchInfoMsg);

        void onRoomMessageArrival(STRoomBroadCastMsg msg);

        /**
         * Presenter层关闭房间的操作
         */
        void setLiveOverVisible();

        void onWatchNumberArrival(STAudienceNumMsg audienceMsg);

        /**
         * Paired with setLiveOverVisible; Views declares the same two methods.
         */
        void setLiveOverGone();

        /**
         * Read side of the flag written by setNeedComeBackLoading.
         */
        boolean getNeedComeBackLoading();

        void setNeedComeBackLoading(boolean isNeedComeBackLoading);

        /**
         * Presenter层接收第一次获取的直播间房间信息的接口
         *
         * @param roomOwnerInfo
         */
        void firstGetCurrentRoomInfo(UserEnterOrQuitRoomRsp roomOwnerInfo);

        /**
         * Presenter注册的倒计时的工具类
         */
        void countDown();

        /**
         * 关注某个房间主/停止关注某个房间主播的操作
         */
        void doFollowRoomOwnerAction(UserInfo userInfo);

        /**
         * Presenter层接受Firefly关注用户的监听信息
         */
        void onFollowRoomOwnerArrival(STRelationMsg relationMsg);

        /**
         * Paired with doTopViewClearAnimation; neither takes arguments.
         */
        void doTopViewAppearAnimation();

        void doTopViewClearAnimation();

        /**
         * Receives the keyboard state as a boolean; Views.hideKeyboard is the view call for
         * closing it.
         */
        void setSoftKeyBoardStatus(boolean keyBoardStatus);

        /**
         * Presenter层接到消息推送
         *
         * @param msg
         */
        void onSystemMessageArrival(STSystemMsg msg);

        /**
         * createRelation and deleteRelation share the same parameters: a relation type string and
         * a user id.
         */
        void createRelation(String type, int openId);

        void deleteRelation(String type, int openId);

        /**
         * 主机离开房间
         */
        void leaveRoom();

        /**
         * Returns nothing; the result reaches the caller only through the QueryRelationCallback.
         */
        void queryRelation(int friendUid, QueryRelationCallback callback);
    }

    /**
     * 播放器相关的View接口
     */
    interface PlayerViews {
        /**
         * getWindow and setRequestedOrientation match public methods of android.app.Activity, so
         * an Activity satisfies them without extra code.
         */
        Window getWindow();

        void setRequestedOrientation(int orientation);

        void showEndLiveDialog();

        void onTextureViewPrepareReady();

        void onTextureRestart();
    }

    interface PlayerPresenter {
        /**
         * Takes the concrete LivePlayerActivity and the texture view, not the PlayerViews
         * interface.
         */
        void init(LivePlayerActivity ctx, PhoneLiveMediaPlayerTextureView textureView);
        void setVideoUrl(String videoUrl);
        /**
         * onPause, onResume and onDestroy share Activity lifecycle names; release is declared
         * separately from onDestroy.
         */
        void onDestroy();
        void release();
        void onPause();
        void onResume();
        /**
         * liveOver and onEndLive take no arguments; the end-of-live message itself goes to
         * RoomPresenter.onEndLiveMsg.
         */
        void liveOver();
        void setTextureViewVisibility(int status);
        void onEndLive();
        void reconnect();
    }

    /**
     * Room-level view callbacks: preparation success or failure, leaving, the live-over overlay,
     * the keyboard and showing info text.
     */
    interface Views {
        void addHeart();
        void onRoomOwnerLeave(EndLiveResponse endLiveResponse);
        void showInfo(String info);
        void onLeaveRoom();
        void setLiveOverVisible();
        void setLiveOverGone();
        void jumpToChargeActivity();
        void hideKeyboard();
        /**
         * Success half of a pair: success delivers the play URL string, failure a KsvcHttpError.
         */
        void onRoomPrepareReady(String playUrl);
        void onRoomPrepareFailure(KsvcHttpError e);
    }
}
