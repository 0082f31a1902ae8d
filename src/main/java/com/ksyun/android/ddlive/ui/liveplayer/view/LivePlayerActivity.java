/*
 * Hosts the viewer screen of a live room: onCreate looks up the top, middle and bottom fragments,
 * then builds the room, player, gift and danmaku presenters, and the order matters because later
 * steps use what earlier ones created. The video URL comes from one of two places: a push URL in
 * the launch extras is played as soon as the texture view is ready, or else mIsNeedRemoteUrlPlay
 * makes onRoomPrepareReady play the URL that joining the room returns. Room messages arriving
 * through the base class are forwarded to the RoomPresenter, and room events are switched on only
 * after a join succeeds. A sliding loading pager covers the screen until the first video frame or
 * a texture restart. Reconnects and the live-over screen that are triggered while the app is in
 * the background are saved in flags and run in onResume.
 */
package com.ksyun.android.ddlive.ui.liveplayer.view;

import android.animation.ObjectAnimator;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewStub;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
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
import com.ksyun.android.ddlive.net.core.KsvcHttpUtil;
import com.ksyun.android.ddlive.net.util.KsvcHttpError;
import com.ksyun.android.ddlive.player.core.PhoneLiveMediaPlayerTextureView;
import com.ksyun.android.ddlive.player.util.PlayerStatusListener;
import com.ksyun.android.ddlive.protocol.apiImp.RoomApi;
import com.ksyun.android.ddlive.sdk.KsyunLiveClient;
import com.ksyun.android.ddlive.ui.liveplayer.contract.LivePlayerContract;
import com.ksyun.android.ddlive.ui.liveplayer.presenter.DamuakuPresenter;
import com.ksyun.android.ddlive.ui.liveplayer.presenter.GiftPresenter;
import com.ksyun.android.ddlive.ui.liveplayer.presenter.PlayerPresenter;
import com.ksyun.android.ddlive.ui.liveplayer.presenter.RoomPresenter;
import com.ksyun.android.ddlive.ui.livestreamer.view.LiveOverActivity;
import com.ksyun.android.ddlive.ui.widget.AutoPager;
import com.ksyun.android.ddlive.ui.widget.AutoPagerAdapter;
import com.ksyun.android.ddlive.ui.widget.FragmentLayout;
import com.ksyun.android.ddlive.ui.widget.KeyboardLayout;
import com.ksyun.android.ddlive.ui.widget.PeriscopeLayout;
import com.ksyun.android.ddlive.ui.widget.SingleTapListener;
import com.ksyun.android.ddlive.ui.widget.UIDraggerLayout;
import com.ksyun.android.ddlive.ui.widget.topsnackbar.KsyunTopSnackBar;
import com.ksyun.android.ddlive.utils.ConnectionUtil;
import com.ksyun.android.ddlive.utils.TopSnakeBarUtil;
import com.ksyun.android.ddlive.utils.Utils;
import com.ksyun.media.player.KSYMediaMeta;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 直播间播放页面
 */
public class LivePlayerActivity extends BaseRoomActivity implements LivePlayerContract.Views, LivePlayerContract.PlayerViews, SingleTapListener, PlayerStatusListener {
    private static final String TAG = LivePlayerActivity.class.getSimpleName();

    public int count;
    private Bundle mBundle;
    /**
     * Audience count read from the launch extras under KEY_ROOM_USER_NUM, left at 0 when there are
     * no extras.
     */
    public int mRoomUserNum;
    private LivePlayerTopFragment mTopFragment;
    private LivePlayerMediumFragment mMediumFragment;
    private int mRoomId;
    private UIDraggerLayout dragLayout;

    private AutoPager mAutoPager;
    private LinearLayout mLiveRoomlayout;
    private View mFooterView;
    private ViewStub mInputViewStub;
    private MBInputHelper mMBInputHelper;

    private FragmentLayout mLiveFoot;
    private TextView tv_date;
    private TextView tv_ddid;
    private LinearLayout ll_ddid_layout;
    private ImageView mLiveOver;
    private EndLiveResponse endLiveResponse;

