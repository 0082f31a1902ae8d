/*
 * Footer toolbar for the playback room, with chat, share, gift and shop buttons. Each tap is
 * passed to the host BaseRoomActivity's room presenter, and the chat button switches the footer to
 * state 0. Whether the shop button shows is kept in showShopView, which showHideShopView may set
 * before or after the views exist. When the soft keyboard finishes showing, the footer also
 * switches to state 0.
 */
package com.ksyun.android.ddlive.ui.liveplayer.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ksyun.android.ddlive.R;
import com.ksyun.android.ddlive.base.activity.BaseActivity;
import com.ksyun.android.ddlive.base.activity.BaseRoomActivity;
import com.ksyun.android.ddlive.base.fragment.BaseKeyboardFragment;
import com.ksyun.android.ddlive.log.LogUtil;
import com.ksyun.android.ddlive.module.KsyunModuleClient;
import com.ksyun.android.ddlive.ui.liveplayer.presenter.GiftPresenter;
import com.umeng.analytics.MobclickAgent;

/**
 * 底部菜单栏 -- 回看 -- fragment 房间详情页（分享、评论、打赏）
 */
public class FootPlayerToolFragment extends BaseKeyboardFragment implements View.OnClickListener{
    private static final String TAG = FootPlayerToolFragment.class.getSimpleName();
    private ImageView mChat;
    private ImageView mLiveOver, mShare, mGift,myShop;

    private BaseActivity mActivity;
    private FootChatFragment mChatFragment;
    private LinearLayout mshareFoot;

    private GiftPresenter giftPresenter;

    /*
  是否顯示店家信息按鈕
  */
    private boolean showShopView = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.ksyun_live_player_tool_footer, container, false);
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupViews(view);
        // The stored value is applied only when the shop module is enabled; otherwise the button
        // keeps the visibility from the layout.
        if(KsyunModuleClient.isShowShop()){
            showHideShopView(showShopView);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(TAG);
    }


    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(TAG);
    }

    private void setupViews(View view) {
        mChat = (ImageView) view.findViewById(R.id.iv_liveroom_chat);
        mShare = (ImageView) view.findViewById(R.id.iv_share);
        mGift = (ImageView) view.findViewById(R.id.iv_gift);
        myShop = (ImageView) view.findViewById(R.id.iv_myshop);
        myShop.setOnClickListener(this);

        mChat.setOnClickListener(this);
        mShare.setOnClickListener(this);
        mGift.setOnClickListener(this);

        mActivity = (LivePlayerActivity) getActivity();
        mChatFragment = new FootChatFragment();
        giftPresenter = ((BaseRoomActivity) getActivity()).getGiftPresenter();  //实例化礼物presenter

    }


    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.iv_liveroom_chat) {

            ((BaseRoomActivity) getActivity()).getRoomPresenter().switchFootStateFragment(0);

        } else if (i == R.id.iv_share) {
            ((BaseRoomActivity) getActivity()).getRoomPresenter().viewShareWays();//分享

        } else if (i == R.id.iv_gift) {
            // Logs the room owner's open id before asking the presenter to list the gift types.
            LogUtil.i("BaseRoomActivity.getRoomOwnerOpenId()", BaseRoomActivity.getRoomOwnerOpenId() + "");
            ((BaseRoomActivity) getActivity()).getRoomPresenter().viewGiftTypes();  //查看礼物presenter

        }else if(i == R.id.iv_myshop){
            ((BaseRoomActivity) getActivity()).getRoomPresenter().showMyShopPop();

        }
    }

    @Override
    protected void onSoftKeyboardShowOver() {
        // Guarded because the keyboard callback can arrive after the fragment has left its
        // activity.
        if (getActivity() != null) {
            ((BaseRoomActivity) getActivity()).getRoomPresenter().switchFootStateFragment(0);//底部菜单栏切换
        }
    }

    @Override
    protected void onSoftKeyboardShow() {

    }

    @Override
    protected void onSoftKeyboardHide() {

    }

    public void showHideShopView(boolean showShopView){
        this.showShopView = showShopView;
        // Before setupViews, myShop is null, so the value is only stored and is applied later in
        // onViewCreated.
        if(myShop != null) {
            myShop.setVisibility(showShopView ? View.VISIBLE :View.GONE);
        }

    }
}
