/*
 * Footer toolbar for the broadcasting side, with chat, share, end-live, camera switch, flash and
 * shop buttons. Room actions go to the host's room presenter, and camera and flash actions go to
 * its streamer presenter, so the host is cast to both BaseRoomActivity and LiveStreamerActivity.
 * isOpen and the flash icon's selected state track the flash here, and a camera switch resets
 * them. Shop visibility works as in the playback footer: showShopView holds the value and
 * showHideShopView applies it once the views exist. When the keyboard finishes showing, the footer
 * switches to state 0 only after the countdown is over.
 */
package com.ksyun.android.ddlive.ui.liveplayer.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ksyun.android.ddlive.R;
import com.ksyun.android.ddlive.base.activity.BaseActivity;
import com.ksyun.android.ddlive.base.activity.BaseRoomActivity;
import com.ksyun.android.ddlive.base.fragment.BaseKeyboardFragment;
import com.ksyun.android.ddlive.module.KsyunModuleClient;
import com.ksyun.android.ddlive.ui.livestreamer.view.LiveStreamerActivity;
import com.umeng.analytics.MobclickAgent;

/**
 * 底部菜单栏 -- fragment
 */
public class FootStreamerToolFragment extends BaseKeyboardFragment implements View.OnClickListener {
    private static final String TAG = FootStreamerToolFragment.class.getSimpleName();
    private ImageView mChat, mShare, mOpenLight, mLiveOver, mCamera,myShop;
    private FootChatFragment mFootChatFragment;

    private BaseActivity mActivity;
    /**
     * Tracks the flash here and starts false; the icon is selected exactly when isOpen is false.
     */
    private boolean isOpen;
    /*
    是否顯示店家信息按鈕
    */
    private boolean showShopView = false;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.ksyun_live_streamer_tool_footer, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupViews(view);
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
        mShare = (ImageView) view.findViewById(R.id.iv_streamer_share);
        mOpenLight = (ImageView) view.findViewById(R.id.iv_open_light);
        mLiveOver = (ImageView) view.findViewById(R.id.iv_liveover);
        mCamera = (ImageView) view.findViewById(R.id.iv_switch_camera);
        myShop = (ImageView) view.findViewById(R.id.iv_streamer_myshop);

        mFootChatFragment = new FootChatFragment();

        mChat.setOnClickListener(this);
        mShare.setOnClickListener(this);
        mOpenLight.setOnClickListener(this);
        mLiveOver.setOnClickListener(this);
        mCamera.setOnClickListener(this);
        myShop.setOnClickListener(this);

        mActivity = (BaseActivity) getActivity();
        // The selected icon is paired with isOpen false, the starting state.
        mOpenLight.setSelected(true);

        // Applied inside setupViews so a value stored earlier by showHideShopView takes effect
        // once myShop exists; with the shop module off, the layout's visibility stands.
        if(KsyunModuleClient.isShowShop()){
            showHideShopView(showShopView);
        }


    }


    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.iv_liveroom_chat) {
            ((BaseRoomActivity) getActivity()).getRoomPresenter().switchFootStateFragment(0);

        } else if (i == R.id.iv_streamer_share) {
            ((BaseRoomActivity) getActivity()).getRoomPresenter().viewShareWays();//更多分享按键

        } else if (i == R.id.iv_liveover) {
            ((BaseRoomActivity) getActivity()).getRoomPresenter().onLeaveClicked();

        } else if (i == R.id.iv_switch_camera) {
            // When isFrontCamera() is false before the switch, the icon and isOpen are reset to
            // off, since the flash is only toggled while isFrontCamera() is false.
            if (getActivity() != null && ((LiveStreamerActivity) getActivity()).getStreamerPresenter() != null) {
                if (!((LiveStreamerActivity) getActivity()).getStreamerPresenter().isFrontCamera()) {
                    mOpenLight.setSelected(true);
                    isOpen = false;
                }
            }
            ((LiveStreamerActivity) getActivity()).getStreamerPresenter().switchCamera();//切换摄像头按键

        } else if (i == R.id.iv_open_light) {
            if (getActivity() != null && ((LiveStreamerActivity) getActivity()).getStreamerPresenter() != null) {
                // Taps are ignored unless isFrontCamera() is false and the countdown is over. The
                // icon state only changes when toggleFlash is called.
                if (!((LiveStreamerActivity) getActivity()).getStreamerPresenter().isFrontCamera()
                        && ((LiveStreamerActivity) getActivity()).isCountDownOver) {
                    ((LiveStreamerActivity) getActivity()).getStreamerPresenter().toggleFlash();
                    // From the start, isOpen false makes the first toggle unselect the icon and
                    // set isOpen true; the next toggle selects it again and sets isOpen back to
                    // false.
                    if(isOpen){
                        mOpenLight.setSelected(true);
                    }else
                    {
                        mOpenLight.setSelected(false);
                    }
                    isOpen = !isOpen;
                }
            }

        }else if(i == R.id.iv_streamer_myshop){
            ((BaseRoomActivity) getActivity()).getRoomPresenter().showMyShopPop();
        }
    }

    @Override
    protected void onSoftKeyboardShowOver() {
        if (getActivity() != null) {
            // While the countdown is still running, a shown keyboard leaves the footer state
            // unchanged.
            boolean isCountOver = ((LiveStreamerActivity) getActivity()).getCountDownStatus();
            if(isCountOver){
                ((BaseRoomActivity) getActivity()).getRoomPresenter().switchFootStateFragment(0); //底部菜单栏切换

            }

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
        // Before setupViews, myShop is null, so only the stored value changes until the views are
        // built.
        if(myShop != null) {
            myShop.setVisibility(showShopView ? View.VISIBLE :View.GONE);
        }

    }

}
