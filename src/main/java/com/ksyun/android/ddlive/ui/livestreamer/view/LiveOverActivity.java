/*
 * Shows the end-of-broadcast screen in one of two modes, picked by the end type read from the
 * launching intent: a streamer summary or a viewer recap with a follow button. onCreate reads the
 * EndLiveResponse, the end type and the room and open ids, then lays out widgets for that mode. A
 * LiveOverPresenter is built only when the response is present, and it calls back through the
 * contract view methods to fill counts, toggle loading and report follow state. Share icons go
 * through Utils.sharaToSocial with one shared listener, whose errors are posted to a Handler that
 * picks a message and shows a top snackbar.
 */
package com.ksyun.android.ddlive.ui.livestreamer.view;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;
import cn.sharesdk.wechat.utils.WechatClientNotExistException;
import cn.sharesdk.wechat.utils.WechatTimelineNotSupportedException;

import com.ksyun.android.ddlive.R;
import com.ksyun.android.ddlive.base.activity.BaseNetActivity;
import com.ksyun.android.ddlive.bean.business.UserInfo;
import com.ksyun.android.ddlive.bean.dao.UserInfoManager;
import com.ksyun.android.ddlive.bean.protocol.response.EndLiveResponse;
import com.ksyun.android.ddlive.sdk.KsyunLiveClient;
import com.ksyun.android.ddlive.ui.liveplayer.presenter.RoomPresenter;
import com.ksyun.android.ddlive.ui.livestreamer.contract.LiveOverContract;
import com.ksyun.android.ddlive.ui.livestreamer.presenter.LiveOverPresenter;
import com.ksyun.android.ddlive.ui.widget.topsnackbar.KsyunTopSnackBar;
import com.ksyun.android.ddlive.utils.Utils;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

/**
 * <p>
 * 开播结束Activity
 * </p>
 * 1.主播结束开播，Type为1.显示本场开播信息以及分享的布局。
 * 2.用户退出开播,Type为0.显示本场开播信息，关注以及分享的布局。
 */
public class LiveOverActivity extends BaseNetActivity implements LiveOverContract.View, View.OnClickListener {
    
    /**
     * Used as the Umeng page name in onResume and onPause, so page start and end events match.
     */
    private static final String TAG = LiveOverActivity.class.getSimpleName();
    //界面显示内容
    private TextView mTv_viewer_num;
    private TextView mTv_charm_value;
    private Button mBack_home_btn, mFollow_btn;
    private LinearLayout ll_watchNumber, ll_middleLayout;
    private TextView tv_watchNumber;
    //分享到微信和朋友圈等图标
    private ImageView mFriends;
    private ImageView mQQ;
    private ImageView mWeChat;
    private ImageView mSina;
    private ImageView mQQZone;
    
    /**
     * In viewer mode this comes from KEY_ROOM_ID, defaulting to 1; in streamer mode it comes from
     * anchor_roomid, or stays 0 when there are no extras. It is used both for leaving the room and
     * for building share content.
     */
    private int mRoomId;
    /**
     * Set only in viewer mode, defaulting to 1; in streamer mode it stays 0, where the follow
     * button is hidden.
     */
    private int mOpenId;
    
    /**
     * Null when the intent lacks KEY_OVER_LIVE; the presenter is then never created.
     */
    private EndLiveResponse mOverLive;
    private int mType;
    /**
     * Follow state of the viewer toward the streamer; it stays false until isUserRelated reports a
     * result.
     */
    private boolean mIsRelated;
    private LiveOverPresenter mLiveOverPresenter;
    
