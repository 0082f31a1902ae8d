/*
 * Shows a user's profile card in a live room, built from a HomePageInfoResponse: avatar, name, sex
 * icon, level, id, signature, follow and fan counts, and charm value. From the card the viewer can
 * follow or unfollow, open the user's main page, or report them. At construction it asks
 * RelationApi whether the current user already follows this one and sets the follow button label
 * from the reply. Follow taps update the fan count and label at once and call CreateRelation or
 * DeleteRelation; the failure callbacks of those calls undo the change. When the card shows the
 * current user, the report button is hidden and the follow button is disabled.
 */
package com.ksyun.android.ddlive.ui.widget;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ksyun.android.ddlive.R;
import com.ksyun.android.ddlive.base.activity.BaseRoomActivity;
import com.ksyun.android.ddlive.bean.dao.UserInfoManager;
import com.ksyun.android.ddlive.bean.protocol.response.BaseResponse;
import com.ksyun.android.ddlive.bean.protocol.response.HomePageInfoResponse;
import com.ksyun.android.ddlive.bean.protocol.response.IsRelatedResponse;
import com.ksyun.android.ddlive.dao.api.NotifyCacheApi;
import com.ksyun.android.ddlive.image.ImageLoader;
import com.ksyun.android.ddlive.net.response.KsvcHttpCallback;
import com.ksyun.android.ddlive.net.util.KsvcHttpError;
import com.ksyun.android.ddlive.protocol.apiImp.BaseParser;
import com.ksyun.android.ddlive.protocol.apiImp.RelationApi;
import com.ksyun.android.ddlive.ui.liveplayer.contract.LivePlayerContract;
import com.ksyun.android.ddlive.ui.mainpage.view.maintab.UserInfoActivity;
import com.ksyun.android.ddlive.utils.NumberUtil;

import org.json.JSONObject;

