/*
 * Drives the top strip of a live room screen: the owner's avatar, name, audience count, charm
 * tally, a follow button and a horizontal row of watcher avatars. It serves as the TopView of the
 * room presenter, which it takes from the host BaseRoomActivity. Taps here call presenter methods,
 * while the TopView methods receive the room data, message pushes and requests to show the owner
 * and watcher pops. The room response kept in data is state shared by the click handlers and the
 * owner pop, so most of them do nothing until firstGetCurrentRoomInfo has stored it.
 */
package com.ksyun.android.ddlive.ui.liveplayer.view;

import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ksyun.android.ddlive.R;
import com.ksyun.android.ddlive.base.activity.BaseRoomActivity;
import com.ksyun.android.ddlive.base.fragment.BaseFragment;
import com.ksyun.android.ddlive.bean.dao.UserInfoManager;
import com.ksyun.android.ddlive.bean.message.STAnchorManLevelMsg;
import com.ksyun.android.ddlive.bean.message.STAudienceNumMsg;
import com.ksyun.android.ddlive.bean.message.STRoomInOutMsg;
import com.ksyun.android.ddlive.bean.protocol.response.HomePageInfoResponse;
import com.ksyun.android.ddlive.bean.protocol.response.RoomUserInfo;
import com.ksyun.android.ddlive.bean.protocol.response.UserEnterOrQuitRoomRsp;
import com.ksyun.android.ddlive.image.ImageLoader;
import com.ksyun.android.ddlive.log.LogUtil;
import com.ksyun.android.ddlive.protocol.apiImp.RoomApi;
import com.ksyun.android.ddlive.sdk.KsyunLiveClient;
import com.ksyun.android.ddlive.ui.liveplayer.adapter.GalleryAdapter;
import com.ksyun.android.ddlive.ui.liveplayer.contract.LivePlayerContract;
import com.ksyun.android.ddlive.ui.mainpage.view.maintab.UserInfoActivity;
import com.ksyun.android.ddlive.ui.widget.PopWindowLiveWatcherList;
import com.ksyun.android.ddlive.ui.widget.ReportPopup;
import com.ksyun.android.ddlive.ui.widget.topsnackbar.KsyunTopSnackBar;
import com.ksyun.android.ddlive.utils.NumberUtil;
import com.ksyun.android.ddlive.utils.Utils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * Title:观看页上面的展示所在直播间的直播相关数据
 */

public class LivePlayerTopFragment extends BaseFragment implements LivePlayerContract.TopView, View.OnClickListener, ReportPopup.OnReportPopupListener{
    private SimpleDraweeView owner_head_image;
    private Button add_follow;
    private RecyclerView fans_recycler;
    /**
     * Latest watcher list pushed through onNewWatcherListArrival; it stays null until the first
     * push, and item clicks fall back to it once data's room user list is empty.
     */
    private List<RoomUserInfo> watcherList;
    /**
     * List handed to mAdapter. It is cleared and refilled in place, with notifyDataSetChanged
     * after each refill, so a position in the avatar row indexes whichever list last filled it.
     */
    private List<RoomUserInfo> watcherImageList;
    private List<STRoomInOutMsg> streamWatcherList;
    private GalleryAdapter mAdapter;
    private GalleryAdapter streamAdapter;
    private Bundle mBundle;
    private TextView tv_live_name, tv_watcherNum, tv_cloud_ticket_num, tv_date;
    private RelativeLayout mCharm_value;
    /**
     * Highest ticket count pushed so far; it starts at 0 and is not set from the charm value that
     * firstGetCurrentRoomInfo writes into the same TextView.
     */
    private int cloud_ticket_num;//头像右侧的云票数量
    private int watch_num;
    private ArrayList mDatas;
    /**
     * Room response from firstGetCurrentRoomInfo, or null before it arrives; clicks on the avatar,
     * the follow button, the charm area and watcher items check it first.
     */
    private UserEnterOrQuitRoomRsp data;
    private RelativeLayout rl_top_owner_fans;
    /**
     * 房间接口
     */
    private RoomApi roomApi;
    private BaseRoomActivity mRoomActivity;
    private String mRoomOwnerName;
    /**
     * Owner open id and name from the last owner pop, kept in fields so the report click can hand
     * them to ReportPopup.
     */
    private int mOpenId;
    private Button roomOwnerInfoPopButton;
    private TextView roomOwnerMainPagePopButton;
    /**
     * Follow state from isUserRelated, toggled locally by the owner pop's button; it picks that
     * button's label each time the pop is built.
     */
    private boolean isFollow = false;
    private LivePlayerContract.RoomPresenter roomPresenter;
    public PopWindowLiveWatcherList watcherPopWindow;//用于查看点击观众的详细信息
    public PopupWindow popupWindow;//用于查看点击房主的详细信息
    private static final String TAG = LivePlayerTopFragment.class.getSimpleName();
    private int room_type;