    /**
     * Values for msg.what; the listener below sends only SHARE_FAIL, and the handler handles only
     * that case.
     */
    private final int SHARE_SUCCESS = 1;
    private final int SHARE_FAIL = 2;
    private final int SHARE_CANCEL = 3;
    /**
     * Handler() with no Looper argument binds to the looper of the thread that creates the
     * activity; onError posts here instead of showing the snackbar itself.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SHARE_FAIL:
                    // An empty string means no snackbar is shown; the duplicate-publication branch
                    // deliberately leaves it empty.
                    String failtext = "";
                    if (msg.obj instanceof WechatClientNotExistException) {//微信未安装
                        failtext = KsyunLiveClient.sApplicationContext
                                .getString(R.string.wechat_client_inavailable);
                    } else if (msg.obj instanceof WechatTimelineNotSupportedException) {//低版本的微信,无法分享到朋友圈
                        failtext = KsyunLiveClient.sApplicationContext
                                .getString(R.string.wechat_client_inavailable);
                    } else if (msg.obj instanceof Throwable
                            && msg.obj.toString().contains("prevent duplicate publication")) {
                        //分享重复(相同内容时会引起此问题),不显示提示文字
                    } else {
                        if (msg.obj.toString().contains("error")) {
                            failtext = KsyunLiveClient.sApplicationContext.getString(R.string.share_failed_error);
                        } else {
                            failtext = KsyunLiveClient.sApplicationContext.getString(R.string.share_failed_error);
                        }
                    }
                    // For example, a repeated share whose error text contains "prevent duplicate
                    // publication" skips this, so the user sees nothing; any other failure shows a
                    // snackbar for 3500 ms.
                    if (!failtext.isEmpty()) {
                        KsyunTopSnackBar.make(KsyunLiveClient.sApplicationContext, failtext, 3500)
                                .show();
                    }
                    
                    break;
            }
            
        }
    };
    private MyPlatformActionListener myPlatformActionListener;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ksyun_activity_live_over);
        
        // The end-of-live summary passed by the launcher; it may be null.
        mOverLive = getIntent().getParcelableExtra("KEY_OVER_LIVE");
        // A missing end type is treated as the streamer case.
        mType = getIntent().getIntExtra("KEY_END_TYPE", RoomPresenter.END_TYPE_STREAMER);
        if (mType == RoomPresenter.END_TYPE_PLAYER) {//显示课程回顾
            mRoomId = getIntent().getIntExtra("KEY_ROOM_ID", 1);
            mOpenId = getIntent().getIntExtra("KEY_OPEN_ID", 1);
        } else {
            // getExtras can return null, so it is checked before reading anchor_roomid.
            if (getIntent().getExtras() != null) {
                mRoomId = getIntent().getExtras().getInt("anchor_roomid");
            }
        }
        // Widgets are looked up first, so that the views exist before the presenter or
        // queryRelation can write into them.
        initWidget();
        if (mOverLive != null) {
            initPresenter();
            //用户在课程回顾界面,默认查询是否关注主播了
            if (mType == RoomPresenter.END_TYPE_PLAYER) {
                // The answer comes back through isUserRelated, which sets mIsRelated and the
                // follow label.
                mLiveOverPresenter.queryRelation(mOpenId);
            }
        }
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(TAG);
        MobclickAgent.onResume(this);
    }
    
    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(TAG);
        MobclickAgent.onPause(this);
    }
    
    /**
     * Connectivity changes cause no visible change on this screen.
     */
    @Override
    protected void onShowNetworkConnectUI() {
    
    }
    
    @Override
    protected void onShowNetworkDisconnectUI() {
    
    }
    
    /**
     * 初始化控制层对象
     */
    private void initPresenter() {
        mLiveOverPresenter = new LiveOverPresenter(LiveOverActivity.this, mOverLive);
    }
    
