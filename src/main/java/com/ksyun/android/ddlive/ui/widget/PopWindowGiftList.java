/*
 * Shows a live room's gift panel as a popup: it displays the user's diamond balance, sends the
 * chosen gift through the room activity's GiftPresenter, and runs a combo mode for repeat sends.
 * Callers pick the gift from outside through setGiftListPositionId and setCanSendOrNot, and every
 * send looks that index up in UserInfoManager's gift list. If a sent gift allows continued
 * sending, a 9-second TimeCount swaps the send button for the combo area. Each combo tap sends
 * again with a rising sequence number and restarts the timer, and when the timer ends the plain
 * send button comes back. The popup registers with EventBus at construction, unregisters on
 * dismiss, and takes balance-refresh events on the main thread.
 */
package com.ksyun.android.ddlive.ui.widget;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.CountDownTimer;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ksyun.android.ddlive.R;
import com.ksyun.android.ddlive.base.activity.BaseRoomActivity;
import com.ksyun.android.ddlive.bean.business.GiftItem;
import com.ksyun.android.ddlive.bean.dao.UserInfoManager;
import com.ksyun.android.ddlive.eventbus.KsyunEventBus;
import com.ksyun.android.ddlive.gift.adapter.GiftViewPagerAdapter;
import com.ksyun.android.ddlive.log.LogUtil;
import com.ksyun.android.ddlive.sdk.KsyunLiveClient;
import com.ksyun.android.ddlive.ui.liveplayer.presenter.GiftPresenter;
import com.ksyun.android.ddlive.ui.mainpage.view.myinfo.MyAccountActivity;
import com.ksyun.android.ddlive.ui.widget.topsnackbar.KsyunTopSnackBar;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PopWindowGiftList extends PopupWindow implements View.OnClickListener, ViewPager.OnPageChangeListener {
    private static boolean lianOrNot = true;
    private TextView mTv_cancel;
    private TextView mTv_confirm;
    private TextView mTv_recharge;
    private RecyclerView mRecycleView;
    private GiftListPopupAdapter mAdapter;
    private OnPopWindowGiftListListener listener;
    private GiftPresenter mGiftPresenter;
    private Context mContext;
    private View mMediaView;
    private LinearLayout mLayout;
    private ImageView mIvDiamond;
    private Button mBtnRecharge;
    private TextView tv_money;
    private View mPopView;
    private View page1, page2, page3;
    /**
     * Holds the page views handed to GiftViewPagerAdapter; initViewPager fills it.
     */
    private List pageList;
    private Button sendGift;
    //礼物点击事件
    private GiftItem giftItem = null;
    //礼物连发计时
    private TimeCount time;
    private RelativeLayout gift_lianfa;
    private TextView gift_lianfa_time;
    private ImageView gift_sender_kind;
    /**
     * Receiver id passed with every gift this panel sends.
     */
    private int roomOwnerOpenid;
    private SimpleDraweeView gift_sender_headimage;
    private ViewPager giftViewPager;
    private Drawable[] drawables;
    private GiftViewPagerAdapter giftViewPagerAdapter;


    public interface OnPopWindowGiftListListener {
        void onConfirm();

        void onCancel();
    }

    /**
     * The context must be a BaseRoomActivity, because the GiftPresenter used for every send is
     * taken from it below.
     */
    public PopWindowGiftList(BaseRoomActivity context, OnPopWindowGiftListListener listener, int roomOwnerOpenid) {
        super(context);
        this.listener = listener;
        mContext = context;
        this.roomOwnerOpenid = roomOwnerOpenid;
        LayoutInflater layoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mPopView = layoutInflater.inflate(R.layout.ksyun_pop_gift_list_dailianfa, null);
        // This layout is inflated only so gift_sender_kind can be looked up in it; it is not the
        // content of this popup.
        mMediaView = layoutInflater.inflate(R.layout.ksyun_fragment_live_player_medium, null);
        mLayout = (LinearLayout) mPopView.findViewById(R.id.diamond_area);
        mIvDiamond = (ImageView) mPopView.findViewById(R.id.iv_diamond);
        mBtnRecharge = (Button) mPopView.findViewById(R.id.btn_show_recharge_page);
        giftViewPager = (ViewPager) mPopView.findViewById(R.id.gift_viewpager);
        setContentView(mPopView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        mGiftPresenter = ((BaseRoomActivity) mContext).getGiftPresenter();
        mTv_recharge = (TextView) mPopView.findViewById(R.id.tv_gift_recharge);
        sendGift = (Button) mPopView.findViewById(R.id.btn_send_gift);
        gift_lianfa = (RelativeLayout) mPopView.findViewById(R.id.rel_gift_lianfa);
        gift_lianfa_time = (TextView) mPopView.findViewById(R.id.gift_lianfa_time);
        gift_sender_kind = (ImageView) mMediaView.findViewById(R.id.gift_sender_kind);
        tv_money = (TextView) mPopView.findViewById(R.id.tv_amount_of_diamond);
        //连发9秒计时
        time = new TimeCount(9000, 1000);
        mLayout.setOnClickListener(this);
        mIvDiamond.setOnClickListener(this);
        mBtnRecharge.setOnClickListener(this);
        tv_money.setOnClickListener(this);
        mTv_recharge.setOnClickListener(this);
        sendGift.setOnClickListener(this);
        gift_lianfa.setOnClickListener(this);

        initViewPager();
        // Not focusable, so the activity underneath keeps key focus while the panel is open.
        setFocusable(false);
        setOutsideTouchable(true);
        setAnimationStyle(R.style.mypopwindow_anim_style);
        // 实例化一个ColorDrawable颜色为透明
        ColorDrawable dw = new ColorDrawable(0);
        // 设置弹出窗体的背景
        setBackgroundDrawable(dw);
        // 点击外边取消
        mPopView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Touches on the root view above the top edge of pop_gift_list_f count as outside
                // the panel and dismiss it when the finger lifts.
                int height = mPopView.findViewById(R.id.pop_gift_list_f).getTop();
                int y = (int) event.getY();  //点击位置的y坐标

                if (event.getAction() == MotionEvent.ACTION_UP) {  //手指抬起
                    if (y < height) {  //点击区域位于popupWindow之上
                        dismiss();
                    }
                }
                return true;  //拦截事件使其不向下传递
            }
        });
        // A PopupWindow keeps only one dismiss listener, so this replaces the one set in
        // initViewPager and unregisters too.
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                EventBus.getDefault().unregister(PopWindowGiftList.this);
            }
        });
    }


    /**
     * 初始化礼物翻页
     */
    private void initViewPager() {
        LayoutInflater lf = LayoutInflater.from(mContext);
        // The page count is fixed at 1, so the pager gets exactly one page view.
        int page = 1;
        pageList = new ArrayList();
        for (int i = 0; i < page; i++) {
            View pageView = lf.inflate(R.layout.ksyun_gift_list_page2, null);
            pageList.add(pageView);
        }
        giftViewPagerAdapter = new GiftViewPagerAdapter(pageList, mContext, this);
        giftViewPager.setAdapter(giftViewPagerAdapter);
        // Shows the current balance at once instead of waiting for the first refresh event.
        refreshMoney();

        // onEvent receives balance updates only while this registration lasts; the dismiss
        // listener set in the constructor undoes it.
        EventBus.getDefault().register(this);
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                EventBus.getDefault().unregister(PopWindowGiftList.this);
            }
        });
    }


    @Override
    public void onClick(View v) {
        // Five views (label, icon, button, amount and the area around them) all lead to the
        // account screen; the other two ids handle the first send and the combo sends.
        int id = v.getId();
        if (id == R.id.tv_gift_recharge
                || id == R.id.iv_diamond
                || id == R.id.btn_show_recharge_page
                || id == R.id.tv_amount_of_diamond
                || id == R.id.diamond_area) {
            switchToMyAccount();
        } else if (id == R.id.btn_send_gift) {
            // Nothing is sent until setCanSendOrNot(true) has been called; the user gets a 3500 ms
            // top snack bar prompt instead.
            if (!canSendOrNot) {
                KsyunTopSnackBar.make(KsyunLiveClient.sApplicationContext
                        , mContext.getResources().getString(R.string.gift_pop_choose)
                        , 3500).show();
                return;
            }
            if (giftItem != null) {
                LogUtil.i("gift", canSendOrNot + "openid" + roomOwnerOpenid + "giftItem" + giftItem.toString());
            }
            // The item is read again from the current index on each tap, so a selection change
            // since the last send takes effect.
            giftItem = getGiftItem(giftListPositionId);
            LogUtil.i("setGiftListPositionId", "btn_send_gift,giftItem" + giftItem);
            LogUtil.i("setGiftListPositionId", "btn_send_gift,giftListPositionId" + giftListPositionId);
            // A first send always uses sequence number 1; the combo taps continue from there.
            mGiftPresenter.sendGift(giftItem, roomOwnerOpenid, 1);
            // Only gifts flagged 1 start the combo countdown; for any other gift the send button
            // stays as it is.
            if (giftItem.getIsContinueSend() == 1) {
                time.start();
            }
        } else if (id == R.id.rel_gift_lianfa) {
            // Keeps the sequence within 1..1314: at 1314 it drops to 0 and the increment below
            // makes it 1. After a first send at 1, the first combo tap sends 2.
            if (sequenceNum == 1314) {
                sequenceNum = 0;
            }
            sequenceNum++;
            LogUtil.i("gift", "sequenceNum=" + sequenceNum);
            giftItem = getGiftItem(giftListPositionId);
            mGiftPresenter.sendGift(giftItem, roomOwnerOpenid, sequenceNum);
            // Each combo tap gives the user a fresh 9-second window.
            resetTime();
        }
    }

    /**
     * Starts at 1 to match the first send; resetSendBtn and resetSeqButton set it back to 1.
     */
    private int sequenceNum = 1;
    public boolean canSendOrNot = false;

    //跳转到我的账号
    private void switchToMyAccount() {
        Intent intent = new Intent(mContext, MyAccountActivity.class);
        mContext.startActivity(intent);
    }

    //刷新连发时间
    public void resetTime() {
        // Cancelling first makes the countdown start again from the full 9 seconds rather than
        // running two countdowns.
        time.cancel();
        time.start();
    }

    //重置赠送按钮
    public void resetSendBtn() {
        sendGift.setVisibility(View.VISIBLE);
        gift_lianfa.setVisibility(View.INVISIBLE);
        sendGift.setText("赠送");
        sendGift.setClickable(true);
        time.cancel();
        sequenceNum = 1;
    }

    //礼物列表
    private GiftItem getGiftItem(int position) {
        // The position is the index set through setGiftListPositionId into the gift list held by
        // UserInfoManager.
        return UserInfoManager.getGiftItemList().get(position);
    }

    public void setCanSendOrNot(boolean canSendOrNot) {
        this.canSendOrNot = canSendOrNot;
    }

    /**
     * -1 until a caller selects a gift.
     */
    public int giftListPositionId = -1;

    public void setGiftListPositionId(int giftListPositionId) {
        this.giftListPositionId = giftListPositionId;
    }


    /**
     * 滚动监听
     *
     * @param position
     * @param positionOffset
     * @param positionOffsetPixels
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    private void refreshMoney() {
        // With no user info loaded, the balance label keeps its previous text.
        if (UserInfoManager.getUserInfo() != null) {
            if (tv_money != null) {
                tv_money.setText(String.valueOf(UserInfoManager.getUserInfo().getUserDiamond()));
            }
        }
    }

    //重置赠送按钮
    private void resetSeqButton() {
        sendGift.setVisibility(View.VISIBLE);
        gift_lianfa.setVisibility(View.INVISIBLE);
        sendGift.setText("赠送");
        sendGift.setClickable(true);
        sequenceNum = 1;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(KsyunEventBus.OnRefreshMoney OnRefreshMoney) {
        if (OnRefreshMoney.attentMessage == 1) {
            resetSeqButton();
            if (time != null) {
                time.cancel();
            }
        }
        refreshMoney();
    }


    public void setPopWindOnDismissListener(final OnDismissListener ondismissListener) {
        // Null is ignored, so the current dismiss listener stays in place. The given one replaces
        // it, so it is wrapped to unregister this popup from EventBus as well.
        if (ondismissListener != null) {
            this.setOnDismissListener(new OnDismissListener() {
                @Override
                public void onDismiss() {
                    EventBus.getDefault().unregister(PopWindowGiftList.this);
                    ondismissListener.onDismiss();
                }
            });
        }
    }

    /**
     * Inner class, so its callbacks work directly on the panel's buttons and on sequenceNum
     * through resetSendBtn.
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            //参数依次为总时长,和计时的时间间隔
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {//计时完毕时触发
            resetSendBtn();
        }

        @Override
        public void onTick(long millisUntilFinished) {//计时过程显示
            // Every tick sets the combo state again, hiding the send button and showing the combo
            // area. With 5400 ms left, for example, the label reads "5s".
            if (sendGift != null && gift_lianfa_time != null) {
                sendGift.setClickable(false);
                sendGift.setVisibility(View.INVISIBLE);
                gift_lianfa.setVisibility(View.VISIBLE);
                gift_lianfa_time.setText(millisUntilFinished / 1000 + "s");
            }
        }
    }
}