    /**
     * Start time taken in onCreate, used as the baseline for the elapsed-time log lines in
     * onCreate and in the player callbacks.
     */
    private long mStartTime;
    private PlayerPresenter mPlayerPresenter;
    private RoomApi mRoomApi;
    private RelativeLayout rootView;
    private KeyboardLayout rl_root;

    private int screenHeight = 0;//屏幕高度
    private int keyHeight = 0; //软件盘弹起后所占高度
    private AutoPagerAdapter mAdapter;
    /**
     * Anchor open id from the extras. It is shown after the DDID label and passed on to
     * LiveOverActivity.
     */
    private int mOpenId;
    /**
     * Set when the room owner ends the live while this screen is not in front, and checked in
     * onResume. Being volatile, a write made on another thread is visible to the main thread.
     */
    private volatile boolean mIsNeedToShowLiveOver = false;
    /**
     * Set when the network comes back while the app is in the background. onResume runs the
     * reconnect once and then clears it.
     */
    private volatile boolean mIsNeedReconnectRoom = false;
    /**
     * True when playback must wait for the URL from a room join. onTextureViewPrepareReady sets it
     * if there is no push URL, and reconnectRoom sets it on a rejoin. onRoomPrepareReady uses it
     * and clears it.
     */
    private boolean mIsNeedRemoteUrlPlay = false;
    public String mAnchorUrl;
    /**
     * Stream URL passed in the extras. If it is non-empty it is played right away, without waiting
     * for the room join.
     */
    private String mPushUrl;

    private static final int GESTURE_RIGHT = 0;
    private static final int GESTURE_LEFT = 1;
    public static final String TEST_MP4_URL = "http://cdn.example/MP4/test.mp4";
    /**
     * Value passed to the loading pager's setScrollDuration.
     */
    public static final int AUTO_SLIDE_DURATION = 3000;

    /**
     * Returns null until initPlayer has run inside onCreate.
     */
    public PlayerPresenter getPlayerPresenter() {
        return mPlayerPresenter;
    }

    public PeriscopeLayout getPeriscopeLayout() {
        return periscopeLayout;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mStartTime = System.currentTimeMillis();
        setContentView(R.layout.ksyun_activity_live_player);
        LogUtil.d("LogUtil", "after setContentView time = " + (System.currentTimeMillis() - mStartTime));
        // Keeps the display awake while the stream plays.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        initData();
        LogUtil.d("LogUtil", "after initData time = " + (System.currentTimeMillis() - mStartTime));
        initWidget();
        LogUtil.d("LogUtil", "after initWidget time = " + (System.currentTimeMillis() - mStartTime));
        initRoom();
        LogUtil.d("LogUtil", "after initRoom time = " + (System.currentTimeMillis() - mStartTime));
        initPlayer();
        LogUtil.d("LogUtil", "after initPlayer time = " + (System.currentTimeMillis() - mStartTime));
        initGift();
        LogUtil.d("LogUtil", "after initGift time = " + (System.currentTimeMillis() - mStartTime));
        LogUtil.d("LogUtil", "after onSystemMessageRuleArrival time = " + (System.currentTimeMillis() - mStartTime));
        initDamuaku();
        onSystemMessageRuleArrival();
    }

    private void initData() {
        // If there are no extras, the fields keep their defaults: a room id of 0, a null push URL
        // and an open id of 0. With no push URL, the stream URL has to come from the room join.
        mBundle = getIntent().getExtras();
        if (mBundle != null) {
            mRoomId = mBundle.getInt("KEY_ROOM_ID");
            mAnchorUrl = mBundle.getString("KEY_ANCHOR_URL");
            mRoomUserNum = mBundle.getInt("KEY_ROOM_USER_NUM");
            mPushUrl = mBundle.getString("KEY_PUSH_STREAM_URL");
            mOpenId = mBundle.getInt("KEY_ANCHOR_OPEN_ID");
        }
        UserInfoManager.refreshUserData();
    }