    private int contributionType = 1;//贡献排行
    private int totalContributionType = 2;//总贡献排行
    private int userId;
    private RelativeLayout mRl_topView;
    /**
     * Current user's id, read in onActivityCreated and compared with the owner's id to hide the
     * report entry and disable following oneself.
     */
    private int mViewerOpenId;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.ksyun_fragment_live_player_top, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The host must be a BaseRoomActivity, or this cast throws ClassCastException; the
        // presenter taken here is shared with the click handlers, which fetch it again from the
        // activity.
        mRoomActivity = (BaseRoomActivity) getActivity();
        roomPresenter = mRoomActivity.getRoomPresenter();
        // onViewCreated runs before this method in the fragment lifecycle, so the views and
        // mBundle set in setupViews are already assigned here. Without a bundle only the default
        // avatar is shown.
        if (mBundle != null) {
            tv_live_name.setText(mBundle.getString("KEY_ANCHOR_NAME"));
            ImageLoader.display(owner_head_image, mBundle.getString("KEY_ANCHOR_URL"), getResources().getDrawable
                    (R.mipmap.ksyun_icon_account_headerimage), getResources().getDrawable(R.mipmap
                    .ksyun_icon_account_headerimage), 10);
            tv_watcherNum.setText("" + mBundle.getInt("KEY_ROOM_USER_NUM"));
        } else {
            owner_head_image.setImageResource(R.mipmap.ksyun_icon_account_headerimage);
        }
        mViewerOpenId = UserInfoManager.getUserInfo().getUserId();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupViews();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Umeng page tracking is paired by TAG: the page starts on resume and ends on pause, so
        // each visible period is counted once.
        MobclickAgent.onPageStart(TAG);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(TAG);
    }

    private void setupViews() {
        roomApi = new RoomApi();
        owner_head_image = (SimpleDraweeView) getView().findViewById(R.id.iv_live_headimage);
        tv_live_name = (TextView) getView().findViewById(R.id.tv_live_name);
        // mBundle takes the fragment arguments here, so it may replace any bundle set earlier
        // through setPassRoomInfo.
        mBundle = getArguments();
        fans_recycler = (RecyclerView) getView().findViewById(R.id.fans_recyclerview);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        add_follow = (Button) getView().findViewById(R.id.btn_add_follow);
        // A fragment added with the tag streamer never shows the follow button;
        // firstGetCurrentRoomInfo repeats this check because it may otherwise make the button
        // visible.
        if (getTag().equals("streamer")) {
            add_follow.setVisibility(View.GONE);
        }
        tv_watcherNum = (TextView) getView().findViewById(R.id.tv_watcher_num);
        tv_cloud_ticket_num = (TextView) getView().findViewById(R.id.tv_cloud_ticket_num);
        watcherImageList = new ArrayList<>();
        mAdapter = new GalleryAdapter(getActivity(), watcherImageList);
        fans_recycler.setLayoutManager(linearLayoutManager);
        fans_recycler.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(onItemClickListener);
        getView().findViewById(R.id.rel_owner_info).setOnClickListener(this);
        add_follow.setOnClickListener(this);
        owner_head_image.setOnClickListener(this);
        mCharm_value=(RelativeLayout)getView().findViewById(R.id.rl_charm_value);
        mCharm_value.setOnClickListener(this);
        rl_top_owner_fans = (RelativeLayout) getView().findViewById(R.id.rl_top_owner_fans);
        mRl_topView = (RelativeLayout) getView().findViewById(R.id.rl_topView);
    }

    @Override
    public View getTopView() {
        return mRl_topView;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The avatar tap requests the owner pop and disables the avatar; showRoomOwnerInfoPop
        // makes it clickable again, so repeated taps don't start another request before the pop
        // appears.
        if (id == R.id.iv_live_headimage) {
            Log.i("popwindow", "rel_click");
            if (data != null) {
                Log.i("data000", data.toString());
                int userId = data.getAnchorOpenId();
                Utils.hiddenKeyBoard(mRoomActivity);
                ((BaseRoomActivity) getActivity()).getRoomPresenter().viewRoomOwnerInfo(v, userId);
                setViewClickable(v, false);
            }
        } else if (id == R.id.btn_add_follow) {
            if (data != null) {
                ((BaseRoomActivity) getActivity()).getRoomPresenter().createRelation("", data.AnchorOpenId);
            }
        } else if (id == R.id.rl_charm_value) {
            if (data != null) {
                ((BaseRoomActivity) getActivity()).getRoomPresenter().jumpToCloudTicket(data.getAnchorOpenId());
            }
        }
    }

    private void setViewClickable(View v, boolean clickable) {
        v.setClickable(clickable);
    }

    public void setRoomType(int room_type) {
        this.room_type = room_type;
    }

    /**
     * Sets the owner block's width to 7/20 of the display width, for example 1080 pixels gives
     * 378, by changing its LayoutParams object in place.
     */
    public void changelength() {
        ViewGroup.LayoutParams lp_left = getView().findViewById(R.id.rel_owner_info).getLayoutParams();
        WindowManager wm1 = getActivity().getWindowManager();
        int width = wm1.getDefaultDisplay().getWidth();
        int height = wm1.getDefaultDisplay().getHeight();
        lp_left.width = width * 7 / 20;
        ViewGroup.LayoutParams lp_right = getView().findViewById(R.id.fans_recyclerview).getLayoutParams();
        fans_recycler.setLayoutParams(lp_right);
    }


    public GalleryAdapter.OnItemClickListener onItemClickListener = new GalleryAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(View view, int position) {
            Utils.hiddenKeyBoard(mRoomActivity);
            if (data != null && data.getRoomUserList() != null && data.getRoomUserList().size() > 0) {
                int userId = data.getRoomUserList().get(position).getOpenId();
                ((BaseRoomActivity) getActivity()).getRoomPresenter().viewWatcherInfo(view, userId);
                // The tapped item stays unclickable until showUserInfoPop re-enables the same
                // view.
                setViewClickable(view, false);
            } else {
                if (watcherList != null) {
                    int userId = watcherList.get(position).getOpenId();
                    ((BaseRoomActivity) getActivity()).getRoomPresenter().viewWatcherInfo(view, userId);
                    setViewClickable(view, false);
                }
            }
        }

        @Override
        public void onLongItemCLick(View view, int position) {

        }
    };

    @Override
    public void showReportReasonPop() {

    }

    @Override
    @TargetApi(Build.VERSION_CODES.KITKAT)
    public void showCloudTicketRankInfoPop() {

    }

    @Override
    public void showRoomOwnerInfoPop(final View view, final HomePageInfoResponse roomOwner) {
        mRoomOwnerName = roomOwner.getName();
        mOpenId = roomOwner.getOpenId();
        View contentView = LayoutInflater.from(getActivity()).inflate(R.layout
                .ksyun_popwindow_add_follow, null);
        SimpleDraweeView iv_owner_info_headimage = (SimpleDraweeView) contentView.findViewById(R.id
                .iv_owner_info_headimage);
        TextView tv_member_name = (TextView) contentView.findViewById(R.id.tv_ownerinfo_name);
        ImageView sex = (ImageView) contentView.findViewById(R.id.pop_sex);
        TextView member_level = (TextView) contentView.findViewById(R.id.member_level);
        TextView live_id = (TextView) contentView.findViewById(R.id.tv_live_id);
        TextView sign = (TextView) contentView.findViewById(R.id.member_info_sign);
        TextView followsNum = (TextView) contentView.findViewById(R.id.pop_member_followsnum);
        final TextView fasNum = (TextView) contentView.findViewById(R.id.pop_member_fassnum);
        TextView charmNum = (TextView) contentView.findViewById(R.id.pop_member_charmnum);
        RelativeLayout rel_follows = (RelativeLayout) contentView.findViewById(R.id.rel_follows);
        RelativeLayout rel_fans = (RelativeLayout) contentView.findViewById(R.id.rel_fans);
        RelativeLayout rel_charmvalue = (RelativeLayout) contentView.findViewById(R.id.rel_charmvalue);
        ImageLoader.display(iv_owner_info_headimage, roomOwner.getUrl(), getActivity().getResources().getDrawable
                (R.mipmap.ksyun_icon_account_headerimage), getActivity().getResources().getDrawable(R.mipmap
                .ksyun_icon_account_headerimage), 10);
        tv_member_name.setText(roomOwner.getName());
        if (roomOwner.getSex() == 1) {
            sex.setImageResource(R.mipmap.ksyun_man_icon);
        } else if (roomOwner.getSex() == 2) {
            sex.setImageResource(R.mipmap.ksyun_woman_icon);
        }
        member_level.setText("Lv" + roomOwner.getLevel());
        live_id.setText("" + roomOwner.getOpenId());
        if (TextUtils.isEmpty(roomOwner.getSign())) {
            sign.setText(getResources().getString(R.string.default_brief));
        } else {
            sign.setText(roomOwner.getSign());
        }
        followsNum.setText("" + roomOwner.getConcernedNum());
        fasNum.setText("" + roomOwner.getFanNumber());
        // The charm value is formatted through NumberUtil, while the follow and fan counts are
        // shown as plain integers.
        charmNum.setText(NumberUtil.changeNumberToWang(roomOwner.getCharmValue()));
        roomOwnerInfoPopButton = (Button) contentView.findViewById(R.id.btn_follow);
        roomOwnerMainPagePopButton = (TextView) contentView.findViewById(R.id.member_main_page);
        if (isFollow) {
            roomOwnerInfoPopButton.setText(getResources().getString(R.string.live_player_topfragment_have_follow));
        } else {
            roomOwnerInfoPopButton.setText(getResources().getString(R.string.live_player_topfragment_follow));
        }
        // A one-element array lets the anonymous listener below change the fan count, since a
        // captured local variable must be effectively final.
        final int[] fansNumber = {0};
        fansNumber[0] = roomOwner.getFanNumber();
        roomOwnerInfoPopButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Updates the display before the presenter call: with 10 fans and not following, a
                // tap shows 11, switches the label and calls createRelation; a second tap shows 10
                // and calls deleteRelation. Both calls need data to be set.
                if (isFollow) {
                    fansNumber[0] = fansNumber[0] - 1;
                    fasNum.setText("" + fansNumber[0]);
                    isFollow = false;
                    roomOwnerInfoPopButton.setText(getResources().getString(R.string
                            .live_player_topfragment_follow));
                    ((BaseRoomActivity) getActivity()).getRoomPresenter().deleteRelation("RoomOwnerInfoPop",
                            data.AnchorOpenId);
                } else {
                    fansNumber[0] = fansNumber[0] + 1;
                    fasNum.setText("" + fansNumber[0]);
                    isFollow = true;
                    roomOwnerInfoPopButton.setText(getResources().getString(R.string
                            .live_player_topfragment_have_follow));
                    ((BaseRoomActivity) getActivity()).getRoomPresenter().createRelation
                            ("RoomOwnerInfoPop", data.AnchorOpenId);
                }
            }
        });
        roomOwnerMainPagePopButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((BaseRoomActivity) getActivity()).getRoomPresenter().setNeedComeBackLoading(true);
                Intent intent = new Intent(getActivity(), UserInfoActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("KEY_ANCHOR_OPEN_ID", roomOwner.getOpenId());
                bundle.putString("KEY_ANCHOR_NAME", roomOwner.getName());
                intent.putExtras(bundle);
                startActivity(intent);
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
            }
        });

        rel_follows.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        rel_fans.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        rel_charmvalue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        TextView report_pop = (TextView) contentView.findViewById(R.id.btn_report);
        report_pop.setVisibility(View.VISIBLE);
        report_pop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The report pop only opens while the owner pop is showing. The owner pop is
                // dismissed first, and this fragment is passed to ReportPopup as its listener, so
                // onConfirm and onCancel below receive its result.
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                    ReportPopup reportPopup = new ReportPopup(getActivity(), LivePlayerTopFragment.this, mOpenId,
                            mRoomOwnerName);
                    reportPopup.showAtLocation(v, Gravity.CENTER, 0, 0);
                    if (null == popupWindow) {
                        Log.e("pop-top fragment", "null == mPopupWindow");
                    }
                }
            }
        });
        // When the viewer is the owner, the report entry is hidden and the follow button is shown
        // as inactive and cannot be clicked.
        if (mViewerOpenId == roomOwner.getOpenId()) {
            report_pop.setVisibility(View.GONE);
            roomOwnerInfoPopButton.setText(getResources().getString(R.string.live_player_topfragment_follow));
            roomOwnerInfoPopButton.setBackgroundResource(R.drawable.ksyun_shape_follow_anchor_bg2);
            roomOwnerInfoPopButton.setClickable(false);
        }
        // A new PopupWindow is created for each call and stored in popupWindow, which the main
        // page and report handlers dismiss.
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams
                .WRAP_CONTENT);
        popupWindow.setAnimationStyle(R.style.mypopwindow_anim_style);
        popupWindow.setFocusable(true);
        // Being focusable, having a background drawable and being outside-touchable together let a
        // tap outside the pop or the back key dismiss it.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(true);
        popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
        // Makes the owner avatar clickable again after onClick disabled it while the request was
        // pending.
        setViewClickable(owner_head_image, true);
    }

    @Override
    public void showUserInfoPop(View v, HomePageInfoResponse watcher) {
        LogUtil.i("watcher对象的详细信息", watcher.toString());
        // Each call makes a new watcher pop with this fragment passed as its third argument, then
        // re-enables the tapped avatar item.
        watcherPopWindow = new PopWindowLiveWatcherList(getActivity(), watcher, this);
        watcherPopWindow.showAtLocation(v, Gravity.CENTER, 0, 0);
        setViewClickable(v, true);
    }

    /**
     * TopView的实现类中不实现该方法
     */
    @Override
    public void showLeaveRoomPop() {

    }

    /**
     * TopView的实现类中不实现该方法
     */
    @Override
    public void showReportSuccess() {

    }

    /**
     * TopView的实现类中不实现该方法
     */
    @Override
    public void showReportFailure() {

    }

    /**
     * TopView的实现类中不实现该方法
     */
    @Override
    public void showAddBlackListSuccess() {

    }

    /**
     * TopView的实现类中不实现该方法
     */
    @Override
    public void showAddBlackListFailure() {

    }

    /**
     * TopView的实现类中不实现该方法
     */
    @Override
    public void jumpToUserInfoMainPage(int userId) {

    }

    @Override
    public void updateCurrentRoomInfo() {

    }

    @Override
    public void firstGetCurrentRoomInfo(UserEnterOrQuitRoomRsp roomRsp) {
        data = roomRsp;
        Log.i("data", "data" + data);
        if (data == null) {
            Log.i("data1", "data" + data);
        } else {
            BaseRoomActivity.setRoomOwnerOpenId(data.getAnchorOpenId());
            ((BaseRoomActivity) getActivity()).getRoomPresenter().queryRelation(data.AnchorOpenId, null);
            // A null or empty avatar URL falls back to the default head image.
            if (data.getAnchorUrl() != null && !TextUtils.isEmpty(data.getAnchorUrl())) {
                ImageLoader.display(owner_head_image, data.getAnchorUrl(), getResources().getDrawable
                        (R.mipmap.ksyun_icon_account_headerimage), getResources().getDrawable(R.mipmap
                        .ksyun_icon_account_headerimage), 10);
            } else {
                owner_head_image.setImageResource(R.mipmap.ksyun_icon_account_headerimage);
            }
            if (data.getAnchorName() != null) {
                tv_live_name.setText("" + data.getAnchorName());
            }
            // A zero people count keeps the previous text, such as the count taken from the launch
            // bundle.
            if (data.getRoomPeopleNum() != 0) {
                tv_watcherNum.setText("" + data.getRoomPeopleNum());
            }
            tv_cloud_ticket_num.setText("" + data.getCharmValue());
            if (getTag().equals("streamer")) {
                add_follow.setVisibility(View.GONE);
            } else {
                // An isConcern value of 1 hides the follow button. A value of 2 shows it and
                // starts the presenter's countdown, whose end hides it again through countDownEnd.
                // Any other value leaves it as it was.
                if (data.getIsConcern() == 1) {
                    add_follow.setVisibility(View.GONE);

                } else if (data.getIsConcern() == 2) {
                    add_follow.setVisibility(View.VISIBLE);
                    ((BaseRoomActivity) getActivity()).getRoomPresenter().countDown();
                }
            }
            Log.i("List", watcherImageList + "");
            // The avatar row is replaced only when the response carries a user list; with a null
            // list the current avatars stay.
            if (data.getRoomUserList() != null) {
                watcherImageList.clear();
                watcherImageList.addAll(data.getRoomUserList());
                mAdapter.notifyDataSetChanged();
            }
        }

    }

    @Override
    public void onWatcherJoinOrLeaveArrival(STRoomInOutMsg msg) {

    }

    @Override
    public void onCloudTicketNumberArrival(int ticketNumber) {
        // Shows a pushed count only when it is higher than the last one shown here, so pushes of
        // 5, 3 and 8 display 5, keep 5, then show 8.
        if (cloud_ticket_num < ticketNumber) {
            cloud_ticket_num = ticketNumber;
            tv_cloud_ticket_num.setText("" + cloud_ticket_num);
        }
    }

    @Override
    public void onWatchNumberArrival(STAudienceNumMsg msg) {
        LogUtil.i("STAudienceNumMsg", "" + msg.getNum());
            // Unlike firstGetCurrentRoomInfo, a pushed count always overwrites the display,
            // including 0.
            watch_num = msg.getNum();
            tv_watcherNum.setText("" + watch_num);
    }

    @Override
    public void onNewWatcherListArrival(List<RoomUserInfo> mAudienceList) {
        LogUtil.i("onNewWatcherArrivalss", "mAudienceList" + mAudienceList);
        // An empty list still replaces watcherList and clears the avatars. A null list keeps the
        // previous watcherList, or before any push the room's initial avatars.
        if (mAudienceList != null && mAudienceList.size() > 0) {
            watcherList = mAudienceList;
            // Clearing the initial room user list makes later item clicks read positions from
            // watcherList, which now backs the avatar row.
            if (data != null && data.getRoomUserList() != null) {
                data.getRoomUserList().clear();
            }
        } else if (mAudienceList != null && mAudienceList.size() == 0) {
            watcherList = mAudienceList;
        }
        if (watcherList != null) {
            watcherImageList.clear();
            watcherImageList.addAll(watcherList);
            mAdapter.notifyDataSetChanged();
        }

    }

    @Override
    public void onLevelChangeArrival(STAnchorManLevelMsg msg) {
        int level = msg.getLevel();
    }

    @Override
    public void isUserRelated(boolean result) {
        // Only a true result changes the follow button here, by hiding it; false leaves it as
        // firstGetCurrentRoomInfo set it, but both values are stored for the owner pop.
        isFollow = result;
        if (result) {
            add_follow.setVisibility(View.GONE);
        }

    }

    @Override
    public void showToast(String s) {
        KsyunTopSnackBar.make(KsyunLiveClient.sApplicationContext, s, 3500).show();
    }

    @Override
    public void RoomOwnerInfoPopButton(boolean isFollowed) {
        if (isFollowed) {
            roomOwnerInfoPopButton.setText(getResources().getString(R.string.live_player_topfragment_have_follow));
        } else {
            roomOwnerInfoPopButton.setText(getResources().getString(R.string.live_player_topfragment_follow));
        }
    }

    @Override
    public void jumpToCloudTicket(int openId) {
        // Opens the cloud ticket page for the given anchor with contributionType 1;
        // totalContributionType 2 is not passed here.
        Intent intent = new Intent(getActivity(), CloudTicketActivity.class);
        intent.putExtra("Anchor_openId", openId);
        intent.putExtra("ContributionType", contributionType);
        startActivity(intent);
    }

    @Override
    public void countDownEnd() {
        // Called when the countdown started for an unfollowed room ends; it hides the follow
        // button.
        add_follow.setVisibility(View.GONE);
    }

    @Override
    public void onConfirm() {

    }

    @Override
    public void onCancel() {

    }
    /**
     * 将Activity传递过来的直播间数据传至自身
     *
     * @param passParam
     */
    public void setPassRoomInfo(Bundle passParam) {
        // Stores the room bundle in mBundle, the field onActivityCreated reads for the anchor
        // name, avatar URL and user count.
        mBundle = passParam;
    }


}