public class PopWindowLiveWatcherList extends PopupWindow implements View.OnClickListener {
    private TextView mTv_cancel;
    private TextView mTv_confirm;
    private OnPopWindowGiftListListener listener;
    private Context mContext;
    private RelativeLayout rl_bottom_menu;
    private View mPopView;
    private GiftListPopupAdapter mAdapter;
    private SimpleDraweeView iv_owner_info_headimage;
    private TextView tv_member_name;
    private ImageView sex;
    private TextView member_level;
    private TextView sign;
    private TextView followsNum;
    /**
     * Local copy of the fan count. Follow taps and failed requests adjust it by one, and the label
     * is redrawn from it.
     */
    int fansNumber;
    private TextView fasNum;
    private TextView charmNum;
    private Button roomWatcherInfoPopButton;
    /**
     * False until queryRelation gets a successful reply. Follow taps, the success and failure
     * callbacks, and the query reply all write it.
     */
    private boolean isFollow = false;
    private HomePageInfoResponse watcher;
    public static final int USERRELATIONTYPE = 1;//关注关系类型
    private RelationApi mRelationApi;
    private RelativeLayout rel_follows;
    private RelativeLayout rel_fans;
    private RelativeLayout rel_charmvalue;
    private TextView live_id;
    /**
     * Id of the logged-in user, compared with the watcher's id to detect that the card shows the
     * user's own profile.
     */
    private int OpenId;
    private TextView roomWatcherMainPagePopButton;
    private int totalContributionType = 2;
    /**
     * The report listener is only passed on to the ReportPopup opened from the report button.
     */
    public PopWindowLiveWatcherList(Context context, HomePageInfoResponse watcher, ReportPopup.OnReportPopupListener listener) {
        super(context);
        this.watcher = watcher;
        mContext = context;
        // UserInfoManager must already hold the user info, because its id is read without a null
        // check.
        OpenId = UserInfoManager.getUserInfo().getUserId();
        final LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mPopView = inflater.inflate(R.layout.ksyun_popwindow_add_follow, null);
        TextView report_pop = (TextView) mPopView.findViewById(R.id.btn_report);
        // A user cannot report themself, so the report button is hidden on their own card.
        if (OpenId == watcher.getOpenId()) {
            report_pop.setVisibility(View.GONE);
        } else {
            report_pop.setVisibility(View.VISIBLE);
        }
        report_pop.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Acts only while this card is showing. The card is dismissed first, and the
                // report popup then opens centered in the tapped view's window.
                if (mPopView != null && isShowing()) {
                    dismiss();
                    ReportPopup reportPopup = new ReportPopup(mContext, listener, watcher.getOpenId(), watcher.getName());
                    reportPopup.showAtLocation(v, Gravity.CENTER, 0, 0);
                    if (mPopView == null) {
                        Log.e("pop-top fragment", "null == mPopupWindow");
                    }
                }
            }
        });
        setContentView(mPopView);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        mRelationApi = new RelationApi();
        // initView must come first: initPopWindowData writes into the views it looks up, and
        // initView also sends the relation query.
        initView();
        initPopWindowData();
        setFocusable(true);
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
                // Same outside-tap handling as the gift panel: a finger lifted above the card's
                // top edge dismisses it.
                int height = mPopView.findViewById(R.id.live_person_info_popwindow).getTop();
                int y = (int) event.getY();  //点击位置的y坐标

                if (event.getAction() == MotionEvent.ACTION_UP) {  //手指抬起
                    if (y < height) {  //点击区域位于popupWindow之上
                        dismiss();
                    }
                }
                return true;  //拦截事件使其不向下传递
            }
        });
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
            }
        });
    }

    public interface OnPopWindowGiftListListener {
        void onConfirm();

        void onCancel();
    }

    private void initView() {
        iv_owner_info_headimage = (SimpleDraweeView) mPopView.findViewById(R.id.iv_owner_info_headimage);
        tv_member_name = (TextView) mPopView.findViewById(R.id.tv_ownerinfo_name);
        sex = (ImageView) mPopView.findViewById(R.id.pop_sex);
        member_level = (TextView) mPopView.findViewById(R.id.member_level);
        live_id = (TextView) mPopView.findViewById(R.id.tv_live_id);
        sign = (TextView) mPopView.findViewById(R.id.member_info_sign);
        followsNum = (TextView) mPopView.findViewById(R.id.pop_member_followsnum);
        fasNum = (TextView) mPopView.findViewById(R.id.pop_member_fassnum);
        charmNum = (TextView) mPopView.findViewById(R.id.pop_member_charmnum);
        rel_follows = (RelativeLayout) mPopView.findViewById(R.id.rel_follows);
        // Follows, fans and charm rows use this popup as their listener, but onClick acts only on
        // the follow button and the main page link.
        rel_follows.setOnClickListener(PopWindowLiveWatcherList.this);
        rel_fans = (RelativeLayout) mPopView.findViewById(R.id.rel_fans);
        rel_fans.setOnClickListener(PopWindowLiveWatcherList.this);
        rel_charmvalue = (RelativeLayout) mPopView.findViewById(R.id.rel_charmvalue);
        rel_charmvalue.setOnClickListener(PopWindowLiveWatcherList.this);
        roomWatcherInfoPopButton = (Button) mPopView.findViewById(R.id.btn_follow);
        roomWatcherInfoPopButton.setOnClickListener(PopWindowLiveWatcherList.this);
        roomWatcherMainPagePopButton = (TextView) mPopView.findViewById(R.id.member_main_page);
        roomWatcherMainPagePopButton.setOnClickListener(PopWindowLiveWatcherList.this);
        // The reply arrives asynchronously, so the button keeps its layout text until the query
        // succeeds.
        queryRelation(watcher.getOpenId());
    }

    public void initPopWindowData() {
        ImageLoader.display(iv_owner_info_headimage, watcher.getUrl(), mContext.getResources().getDrawable(R.mipmap.ksyun_icon_account_headerimage), mContext.getResources().getDrawable(R.mipmap.ksyun_icon_account_headerimage), 10.0F);
        tv_member_name.setText(watcher.getName());
        // 1 selects the male icon and 2 the female icon; any other value leaves the image from the
        // layout.
        if (watcher.getSex() == 1) {
            sex.setImageResource(R.mipmap.ksyun_man_icon);
        } else if (watcher.getSex() == 2) {
            sex.setImageResource(R.mipmap.ksyun_woman_icon);
        }
        member_level.setText("Lv" + watcher.getLevel());
        live_id.setText("" + watcher.getOpenId());
        // An empty or null signature falls back to the default brief text.
        if (TextUtils.isEmpty(watcher.getSign())) {
            sign.setText(mContext.getResources().getString(R.string.default_brief));
        } else {
            sign.setText(watcher.getSign());
        }
        followsNum.setText(watcher.getConcernedNum() + "");
        fasNum.setText(watcher.getFanNumber() + "");
        // Seeds the counter that follow and unfollow adjust.
        fansNumber = watcher.getFanNumber();
        charmNum.setText(NumberUtil.changeNumberToWang(watcher.getCharmValue()));
        // On the user's own card, the follow button is made unclickable after initView set its
        // listener, so taps on it do nothing.
        if (OpenId == watcher.getOpenId()) {
            roomWatcherInfoPopButton.setText(mContext.getResources().getString(R.string.live_player_topfragment_followwatcher));
            roomWatcherInfoPopButton.setClickable(false);
            roomWatcherInfoPopButton.setBackgroundResource(R.drawable.ksyun_shape_follow_anchor_bg2);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_follow) {
            // The counter, label and isFollow all change at once, before the server replies, and
            // change back if the request fails. Each tap moves the count by exactly one in either
            // direction.
            if (isFollow) {
                fansNumber = fansNumber - 1;
                fasNum.setText("" + fansNumber);
                isFollow = false;
                roomWatcherInfoPopButton.setText(mContext.getResources().getString(R.string.live_player_topfragment_followwatcher));
                deleteRelation(watcher.getOpenId());

            } else {
                fansNumber++;
                fasNum.setText("" + fansNumber);
                isFollow = true;
                roomWatcherInfoPopButton.setText(mContext.getResources().getString(R.string.live_player_topfragment_have_follow));
                createRelation(watcher.getOpenId());
            }
        } else if (id == R.id.member_main_page) {
            // Opens the user's main page with the shown user's id and name as extras, then closes
            // the card.
            Intent intentUserInfo = new Intent(mContext, UserInfoActivity.class);
            // Requires the context to be a BaseRoomActivity. Its presenter, if present, is flagged
            // before the activity switch.
            LivePlayerContract.RoomPresenter presenter = ((BaseRoomActivity) mContext).getRoomPresenter();
            if (null != presenter) {
                presenter.setNeedComeBackLoading(true);
            }
            Bundle bundleintentUserInfo = new Bundle();
            bundleintentUserInfo.putInt("KEY_ANCHOR_OPEN_ID", watcher.getOpenId());
            bundleintentUserInfo.putString("KEY_ANCHOR_NAME", watcher.getName());
            intentUserInfo.putExtras(bundleintentUserInfo);
            mContext.startActivity(intentUserInfo);
            dismiss();
        }
    }

    /**
     * 解除关注关系
     *
     * @param openId
     */
    public void deleteRelation(final int openId) {
        // The request runs after the card has already shown the unfollow.
        mRelationApi.DeleteRelation(USERRELATIONTYPE, openId, new KsvcHttpCallback() {
            @Override
            public void onSuccess(JSONObject response) {
                BaseResponse<IsRelatedResponse> resp = BaseParser.parseJsonObject(response, IsRelatedResponse.class);
                // A successful response whose result is false keeps the card as the tap left it,
                // with no rollback. The cache notify runs on any successful response, whatever the
                // result.
                if (resp.isSuccess()) {
                    if (resp.getRspObject().isResult()) {
                        isFollow = false;//删除完成后不再是关注状态
                    }
                    NotifyCacheApi.enableFollowingNotify(openId);//页面的刷新通知
                }
            }

            @Override
            public void onFailure(KsvcHttpError error) {
                // Not unfollowed: the card shows the follow again.
                fansNumber++;
                fasNum.setText("" + fansNumber);
                isFollow = true;
                roomWatcherInfoPopButton.setText(mContext.getResources().getString(R.string.live_player_topfragment_have_follow));
            }
        });
    }

    /**
     * 建立关联关系
     *
     * @param openId
     */
    public void createRelation(final int openId) {
        // Same pattern as deleteRelation, except a success does not call NotifyCacheApi.
        mRelationApi.CreateRelation(USERRELATIONTYPE, openId, new KsvcHttpCallback() {
            @Override
            public void onSuccess(JSONObject response) {
                BaseResponse<IsRelatedResponse> resp = BaseParser.parseJsonObject(response, IsRelatedResponse.class);
                if (resp.isSuccess()) {
                    if (resp.getRspObject().isResult()) {
                        isFollow = true;//关注成功后变为已关注状态
                    }
                }
            }

            @Override
            public void onFailure(KsvcHttpError error) {
                // Not followed: the card takes back the follow.
                fansNumber = fansNumber - 1;
                fasNum.setText("" + fansNumber);
                isFollow = false;
                roomWatcherInfoPopButton.setText(mContext.getResources().getString(R.string.live_player_topfragment_followwatcher));
            }
        });
    }

    /**
     * 查询是否已经关联过
     *
     * @param openId
     */
    public void queryRelation(int openId) {
        // Success sets isFollow and the button label from the result but leaves the fan count
        // alone. Failure changes nothing, so the card still shows "not followed".
        mRelationApi.isRelated(USERRELATIONTYPE, openId, new KsvcHttpCallback() {
            @Override
            public void onSuccess(JSONObject response) {
                BaseResponse<IsRelatedResponse> resp = BaseParser.parseJsonObject(response, IsRelatedResponse.class);
                if (resp.isSuccess()) {
                    isFollow = resp.getRspObject().isResult();
                    if (isFollow) {
                        roomWatcherInfoPopButton.setText(mContext.getResources().getString(R.string.live_player_topfragment_have_follow));
                    } else {
                        roomWatcherInfoPopButton.setText(mContext.getResources().getString(R.string.live_player_topfragment_followwatcher));
                    }
                }
            }

            @Override
            public void onFailure(KsvcHttpError error) {

            }
        });
    }

}
