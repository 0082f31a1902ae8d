/*
 * Runs the message hub with two entries, system messages and live messages. On setup, and again on
 * each push event posted to the event bus on the main thread, it asks the presenter to sync. The
 * presenter marks entries with new content by calling showSystemMessageView or
 * showLivingMessageView. Tapping an entry first resets its icon to the plain image, then asks the
 * presenter to navigate. The presenter calls back jumpToSystemMesage or jumpToLiveMessage, which
 * open SystemOrLiveMessageActivity with the matching MESSAGE_TYPE extra.
 */
package com.ksyun.android.ddlive.ui.mainpage.view.maintab;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ksyun.android.ddlive.R;
import com.ksyun.android.ddlive.base.activity.BaseActivity;
import com.ksyun.android.ddlive.eventbus.KsyunEventBus;
import com.ksyun.android.ddlive.protocol.apiImp.HomePageApi;
import com.ksyun.android.ddlive.ui.mainpage.contract.HomePageMessageContract;
import com.ksyun.android.ddlive.ui.mainpage.presenter.HomePageMessagePresenter;
import com.umeng.analytics.MobclickAgent;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HomePageMessageActivity extends BaseActivity implements View.OnClickListener,HomePageMessageContract.View {
    private static final String TAG = HomePageMessageActivity.class.getSimpleName();
    /**
     * MESSAGE_SYSTEM and MESSAGE_LIVE are the values put under MESSAGE_TYPE to tell
     * SystemOrLiveMessageActivity which list to show.
     */
    public static final int MESSAGE_SYSTEM = 1;//系统消息
    public static final int MESSAGE_LIVE = 2;//直播消息
    public static final String MESSAGE_TYPE = "MessageType";//消息类型
    private LinearLayout mSystemMessge;
    private LinearLayout mLiveMessage;
    private ImageView mSystem_message_icon;
    private ImageView mLiving_message_icon;
    private ImageButton mBtnLeft;
    private TextView mTitle;
    private HomePageMessagePresenter mPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ksyun_activity_homepagemessage);
        initTitle();
        setupViews();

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

    private void initTitle() {
        mTitle = (TextView) findViewById(R.id.title);
        mBtnLeft = (ImageButton) findViewById(R.id.left_btn);
        mTitle.setText("消息");
        mBtnLeft.setOnClickListener(this);
    }

    private void setupViews() {
        HomePageApi mIHomePageApi = new HomePageApi();
        mPresenter = new HomePageMessagePresenter(this,mIHomePageApi);
        // The sync is requested before the icon views below are looked up, so its show callbacks
        // must arrive after this method returns or the icons are still null.
        mPresenter.getSyncMessage();
        mSystemMessge = (LinearLayout) findViewById(R.id.ll_system_message);
        mSystemMessge.setOnClickListener(this);
        mLiveMessage = (LinearLayout) findViewById(R.id.ll_live_message);
        mLiveMessage.setOnClickListener(this);
        mSystem_message_icon = (ImageView) findViewById(R.id.iv_system_message_icon);
        mLiving_message_icon = (ImageView) findViewById(R.id.iv_living_message_icon);
    }

    /** A push that arrives while this screen is open is fetched and marks its list. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(KsyunEventBus.EventPushMessage event) {
        mPresenter.getSyncMessage();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ll_system_message) {
            // Resetting the icon before navigating clears the new-message mark for the list being
            // opened.
            mSystem_message_icon.setBackgroundResource(R.mipmap.ksyun_system_message_icon);
            mPresenter.jumpToSystemMesage();
        } else if (id == R.id.ll_live_message) {
            mLiving_message_icon.setBackgroundResource(R.mipmap.ksyun_live_message_icon);
            mPresenter.jumpToLiveMessage();
        } else if (id == R.id.left_btn) {
            finish();
        }
    }

    @Override
    public void jumpToSystemMesage() {
        Intent intent = new Intent(HomePageMessageActivity.this, SystemOrLiveMessageActivity.class);
        // The message type travels as an int extra; the other entry sends MESSAGE_LIVE under the
        // same key.
        intent.putExtra(MESSAGE_TYPE, MESSAGE_SYSTEM);//传入消息类型
        startActivity(intent);
    }

    @Override
    public void jumpToLiveMessage() {
        Intent intent = new Intent(HomePageMessageActivity.this, SystemOrLiveMessageActivity.class);
        intent.putExtra(MESSAGE_TYPE, MESSAGE_LIVE);//传入消息类型
        startActivity(intent);
    }



    @Override
    public void showLivingMessageView() {
        // The marked icon stays until the user taps the entry, because no other code path here
        // resets it.
        mLiving_message_icon.setBackgroundResource(R.mipmap.ksyun_icon_living_message);
    }

    @Override
    public void showSystemMessageView() {
        mSystem_message_icon.setBackgroundResource(R.mipmap.ksyun_icon_system_message);
    }
}