    /**
     * 初始化Widget和绑定监听器
     */
    private void initWidget() {
        mTv_viewer_num = (TextView) findViewById(R.id.tv_viewer_num);
        mTv_charm_value = (TextView) findViewById(R.id.tv_charm_value);
        mBack_home_btn = (Button) findViewById(R.id.back_home_btn);
        mFollow_btn = (Button) findViewById(R.id.follow_btn);
        ll_watchNumber = (LinearLayout) findViewById(R.id.ll_watchNumber);
        ll_middleLayout = (LinearLayout) findViewById(R.id.ll_middleLayout);
        tv_watchNumber = (TextView) findViewById(R.id.tv_watchNumber);
        // Viewers get the watch count and the follow button. Streamers get the middle stats
        // layout, and the follow button is GONE so it takes no space, while the watch-number row
        // is only INVISIBLE and keeps its space.
        if (mType == RoomPresenter.END_TYPE_PLAYER) {
            ll_middleLayout.setVisibility(View.INVISIBLE);
            ll_watchNumber.setVisibility(View.VISIBLE);
            tv_watchNumber.setText(mOverLive.getViewerNum() + "人看过");
            mFollow_btn.setVisibility(View.VISIBLE);
        } else {
            ll_middleLayout.setVisibility(View.VISIBLE);
            ll_watchNumber.setVisibility(View.INVISIBLE);
            mFollow_btn.setVisibility(View.GONE);
        }
        mBack_home_btn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no end data there is no presenter, so the back button can only close the
                // screen.
                if (mOverLive == null) {
                    finish();
                } else {
                    if (mType == RoomPresenter.END_TYPE_PLAYER) {
                        // A viewer leaves the room through the presenter; a streamer is sent on
                        // through the presenter's navigation.
                        mLiveOverPresenter.doLeaveRoomAction(mRoomId);
                    } else {
                        mLiveOverPresenter.jumpToLiveMainActivity();
                    }
                }
            }
        });

        mFollow_btn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The presenter is null when mOverLive was missing, and then follow taps do
                // nothing.
                if (mLiveOverPresenter != null) {
                    // mIsRelated decides between unfollowing and following. Only isUserRelated
                    // updates it, so a second tap before the result arrives repeats the same
                    // request.
                    if (mIsRelated) {//已关注
                        mLiveOverPresenter.deleteRelation(mOpenId);
                    } else {
                        mLiveOverPresenter.createRelation(mOpenId);
                    }
                }
            }
        });
        
        mFriends = (ImageView) findViewById(R.id.iv_friends);
        mQQ = (ImageView) findViewById(R.id.iv_qq);
        mWeChat = (ImageView) findViewById(R.id.iv_wechat);
        mSina = (ImageView) findViewById(R.id.iv_sina);
        mQQZone = (ImageView) findViewById(R.id.iv_qqzone);
        
        // A single listener instance serves all five share targets.
        myPlatformActionListener = new MyPlatformActionListener();
        // Every share icon routes to this activity's onClick, which tells them apart by view id.
        mFriends.setOnClickListener(this);
        mQQ.setOnClickListener(this);
        mWeChat.setOnClickListener(this);
        mSina.setOnClickListener(this);
        mQQZone.setOnClickListener(this);
        
    }
    
    @Override
    public void setViewerNum(int viewerNum) {
        mTv_viewer_num.setText(String.valueOf(viewerNum));
    }
    
    @Override
    public void setCharmValue(int charmValue) {
        mTv_charm_value.setText(String.valueOf(charmValue));
    }
    
    @Override
    public void jumpToLiveMainActivity() {
        // Navigation back to the main screen is done by finishing this activity.
        finish();
    }
    
    @Override
    public void showLoading() {
        showProgressDialog(getResources().getString(R.string.activity_live_over_loading));
    }
    
    @Override
    public void hideLoading() {
        hideProgressDialog();
    }
    
    @Override
    public void showToast(String toast) {
    }
    
    @Override
    public void isUserRelated(boolean result) {
        // Stores the result so that the next follow tap sends the opposite request.
        mIsRelated = result;
        if (result) {
            mFollow_btn.setText("已关注");
        } else {
            mFollow_btn.setText("关注主播");
        }
    }
    
    @Override
    public void onClick(View v) {
        // The current user's name, avatar and id, together with mRoomId, make up the share
        // content, and each platform call passes the same trailing argument, 2.
        UserInfo userInfo = UserInfoManager.getUserInfo();
        int id = v.getId();
        if (id == R.id.iv_wechat) {
            Utils.sharaToSocial(userInfo.getUserName(), userInfo.getAvatarUrl(), mRoomId, userInfo.getUserId(),
                    Wechat.NAME, myPlatformActionListener, getApplicationContext(), 2);
        } else if (id == R.id.iv_friends) {
            Utils.sharaToSocial(userInfo.getUserName(), userInfo.getAvatarUrl(), mRoomId, userInfo.getUserId(),
                    WechatMoments.NAME, myPlatformActionListener, getApplicationContext(), 2);
        } else if (id == R.id.iv_qqzone) {
            Utils.sharaToSocial(userInfo.getUserName(), userInfo.getAvatarUrl(), mRoomId, userInfo.getUserId(),
                    QZone.NAME, myPlatformActionListener, getApplicationContext(), 2);
        } else if (id == R.id.iv_qq) {
            Utils.sharaToSocial(userInfo.getUserName(), userInfo.getAvatarUrl(), mRoomId, userInfo.getUserId(),
                    QQ.NAME, myPlatformActionListener, getApplicationContext(), 2);
        } else if (id == R.id.iv_sina) {
            Utils.sharaToSocial(userInfo.getUserName(), userInfo.getAvatarUrl(), mRoomId, userInfo.getUserId(),
                    SinaWeibo.NAME, myPlatformActionListener, getApplicationContext(), 2);
        }
    }
    
    /**
     * Only onError has an effect; completed and cancelled shares show nothing.
     */
    private class MyPlatformActionListener implements PlatformActionListener {
        
        @Override
        public void onComplete(Platform platform, int action, HashMap<String, Object> result) {
        }
        
        @Override
        public void onError(Platform platform, int action, Throwable throwable) {
            
            // obtainMessage takes a message from the pool. The action goes in arg1 and the
            // Throwable in obj, so that handleMessage can classify the error by type or by text.
            Message msg = handler.obtainMessage();
            msg.what = SHARE_FAIL;
            msg.arg1 = action;
            msg.obj = throwable;
            handler.sendMessage(msg);
        }
        
        @Override
        public void onCancel(Platform platform, int action) {
        }
        
    }
    
}