    private void initWidget() {
        // The fragments are declared in the layout and found by id. The casts need the layout to
        // hold exactly these fragment classes.
        mTopFragment = (LivePlayerTopFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_top);
        mMediumFragment = (LivePlayerMediumFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_medium);
        // mBottomFragment, periscopeLayout and the presenters assigned below are not declared in
        // this class, so they are fields of the base class.
        mBottomFragment = (LivePlayerBottomFragmentSwitcher) getSupportFragmentManager().findFragmentById(R.id.fragment_bottom);

        mBottomFragment.setLiveRoomType(1);
        mTopFragment.setRoomType(1);
        mTopFragment.setPassRoomInfo(mBundle);

        rootView = (RelativeLayout) findViewById(R.id.rl);
        periscopeLayout = (PeriscopeLayout) findViewById(R.id.periscope);
        dragLayout = (UIDraggerLayout) findViewById(R.id.drag_layout);
        dragLayout.setSingleTapListener(this);
        tv_date = (TextView) findViewById(R.id.dd_date);

        // The loading pager starts sliding at once and keeps going until stopShowLoading hides it.
        mAutoPager = (AutoPager) findViewById(R.id.auto_pager);
        mAdapter = new AutoPagerAdapter(getSupportFragmentManager());
        mAutoPager.setAdapter(mAdapter);
        mAutoPager.setScrollDuration(AUTO_SLIDE_DURATION);

        mAutoPager.startSlideShow();

        // Shows the device date, formatted year-month-day with the Chinese locale. It is set once
        // here and never refreshed.
        SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        String date = sDateFormat.format(new java.util.Date());
        tv_date.setText(date);

        tv_ddid = (TextView) findViewById(R.id.tv_ddid);
        // The open id is joined straight onto the label string with no separator. For example, an
        // id of 12345 gives the label text followed by 12345.
        tv_ddid.setText(getResources().getString(R.string.activity_live_player_ddid) +mOpenId);

        ll_ddid_layout = (LinearLayout) findViewById(R.id.ddid_layout);
        mLiveOver = (ImageView) findViewById(R.id.iv_liveover);

    }

