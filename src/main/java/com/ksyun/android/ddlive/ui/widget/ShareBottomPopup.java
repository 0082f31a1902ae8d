/*
 * Invite share sheet built from an inflated layout, with a ShareClick listener attached to each of
 * its five buttons. The two WeChat buttons carry a ShareSDK platform name. The other three share
 * one ShareClick with a null name, which only shows a not-supported message. A share builds
 * ShareParams (app name as title, invite text formatted with the code, share URL) and hands them
 * to the ShareSDK platform, with this popup as the result listener. Of the three result callbacks,
 * only onError reacts, showing a failure message.
 */
package com.ksyun.android.ddlive.ui.widget;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.ksyun.android.ddlive.R;
import com.ksyun.android.ddlive.bean.business.GlobalInfo;
import com.ksyun.android.ddlive.ui.widget.topsnackbar.KsyunTopSnackBar;

import java.util.HashMap;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

/**
 * Share sheet for the user's invite code: WeChat friends or moments get the invite text and the
 * invite page (server config); the other platforms are not supported, as in the live room.
 */
public class ShareBottomPopup extends PopupWindow implements PlatformActionListener {
    /**
     * Used for string lookups and as the context of the message bar.
     */
    private final Activity mActivity;
    private final int mInviteCode;

    public ShareBottomPopup(Activity activity, int inviteCode) {
        super(LayoutInflater.from(activity).inflate(R.layout.ksyun_share_pop, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mActivity = activity;
        mInviteCode = inviteCode;
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setOutsideTouchable(true);
        View content = getContentView();
        content.findViewById(R.id.weiixn).setOnClickListener(new ShareClick(Wechat.NAME));
        content.findViewById(R.id.friend).setOnClickListener(new ShareClick(WechatMoments.NAME));
        // A single instance serves all three unsupported buttons, since its only state is the null
        // name.
        ShareClick notSupported = new ShareClick(null);
        content.findViewById(R.id.qq).setOnClickListener(notSupported);
        content.findViewById(R.id.qzone).setOnClickListener(notSupported);
        content.findViewById(R.id.weibo).setOnClickListener(notSupported);
    }

    private class ShareClick implements View.OnClickListener {
        private final String mPlatformName;

        ShareClick(String platformName) {
            mPlatformName = platformName;
        }

        @Override
        public void onClick(View v) {
            // The sheet closes before either branch, so it goes away both when a message is shown
            // and when a share starts.
            dismiss();
            if (mPlatformName == null) {
                showMessage(mActivity.getString(R.string.live_bottom_not_support));
                return;
            }
            Platform.ShareParams params = new Platform.ShareParams();
            params.setTitle(mActivity.getString(R.string.app_name));
            // mInviteCode fills the format argument of the invite text string.
            params.setText(mActivity.getString(R.string.ksyun_widget_invite_share_text, mInviteCode));
            params.setUrl(GlobalInfo.getShare_getdrill_url());
            Platform platform = ShareSDK.getPlatform(mPlatformName);
            // The outer instance is named explicitly because a plain this here would be the click
            // listener.
            platform.setPlatformActionListener(ShareBottomPopup.this);
            platform.share(params);
        }
    }

    private void showMessage(String msg) {
        KsyunTopSnackBar.make(mActivity, msg, 3500).show();
    }

    @Override
    public void onComplete(Platform platform, int action, HashMap<String, Object> result) {
    }

    @Override
    public void onError(Platform platform, int action, Throwable throwable) {
        // KsyunTopSnackBar posts its work to the main looper, so this message shows whichever
        // thread ShareSDK calls back on.
        showMessage(mActivity.getString(R.string.share_failed_error));
    }

    @Override
    public void onCancel(Platform platform, int action) {
    }
}
