/*
 * Runs the anchor's live-streaming screen. onCreate binds the layout's fragments and views, then
 * builds the room, streamer, gift and danmaku presenters on top of those fragments. The streamer
 * presenter calls back into this activity as the room is created (onCreateRoomSuccess), the
 * countdown starts (startCountDown), the stream opens or stops, and the live ends (liveOverData).
 * Room messages delivered by BaseRoomActivity are forwarded to RoomPresenter. Two flags hold the
 * state: isLivePrepare decides what the back key does, and isCountDownOver records that the
 * countdown has finished.
 */
package com.ksyun.android.ddlive.ui.livestreamer.view;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewStub;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ksyun.android.ddlive.R;
import com.ksyun.android.ddlive.base.activity.BaseRoomActivity;
import com.ksyun.android.ddlive.bean.business.RoomInfo;
import com.ksyun.android.ddlive.bean.dao.UserInfoManager;
import com.ksyun.android.ddlive.bean.message.STAnchorManLevelMsg;
import com.ksyun.android.ddlive.bean.message.STAudienceNumMsg;
import com.ksyun.android.ddlive.bean.message.STClickLikeMsg;
import com.ksyun.android.ddlive.bean.message.STCommentMsg;
import com.ksyun.android.ddlive.bean.message.STEndLiveMsg;
import com.ksyun.android.ddlive.bean.message.STGainNumMsg;
import com.ksyun.android.ddlive.bean.message.STGiftMsg;
import com.ksyun.android.ddlive.bean.message.STRelationMsg;
import com.ksyun.android.ddlive.bean.message.STRoomBroadCastMsg;
import com.ksyun.android.ddlive.bean.message.STRoomInOutMsg;
import com.ksyun.android.ddlive.bean.message.STSystemMsg;
import com.ksyun.android.ddlive.bean.protocol.response.EndLiveResponse;
import com.ksyun.android.ddlive.bean.protocol.response.RoomUserInfo;
import com.ksyun.android.ddlive.log.LogUtil;
import com.ksyun.android.ddlive.net.util.KsvcHttpError;
import com.ksyun.android.ddlive.protocol.apiImp.RoomApi;
import com.ksyun.android.ddlive.sdk.KsyunLiveClient;
import com.ksyun.android.ddlive.ui.liveplayer.contract.LivePlayerContract;
import com.ksyun.android.ddlive.ui.liveplayer.presenter.DamuakuPresenter;
import com.ksyun.android.ddlive.ui.liveplayer.presenter.GiftPresenter;
import com.ksyun.android.ddlive.ui.liveplayer.presenter.RoomPresenter;
import com.ksyun.android.ddlive.ui.liveplayer.view.LivePlayerBottomFragmentSwitcher;
import com.ksyun.android.ddlive.ui.liveplayer.view.LivePlayerTopFragment;
import com.ksyun.android.ddlive.ui.livestreamer.contract.LiveStreamerContract;
import com.ksyun.android.ddlive.ui.livestreamer.presenter.LiveStreamerPresenter;
import com.ksyun.android.ddlive.ui.widget.FragmentLayout;
import com.ksyun.android.ddlive.ui.widget.PeriscopeLayout;
import com.ksyun.android.ddlive.ui.widget.topsnackbar.KsyunTopSnackBar;
import com.ksyun.android.ddlive.utils.Utils;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 主播推流界面的activity。
 */