    private void initRoom() {
        mRoomApi = new RoomApi();
        // The room presenter gets all three fragments and a RoomInfo holding mRoomId, so every
        // room update to the UI goes through it.
        mRoomPresenter = new RoomPresenter(this, mTopFragment, mMediumFragment, mBottomFragment, mRoomApi, new RoomInfo(mRoomId));
        mLiveOver.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The leave button does not finish the activity directly; the presenter decides
                // how the leave happens.
                mRoomPresenter.onLeaveClicked();
            }
        });
    }

    private void initPlayer() {
        PhoneLiveMediaPlayerTextureView mTextureVideoView = (PhoneLiveMediaPlayerTextureView) findViewById(R.id.textureView);
        mPlayerPresenter = new PlayerPresenter(this);
        // The status listener is registered before init, so any player status callback raised
        // during init already reaches this activity.
        mPlayerPresenter.setPlayerStatusListener(this);
        mPlayerPresenter.init(this, mTextureVideoView);
        // The bottom fragment shares this player presenter so its controls act on the same player.
        mBottomFragment.setPlayerPresenter(mPlayerPresenter);
    }

    private void initGift() {
        mGiftPresenter = new GiftPresenter(this, mTopFragment, mBottomFragment);
    }

    private void initDamuaku() {
        damuakuPresenter = new DamuakuPresenter(this);
    }


    @Override
    protected void onResume() {
        super.onResume();
        mPlayerPresenter.onResume();
        // A reconnect put off while in the background runs here once. The flag is then cleared so
        // the next resume does not repeat it.
        if (mIsNeedReconnectRoom) {
            reconnectRoom();
            mIsNeedReconnectRoom = false;
        }
        MobclickAgent.onPageStart(TAG);
        MobclickAgent.onResume(this);
        // The flag is not cleared here, but liveOver finishes the activity, so this runs at most
        // on the resume that follows the end.
        if (mIsNeedToShowLiveOver) {
            liveOver();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        mPlayerPresenter.onPause();
        MobclickAgent.onPageEnd(TAG);
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Room events are switched off before the pager is reset and the join is flagged as
        // canceled, and the player is destroyed last.
        setEnableRoomEvent(false);
        mAutoPager.reset();
        mRoomPresenter.setJoinRoomCanceled(true);
        mPlayerPresenter.onDestroy();
    }

    @Override
    protected void onShowNetworkConnectUI() {
        // Reconnects only when the app is in the foreground. Otherwise it sets
        // mIsNeedReconnectRoom so onResume does it later.
        if (Utils.isAppForeGround(KsyunLiveClient.sApplicationContext)) {
            reconnectRoom();
        } else {
            mIsNeedReconnectRoom = true;
        }
    }

    private void reconnectRoom() {
        // If the IM connection is down, the whole room is rejoined and mIsNeedRemoteUrlPlay is set
        // so the URL from the new join restarts playback. If it is still up, only the player
        // reconnects. With no network, a snackbar is shown for 3500 and nothing else happens.
        if (ConnectionUtil.isNetworkConnected(KsyunLiveClient.sApplicationContext)) {
            if (!mRoomPresenter.isConnectedRongIM) {
                mRoomPresenter.doJoinRoomAction(mRoomId);
                mIsNeedRemoteUrlPlay = true;
            } else {
                mPlayerPresenter.reconnect();
            }
        } else {
            KsyunTopSnackBar.make(KsyunLiveClient.sApplicationContext, getResources().getString(R.string.network_no_net), 3500).show();
        }
    }

    @Override
    protected void onShowNetworkDisconnectUI() {
        TopSnakeBarUtil.showSnakeBar(getResources().getString(R.string.no_network_hint), findViewById(android.R.id.content));
    }

    @Override
    protected void onWatcherJoinOrLeaveArrival(STRoomInOutMsg msg) {
        mRoomPresenter.onWatcherJoinOrLeaveArrival(msg);
    }


    @Override
    protected void onRoomMessageArrival(STRoomBroadCastMsg msg) {
        mRoomPresenter.onRoomMessageArrival(msg);
    }

    protected void onSystemMessageRuleArrival() {
        mRoomPresenter.onSystemMessageRuleArrival();
    }

    @Override
    protected void onFollowRoomOwnerArrival(STRelationMsg msg) {
        mRoomPresenter.onFollowRoomOwnerArrival(msg);
    }

    @Override
    protected void onSystemMessageArrival(STSystemMsg msg) {
        mRoomPresenter.onSystemMessageArrival(msg);
    }

    @Override
    protected void onCloudTicketNumberArrival(STGainNumMsg msg) {
        mRoomPresenter.onCloudTicketNumberArrival(msg.getNum());
    }

    @Override
    protected void onWatchNumberArrival(STAudienceNumMsg msg) {
        mRoomPresenter.onWatchNumberArrival(msg);
    }

    @Override
    protected void onNewWatcherListArrival(List<RoomUserInfo> mAudienceList) {
        mRoomPresenter.onNewWatcherListArrival(mAudienceList);
    }

    @Override
    protected void onLevelChangeArrival(STAnchorManLevelMsg msg) {
        mRoomPresenter.onLevelChangeArrival(msg);
    }

    @Override
    protected void onFavouriteArrival(STClickLikeMsg msg) {
        mRoomPresenter.onFavouriteArrival(msg);
    }

    @Override
    protected void onEndLiveMsg(STEndLiveMsg msg) {
        mRoomPresenter.onEndLiveMsg(msg);
    }


    @Override
    protected void onCommentArrival(STCommentMsg msg) {
        super.onCommentArrival(msg);
        // Every comment still reaches the base handler, but comments whose present type is 2 are
        // not passed on to the room presenter.
        if (msg.getPresentType() != 2) {
            mRoomPresenter.onCommentArrival(msg);
        }
    }


    @Override
    protected void onGiftCommentArrival(STGiftMsg msg) {
        mRoomPresenter.onGiftCommentArrival(msg);
    }

    /**
     * 播放View初始化完毕
     */
    @Override
    public void onTextureViewPrepareReady() {
        LogUtil.d("LogUtil", "on Ksy onTextureViewPrepareReady time = " + (System.currentTimeMillis() - mStartTime));
        if (!TextUtils.isEmpty(mPushUrl)) {
            mPlayerPresenter.setVideoUrl(mPushUrl);
        } else {
            mIsNeedRemoteUrlPlay = true;
        }
        if (ConnectionUtil.isNetworkConnected(KsyunLiveClient.sApplicationContext)) {
            mRoomPresenter.doJoinRoomAction(mRoomId);
        } else {
            KsyunTopSnackBar.make(KsyunLiveClient.sApplicationContext, getResources().getString(R.string.network_no_net), 3500).show();
        }
    }

    @Override
    public void onRoomPrepareReady(String playUrl) {
        LogUtil.d("LogUtil", "onRoomPrepareReady time = " + (System.currentTimeMillis() - mStartTime));
        if (mIsNeedRemoteUrlPlay) {
            mPlayerPresenter.setVideoUrl(playUrl);
            mIsNeedRemoteUrlPlay = false;
        }
        setEnableRoomEvent(true);
    }

    @Override
    public void onRoomPrepareFailure(KsvcHttpError ksvcHttpError) {
        String mErrorMsg = getResources().getString(R.string.activity_live_player_room_prepare_failure);
        // A null error skips the switch and keeps the generic text.
        if (ksvcHttpError != null) {
            // Only a missing response gets its own message. Other codes and a null error show the
            // generic failure text.
            switch (ksvcHttpError.code) {
                case KsvcHttpUtil.CODE_NO_RESPONSE:
                    mErrorMsg = getResources().getString(R.string.activity_live_player_room_prepare_failure_reason_socket_invalid);
                    break;
                default:
                    break;
            }
        }
        TopSnakeBarUtil.showSnakeBar(mErrorMsg, findViewById(android.R.id.content));
    }

    @Override
    public void onLeaveRoom() {
        // Leaves the room through the presenter before closing the screen.
        mRoomPresenter.doLeaveRoomAction(mRoomId, true);
        finish();
    }

    @Override
    public void jumpToChargeActivity() {

    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    public void onRoomOwnerLeave(EndLiveResponse endLiveResponse) {
        // Stored so that liveOver, whether it runs now or from onResume, can pass the response to
        // the next screen.
        this.endLiveResponse = endLiveResponse;
        // The live-over screen opens at once only if the app is in the foreground and this
        // activity is on top of the first running task. Otherwise it waits for onResume.
        if (Utils.isAppForeGround(KsyunLiveClient.sApplicationContext) && isTopActivity()) {
            liveOver();
        } else {
            mIsNeedToShowLiveOver = true;
        }
    }

    private boolean isTopActivity() {
        // Asks for one running task and checks whether its top activity's class name contains TAG,
        // which is this class's simple name. Any class name holding that text counts as a match.
        // An empty or null task list gives false.
        boolean isTop = false;
        ActivityManager am = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> runningTaskInfos = am.getRunningTasks(1);
        if (runningTaskInfos != null && !runningTaskInfos.isEmpty()) {
            ComponentName cn = runningTaskInfos.get(0).topActivity;
            if (cn.getClassName().contains(TAG)) {
                isTop = true;
            }
        }
        return isTop;
    }

    public void liveOver() {
        // Sends the stored end response, the player end type, the room id and the open id to
        // LiveOverActivity. It then finishes, so going back does not return to this room.
        Intent intent = new Intent(this, LiveOverActivity.class);
        intent.putExtra("KEY_OVER_LIVE", endLiveResponse);
        intent.putExtra("KEY_END_TYPE", RoomPresenter.END_TYPE_PLAYER);
        intent.putExtra("KEY_ROOM_ID", mRoomId);
        intent.putExtra("KEY_OPEN_ID", mOpenId);
        startActivity(intent);
        finish();
    }

    @Override
    public void addHeart() {
        // Adds one heart to the floating periscope animation.
        periscopeLayout.addHeart();
    }

    @Override
    public void hideKeyboard() {
        Utils.hiddenKeyBoard(this);
    }

    @Override
    public void setLiveOverVisible() {
        mLiveOver.setVisibility(View.VISIBLE);
        mLiveOver.setClickable(true);
    }

    @Override
    public void setLiveOverGone() {
        // Uses INVISIBLE rather than GONE, so the button keeps its place in the layout and cannot
        // be clicked.
        mLiveOver.setVisibility(View.INVISIBLE);
        mLiveOver.setClickable(false);
    }


    @Override
    public void onBackPressed() {
        // The presenter handles the back action instead of the default finish.
        mRoomPresenter.leaveRoom();
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes the back key and asks the player presenter to end the live. Every other key
        // returns false without calling the superclass handler.
        boolean handle = false;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                mPlayerPresenter.onEndLive();
                handle = true;
                break;
        }
        return handle;
    }

    @Override
    public void showEndLiveDialog() {
        // Cancel only closes the dialog. Confirm leaves the room and finishes the activity.
        new AlertDialog.Builder(this).setCancelable(true).setTitle(getResources().getString(R.string.activity_live_player_exit_hint)).setNegativeButton(getResources().getString(R.string.activity_live_player_cancel_hint), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface arg0, int arg1) {
            }
        }).setPositiveButton(getResources().getString(R.string.activity_live_player_confirm_hint), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface arg0, int arg1) {
                mRoomPresenter.doLeaveRoomAction(mRoomId, true);
                finish();
            }
        }).show();
    }

    @Override
    public void onTextureRestart() {
        // A texture restart counts as playback coming back, so the loading pager is hidden and the
        // presenter's come-back loading flag is cleared.
        stopShowLoading();
        mRoomPresenter.setNeedComeBackLoading(false);
    }

    @Override
    public void onSingleTap() {
        // Single taps from the drag layout are forwarded to the room presenter.
        mRoomPresenter.onRoomSingleTap();
    }

    @Override
    public void onDateUpward() {
        // Slides the DDID and date block up 140 pixels over 400 ms. onDateDownward plays the same
        // move in reverse.
        ObjectAnimator animator = ObjectAnimator.ofFloat(ll_ddid_layout, "translationY", 0, -140);
        animator.setDuration(400);
        animator.start();
    }

    @Override
    public void onDateDownward() {
        ObjectAnimator animator = ObjectAnimator.ofFloat(ll_ddid_layout, "translationY", -140, 0);
        animator.setDuration(400);
        animator.start();
    }

    @Override
    public void onPlayerFirstVideoFrame() {
        // The first decoded frame ends the loading state: the pager stops and hides, and the
        // texture view becomes visible.
        LogUtil.d("LogUtil", " on Ksy onPlayerFirstVideoFrame time = " + (System.currentTimeMillis() - mStartTime));
        stopShowLoading();
        mPlayerPresenter.setTextureViewVisibility(View.VISIBLE);
    }

    private void stopShowLoading() {
        // The slideshow stops before the pager is hidden, so it does not keep paging while out of
        // view.
        mAutoPager.stopSlideShow();
        mAutoPager.setVisibility(View.GONE);
    }

    private void beginShowLoading() {
        // The reverse of stopShowLoading: it shows the pager and restarts its slideshow.
        mAutoPager.setVisibility(View.VISIBLE);
        mAutoPager.startSlideShow();
    }

    @Override
    public void onPlayerError() {
        // Shows a stream error snackbar and logs the error; no retry starts from here.
        KsyunTopSnackBar.make(KsyunLiveClient.sApplicationContext, getResources().getString(R.string.ksyun_player_stream_error), 3500).show();
        LogUtil.d("LogUtil", "on ksy onPlayerError");
    }

    @Override
    public void onPlayerConnectionStatus(KSYMediaMeta mediaMeta) {
        // When player metadata is present, logs the DNS, HTTP connect and first-data timings.
        if (mediaMeta != null) {
            LogUtil.d("LogUtil", "onPlayerConnectionStatus Dns Parse cost = " + mediaMeta.mAnalyzeDnsTime);
            LogUtil.d("LogUtil", "onPlayerConnectionStatus Http Connection cost = " + mediaMeta.mHttpConnectTime);
            LogUtil.d("LogUtil", "onPlayerConnectionStatus First Data cost = " + mediaMeta.mHttpFirstDataTime);
        }
    }

    @Override
    public void onPlayerPrepared() {
        // Logs how long after onCreate the player reported it was prepared.
        LogUtil.d("LogUtil", "on ksy onPlayerPrepared time = " + (System.currentTimeMillis() - mStartTime));
    }

    @Override
    public void onPlayerFirstAudioFrame() {
        LogUtil.d("LogUtil", "metadata, onPlayerFirstAudioFrame time = " + (System.currentTimeMillis() - mStartTime));
    }
}