public class LiveStreamerActivity extends BaseRoomActivity implements
        LiveStreamerContract.Views, LiveStreamerContract.StreamerView {
    private final static String TAG = LiveStreamerActivity.class
            .getSimpleName();
    private LiveStreamerContract.LiveStreamerPresenter presenter;
    /**
     * Stays true until onCreateRoomSuccess clears it, so the back key calls liveOver before the
     * room exists and onEndLive after.
     */
    private boolean isLivePrepare = true;
    /**
     * Volatile because the countdown callback writes it and getCountDownStatus reads it; the code
     * only ever sets it to true and never resets it.
     */
    public volatile boolean isCountDownOver = false;
    private RoomInfo mRoomInfo;
    private FragmentLayout room_view;

    //created room preview related
    private LinearLayout ll_ddid_layout;
    private TextView tv_date;
    private TextView tv_ddid;
    private PlayLiveCountDownHelper mCountDownHelper;
    private ViewStub mCountDown;
    private GLSurfaceView mCameraPreview;
    private LivePlayerTopFragment mTopFragment;
    private Fragment mMediumFragment;
    private Fragment livePrepareFragment;// 创建开始直播后的 view
    private RoomApi mRoomApi;

    public LiveStreamerContract.LiveStreamerPresenter getStreamerPresenter() {
        return presenter;
    }

    /**
     * activity oncreate
     *
     * @param savedInstanceState 父一个bundle
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initViews must run first: initRoom, initMVP and initGift read mTopFragment,
        // mMediumFragment and mBottomFragment, which would still be null before it.
        initViews();
        initRoom();
        initMVP();
        initGift();
        initDamuaku();
    }

    private void initGift() {
        mGiftPresenter = new GiftPresenter(this,mTopFragment,mBottomFragment);
    }

    private void initDamuaku() {
        damuakuPresenter = new DamuakuPresenter(this);
    }

    private void initMVP() {
        // The presenter gets its own RoomApi instance, separate from the mRoomApi that
        // RoomPresenter uses.
        presenter = new LiveStreamerPresenter(new RoomApi(), this);
        // The presenter receives the camera preview surface bound in initViews, and the bottom
        // fragment then gets a reference back to this same presenter.
        presenter.initPresenter(mCameraPreview);
        //for liveStreamerPresenter connection
        mBottomFragment.setLiveStreamerPresenter(presenter);
    }

    private void initRoom() {
        mRoomApi = new RoomApi();
        // The cast throws ClassCastException if the medium fragment in the layout does not
        // implement LivePlayerContract.MediumView.
        mRoomPresenter = new RoomPresenter(this, mTopFragment, (LivePlayerContract.MediumView) mMediumFragment, mBottomFragment, mRoomApi);
    }

    /**
     * 初始化各个fragment
     */
    private void initViews() {
        setContentView(R.layout.ksyun_activity_live_streamer);
        // Keeps the display awake for as long as this window is showing.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        mCameraPreview = (GLSurfaceView) findViewById(R.id.camera_preview);
        mTopFragment = (LivePlayerTopFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_top);
        mMediumFragment = getSupportFragmentManager().findFragmentById(R.id.fragment_medium);
        mBottomFragment = (LivePlayerBottomFragmentSwitcher) getSupportFragmentManager().findFragmentById(R.id.fragment_bottom);
        //set liveroomtype
        mBottomFragment.setLiveRoomType(2);
        // The top and bottom fragments both get room type 2 before any presenter that uses them is
        // built.
        mTopFragment.setRoomType(2);
        //count down
        mCountDown = (ViewStub) findViewById(R.id.vs_playlive_countdown);
        // The helper only receives the stub here; startCountDown drives it later.
        mCountDownHelper = new PlayLiveCountDownHelper(this, mCountDown);

        room_view = (FragmentLayout) findViewById(R.id.room_view);
        livePrepareFragment = getSupportFragmentManager().findFragmentById(R.id.fragment_prepare);

        periscopeLayout = (PeriscopeLayout) findViewById(R.id.stream_periscope);

        tv_date = (TextView) findViewById(R.id.dd_date);
        tv_ddid = (TextView) findViewById(R.id.dd_ddid);
        ll_ddid_layout = (LinearLayout) findViewById(R.id.ll_ddid_layout);

        // Tapping anywhere on the room overlay hides the soft keyboard.
        room_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.hiddenKeyBoard(LiveStreamerActivity.this);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Forwards the lifecycle to the presenter, which onCreate has already created, so it is
        // non-null here.
        presenter.onResume();
        // Analytics page tracking uses TAG as the page name; onPageStart and onPageEnd are paired
        // across onResume and onPause.
        MobclickAgent.onPageStart(TAG); //统计页面
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        presenter.onPause();
        MobclickAgent.onPageEnd(TAG);
        MobclickAgent.onPause(this);
    }

    /**
     * 监听后退
     *
     * @param keyCode 按钮对应的keycode
     * @param event   keyevent类
     * @return boolean
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Always returns true, so no key falls through to default handling; back never finishes
        // the activity directly but goes through the presenter.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                if (isLivePrepare) {
                    presenter.liveOver();
                } else {
                    presenter.onEndLive();
                }
                break;
            default:
                break;
        }
        return true;
    }

    @Override
    public void showEndLiveDialog() {
        // Cancelable dialog; the negative button and an outside tap both just dismiss it without
        // touching the stream.
        AlertDialog.Builder builder = new AlertDialog.Builder(LiveStreamerActivity.this);
        builder.setCancelable(true)
                .setTitle("确定结束直播?")
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                })
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // With a network, ending goes through presenter.liveOver; without one, the
                        // stream is stopped locally and LiveOverActivity opens with no extras,
                        // unlike liveOverData, which passes the response and room id.
                        if (Utils.isNetworkAvailable(LiveStreamerActivity.this)) {
                            presenter.liveOver();
                        } else {
                            presenter.stopStreaming();
                            Intent intent = new Intent(LiveStreamerActivity.this, LiveOverActivity.class);
                            startActivity(intent);
                            finish();
                        }
                    }
                }).show();
    }

    /**
     * 创建房间成功后显示直播界面
     */
    @Override
    public void onCreateRoomSuccess(RoomInfo roomInfo) {
        // Any exception is printed and skips the remaining steps, which can leave the prepare
        // fragment hidden while the room views stay in their earlier state.
        try {
            // commitAllowingStateLoss lets the hide go through even if it arrives after the
            // activity has saved its state.
            getSupportFragmentManager().beginTransaction().hide(livePrepareFragment).commitAllowingStateLoss();
            // From now on, back goes to onEndLive instead of liveOver.
            isLivePrepare = false;


            ll_ddid_layout.setVisibility(View.VISIBLE);

            // 直播时间
            SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd");
            // Formats today's date as a four-digit year, two-digit month and day joined by
            // hyphens, using the device's default time zone.
            String date = sDateFormat.format(new Date());
            tv_date.setText(date);
            // Shows the localized label followed directly by the current user's id, with no
            // separator added.
            tv_ddid.setText(getResources().getString(R.string.activity_live_player_ddid)
                    + UserInfoManager.getUserInfo().getUserId());

            room_view.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取倒计时是否结束
     *
     * @return 倒计时是否结束
     */
    @Override
    public boolean getCountDownStatus() {
        // Reads the volatile flag set in the countdown callback.
        return isCountDownOver;
    }

    @Override
    public void onDestroy() {
        // The base class tears down first, then the presenter releases its own resources.
        super.onDestroy();
        presenter.onDestroy();
    }

    /**
     * Left empty, so end-live messages delivered by the base class have no effect on this screen.
     */
    @Override
    protected void onEndLiveMsg(STEndLiveMsg endLiveMsg) {

    }

    @Override
    protected void onShowNetworkConnectUI() {

    }

    @Override
    protected void onShowNetworkDisconnectUI() {

    }

    @Override
    protected void onWatcherJoinOrLeaveArrival(STRoomInOutMsg sTRoomInOutMsg) {
        // The message is logged, then handed unchanged to RoomPresenter, like the other room-event
        // overrides below.
        LogUtil.i("onNewWatcherArrivals", "onWatcherJoinOrLeaveArrival" + sTRoomInOutMsg.toString());
        mRoomPresenter.onWatcherJoinOrLeaveArrival(sTRoomInOutMsg);
    }

    @Override
    protected void onRoomMessageArrival(STRoomBroadCastMsg stRoomBroadCast) {
        mRoomPresenter.onRoomMessageArrival(stRoomBroadCast);
    }

    @Override
    protected void onFollowRoomOwnerArrival(STRelationMsg stSimpleAndRelationMsg) {
        mRoomPresenter.onFollowRoomOwnerArrival(stSimpleAndRelationMsg);
    }

    @Override
    protected void onSystemMessageArrival(STSystemMsg stSystemMsg) {
        mRoomPresenter.onSystemMessageArrival(stSystemMsg);
    }

    protected void onSystemMessageRuleArrival() {
    }

    @Override
    protected void onCloudTicketNumberArrival(STGainNumMsg stGainNumMsg) {
        // Only the count is passed on; the rest of the message is dropped.
        mRoomPresenter.onCloudTicketNumberArrival(stGainNumMsg.getNum());
    }

    @Override
    protected void onWatchNumberArrival(STAudienceNumMsg stAudienceNumMsg) {
        mRoomPresenter.onWatchNumberArrival(stAudienceNumMsg);
    }

    @Override
    protected void onNewWatcherListArrival(List<RoomUserInfo> mAudienceList) {
        LogUtil.i("onNewWatcherArrivals", "onNewWatcherListArrival" + mAudienceList);
        mRoomPresenter.onNewWatcherListArrival(mAudienceList);
    }

    @Override
    protected void onLevelChangeArrival(STAnchorManLevelMsg stAnchorManLevelMsg) {
        mRoomPresenter.onLevelChangeArrival(stAnchorManLevelMsg);
    }

    @Override
    protected void onFavouriteArrival(STClickLikeMsg stFavouriteMsg) {
        mRoomPresenter.onFavouriteArrival(stFavouriteMsg);
    }

    @Override
    protected void onCommentArrival(STCommentMsg comment) {
        super.onCommentArrival(comment);
        // Every comment reaches the base handler first, but comments with present type 2 are kept
        // out of RoomPresenter.
        if (comment.getPresentType() != 2) {
            mRoomPresenter.onCommentArrival(comment);
        }
    }

    @Override
    protected void onGiftCommentArrival(STGiftMsg stGiftMsg) {
        mRoomPresenter.onGiftCommentArrival(stGiftMsg);
    }

    /**
     * 在顶部显示提示
     */

    @Override
    public void showToast(final String s) {
        // Uses the application context, so the snackbar does not depend on this activity's window;
        // 3500 is the display duration passed to make.
        KsyunTopSnackBar.make(KsyunLiveClient.sApplicationContext, s,
                3500).show();
    }

    /**
     * 开始推流成功
     */

    @Override
    public void onStreamOpenSuccess() {
        // Room event handling is switched on only once the stream has opened; onStreamStop
        // switches it off again.
        setEnableRoomEvent(true);
    }

    /**
     * 停止推流
     */
    @Override
    public void onStreamStop() {
        setEnableRoomEvent(false);
    }

    /**
     * 开始倒计时，结束后开始推流
     */
    @Override
    public void startCountDown() {
        // Streaming starts only from the finish callback, so it never begins before the countdown
        // completes; the presenter is told the countdown is over before startStreaming is called.
        mCountDownHelper.showCountDownAnimation();
        mCountDownHelper.setCountDownFinish(new PlayLiveCountDownHelper.CountDownFinish() {
            @Override
            public void countDownOver() {
                isCountDownOver = true;
                presenter.setCountDownFinish(true);
                presenter.startStreaming();
            }
        });
    }

    /**
     * 主播结束直播：停止推流并跳转到直播结束页
     *
     * @param rspObject 请求获取的服务器信息
     * @param roomId    请求端的roomid
     */
    @Override
    public void liveOverData(EndLiveResponse rspObject, int roomId) {
        // The stream is stopped before leaving; the end-live response goes under "KEY_OVER_LIVE"
        // and the room id under "anchor_roomid" for LiveOverActivity to read.
        presenter.stopStreaming();
        Intent intent = new Intent(this, LiveOverActivity.class);
        intent.putExtra("KEY_OVER_LIVE", rspObject);
        intent.putExtra("anchor_roomid", roomId);
        startActivity(intent);
        finish();
    }

    /**
     * Room-prepare results are ignored in this activity; both callbacks are empty.
     */
    @Override
    public void onRoomPrepareReady(String url) {

    }

    @Override
    public void onRoomPrepareFailure(KsvcHttpError error) {

    }

    @Override
    public void onLeaveRoom() {
        // Leaving the room ends the live through the same presenter call the back key uses once
        // the room exists.
        presenter.onEndLive();
    }

    /**
     * The live-over visibility, charge, room-owner-leave, heart and keyboard callbacks from the
     * view contracts are implemented as no-ops here.
     */
    @Override
    public void setLiveOverGone() {

    }

    @Override
    public void setLiveOverVisible() {

    }

    @Override
    public void jumpToChargeActivity() {

    }

    @Override
    public void onRoomOwnerLeave(EndLiveResponse rspObject) {

    }

    @Override
    public void addHeart() {

    }

    @Override
    public void hideKeyboard() {

    }

}
