/*
 * Builds the bottom part of a live room: a chat list fed by server message callbacks, a container
 * that switches between chat-input and toolbar child fragments, and share, gift and shop popups.
 * Each message callback turns an incoming message into a ChatMessage with a numeric type code,
 * appends it to chatMessageList (the list the ChatAdapter holds), notifies the adapter and scrolls
 * to the newest row. setLiveRoomType must be called before onActivityCreated, because
 * chooseRoomMode reads type there. It also relies on setupViews, run from onViewCreated, having
 * already built the adapter and child fragments. The type, showShopView and rspObject fields are
 * shared state read by the share popup and the fragment switches. Share errors reach the user
 * through a listener that posts to a Handler, which shows a snackbar.
 */
package com.ksyun.android.ddlive.ui.liveplayer.view;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;
import cn.sharesdk.wechat.utils.WechatClientNotExistException;
import cn.sharesdk.wechat.utils.WechatTimelineNotSupportedException;

import com.ksyun.android.ddlive.R;
import com.ksyun.android.ddlive.base.activity.BaseRoomActivity;
import com.ksyun.android.ddlive.base.fragment.BaseKeyboardFragment;
import com.ksyun.android.ddlive.bean.business.ChatMessage;
import com.ksyun.android.ddlive.bean.business.ChatRoomRuleMsg;
import com.ksyun.android.ddlive.bean.business.GiftItem;
import com.ksyun.android.ddlive.bean.business.UserInfo;
import com.ksyun.android.ddlive.bean.dao.UserInfoManager;
import com.ksyun.android.ddlive.bean.message.STClickLikeMsg;
import com.ksyun.android.ddlive.bean.message.STCommentMsg;
import com.ksyun.android.ddlive.bean.message.STGiftMsg;
import com.ksyun.android.ddlive.bean.message.STRelationMsg;
import com.ksyun.android.ddlive.bean.message.STRoomBroadCastMsg;
import com.ksyun.android.ddlive.bean.message.STRoomInOutMsg;
import com.ksyun.android.ddlive.bean.message.STSystemMsg;
import com.ksyun.android.ddlive.bean.protocol.response.UserEnterOrQuitRoomRsp;
import com.ksyun.android.ddlive.dao.api.ChatRoomRuleMsgCacheApi;
import com.ksyun.android.ddlive.log.LogUtil;
import com.ksyun.android.ddlive.sdk.KsyunLiveClient;
import com.ksyun.android.ddlive.ui.liveplayer.contract.LivePlayerContract;
import com.ksyun.android.ddlive.ui.liveplayer.presenter.RoomPresenter;
import com.ksyun.android.ddlive.ui.liveplayer.view.Adapter.ChatAdapter;
import com.ksyun.android.ddlive.ui.livestreamer.contract.LiveStreamerContract;
import com.ksyun.android.ddlive.ui.mainpage.view.myinfo.MyShopManager;
import com.ksyun.android.ddlive.ui.widget.PopWindowGiftList;
import com.ksyun.android.ddlive.ui.widget.ResizeLayout;
import com.ksyun.android.ddlive.ui.widget.topsnackbar.KsyunTopSnackBar;
import com.ksyun.android.ddlive.utils.Utils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 直播播放界面主体
 * 包含直播的用户的评论，
 * 礼物信息，加入进入信息
 */

public class LivePlayerBottomFragmentSwitcher extends BaseKeyboardFragment implements
        LivePlayerContract.BottomView {
    /**
     * Used both as the log tag and as the page name for the MobclickAgent start and end calls.
     */
    private final static String TAG = LivePlayerBottomFragmentSwitcher.class
            .getSimpleName();

    private boolean mKeyboardShow = false;
    /**
     * Set in onAttach and cleared in onDetach; chooseRoomMode and switchFootStateFragment
     * dereference it, so they must only run while attached.
     */
    private BaseRoomActivity mActivity;
    //聊天室规则消息的链接及内容
    private String noticeHerf;
    private String noticeContent;
    /**
     * Room mode from setLiveRoomType (1 viewer, 2 streamer, 0 chat only); also picks the share
     * icon and whose details are shared.
     */
    private int type;
    /**
     * Root view from onViewCreated; share icons are looked up in it and the shop popup is anchored
     * on it.
     */
    private View mShareView;
    private List<ChatRoomRuleMsg> chatRoomRuleMsgMsgList;

    /**
     * Replaced on every showGiftTypesPop, so dismissGiftListWindows only reaches the most recent
     * gift popup.
     */
    private PopWindowGiftList menuWindow; // 弹出窗口

    //直播评论列表
    private ListView mListView;
    //直播评论内容
    private ArrayList<ChatMessage> chatMessageList;
    private ChatAdapter chatAdapter;

    private FootChatFragment mFootChatFragment; // 聊天
    //观看页工具栏
    private FootPlayerToolFragment mFootPlayerToolFragment;
    //直播页工具栏
    private FootStreamerToolFragment mFootStreamerToolFragment;

    //主播端直播时点击分享图标
    private ImageView mStreamerShare;
    //观看页面点击分享图标
    private ImageView mPlayerShare;

    /**
     * popView and popupWindow are built lazily on the first share and reused afterwards.
     */
    private View popView;
    private PopupWindow popupWindow;
    private LinearLayout friend, weixin, qq, qzone, weibo;
    private RoomPresenter roomPresenter;
    /**
     * Room owner details from setRoomOwnerInfo; while null, viewer-side WeChat sharing does
     * nothing.
     */
    private UserEnterOrQuitRoomRsp rspObject;
    /**
     * Snapshot taken in setupViews; streamer-side sharing uses it as the shared identity.
     */
    private UserInfo userInfo;
    //底部工具栏容器
    private FrameLayout mBottom_switcher;

    //点击礼物图表，弹出列表展示是否消失之后
    private PopupWindow.OnDismissListener LiveGiftPopOnDismissListener;


    private MyPlatformActionListener platformActionListener;

    private LiveStreamerContract.LiveStreamerPresenter liveStreamerPresenter;
    private LivePlayerContract.PlayerPresenter playerPresenter;
    private BaseRoomActivity mRoomActivity;
    private ResizeLayout mResizeLayout;

    /**
     * Remembered so every fragment switch can reapply shop visibility to the toolbar fragments.
     */
    private boolean showShopView = false;
    private MyShopManager myShopManager;


    /**
     * Inflated with attachToRoot false because the fragment manager attaches the returned view
     * itself.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        return inflater.inflate(R.layout.ksyun_fragment_live_player_bottom_switch,
                container, false);
    }


    @Override
    public void onResume() {
        super.onResume();
        // Paired with onPageEnd in onPause so the analytics page time covers only the resumed
        // period.
        MobclickAgent.onPageStart(TAG);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(TAG);
    }

    /**
     * 软键盘显示和隐藏时，通知RoomPresenter调整直播界面状态
     */
    @Override
    protected void onSoftKeyboardShowOver() {
        ((BaseRoomActivity) getActivity()).getRoomPresenter().setLiveOverGone();

    }

    /**
     * Marks the keyboard as shown and animates the top views away so the input area has room;
     * onSoftKeyboardHide reverses both.
     */
    @Override
    protected void onSoftKeyboardShow() {
        ((BaseRoomActivity) getActivity()).getRoomPresenter().setSoftKeyBoardStatus(true);
        ((BaseRoomActivity) getActivity()).getRoomPresenter().doTopViewClearAnimation();

    }

    /**
     * Restores the live-over view, clears the keyboard flag and brings the top views back.
     */
    @Override
    protected void onSoftKeyboardHide() {
        ((BaseRoomActivity) getActivity()).getRoomPresenter().setLiveOverVisible();
        ((BaseRoomActivity) getActivity()).getRoomPresenter().setSoftKeyBoardStatus(false);
        ((BaseRoomActivity) getActivity()).getRoomPresenter().doTopViewAppearAnimation();
    }


    /**
     * 分别设置直播主播端和观看端底部弹幕和礼物等屏幕区域
     *
     * @param view               view
     * @param savedInstanceState savedInstanceState
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mShareView = view;
        // Must run before onActivityCreated, which uses the adapter and child fragments created
        // here.
        setupViews(view);
        myShopManager = MyShopManager.getInstance();
        myShopManager.setContext(getActivity());
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Uses the type set earlier by setLiveRoomType; with the default 0 nothing is placed into
        // the bottom container.
        chooseRoomMode(type);
        RoomPresenter mRoomPresenter = mActivity.getRoomPresenter();
        // The presenter is only reachable through the attached activity, so the adapter gets it
        // here rather than in setupViews.
        chatAdapter.setRoomPresenter(mRoomPresenter);

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Casts the host, so hosting this fragment in an activity that is not a BaseRoomActivity
        // throws ClassCastException.
        mActivity = (BaseRoomActivity) getActivity();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mActivity = null;
    }

    private void setupViews(View view) {
        mResizeLayout = (ResizeLayout) view.findViewById(R.id.rl1);
        mListView = (ListView) view.findViewById(R.id.lv_chat_list);
        chatMessageList = new ArrayList<>();
        chatAdapter = new ChatAdapter(getActivity(), chatMessageList);
        // The adapter wraps chatMessageList directly; later callbacks mutate that list.
        mListView.setAdapter(chatAdapter);

        // Created once per view; every later switch reuses these instances instead of creating new
        // ones.
        mFootChatFragment = new FootChatFragment();
        mFootPlayerToolFragment = new FootPlayerToolFragment();
        mFootStreamerToolFragment = new FootStreamerToolFragment();

        userInfo = UserInfoManager.getUserInfo();
        platformActionListener=new MyPlatformActionListener();

        mBottom_switcher = (FrameLayout) view.findViewById(R.id.bottom_switcher_content);
        // Restores the chat list and footer that showGiftTypesPop hides when the gift popup opens.
        LiveGiftPopOnDismissListener = new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                isShowChatAndFooterView(true);
            }
        };

    }

    /**
     * 切换显示不同的fragment
     *
     * @param type 不同显示界面的类型，1：观看播放 2：主播端，0：弹幕评论
     */
    private void chooseRoomMode(int type) {
        // The chat fragment is told the mode in every case, including 0, where no toolbar is
        // installed.
        mFootChatFragment.setBottomBarType(type);
        switch (type) {
            case 0:
                break;
            case 1:
                mActivity.switchFragmentByIndex(R.id.bottom_switcher_content, mFootPlayerToolFragment, 1, false);

                break;
            case 2:
                mActivity.switchFragmentByIndex(R.id.bottom_switcher_content, mFootStreamerToolFragment, 1, false);

                break;
        }
        // Reapplies the remembered shop flag to the toolbar fragments after the switch.
        showHideShopView(showShopView);
    }

    public void setLiveRoomType(int type) {
        this.type = type;
    }

    /**
     * 获取主播presenter，用于交互
     *
     * @param presenter ，主播现实层接口
     */
    public void setLiveStreamerPresenter(LiveStreamerContract.LiveStreamerPresenter presenter) {
        this.liveStreamerPresenter = presenter;
    }

    public void setPlayerPresenter(LivePlayerContract.PlayerPresenter playerPresenter) {
        this.playerPresenter = playerPresenter;
    }

    /**
     * 实现popupwindow界面跳出，用于分享到朋友圈，微信等
     *
     * @param view
     */
    private void initPopupWindow(View view) {
        // Refreshed on every call so the click listeners below use the current room presenter's
        // room id.
        roomPresenter = ((BaseRoomActivity) getActivity()).getRoomPresenter();
        if (popView == null) {
            LayoutInflater layoutInflater
                    = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            popView = layoutInflater.inflate(R.layout.ksyun_share_pop, null);
        }
        if (popupWindow == null) {
            popupWindow = new PopupWindow(popView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            popView.measure(0, 0);
            popupWindow.setFocusable(true);
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
            popupWindow.setOutsideTouchable(true);
            friend = (LinearLayout) popView.findViewById(R.id.friend);
            weixin = (LinearLayout) popView.findViewById(R.id.weiixn);
            qq = (LinearLayout) popView.findViewById(R.id.qq);
            qzone = (LinearLayout) popView.findViewById(R.id.qzone);
            weibo = (LinearLayout) popView.findViewById(R.id.weibo);


        }
        // Listeners are set again on each show; they read type, rspObject and userInfo only when
        // clicked.
        friend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //分享到朋友圈
                if (type == 1 && rspObject != null) {
                    Utils.sharaToSocial(rspObject.getAnchorName(), rspObject.getAnchorUrl(), roomPresenter.getRoomId(),
                            rspObject.getAnchorOpenId(), WechatMoments.NAME, platformActionListener, getActivity(), 1);
                } else if (type == 2) {
                    Utils.sharaToSocial(userInfo.getUserName(), userInfo.getAvatarUrl(), roomPresenter.getRoomId(),
                            userInfo.getUserId(), WechatMoments.NAME, platformActionListener, getActivity(), 1);
                }
                popupWindow.dismiss();
            }
        });
        weixin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //分享到微信
                if (type == 1 && rspObject != null) {
                    Utils.sharaToSocial(rspObject.getAnchorName(), rspObject.getAnchorUrl(), roomPresenter.getRoomId(),
                            rspObject.getAnchorOpenId(), Wechat.NAME, platformActionListener, getActivity(), 1);
                } else if (type == 2) {
                    Utils.sharaToSocial(userInfo.getUserName(), userInfo.getAvatarUrl(), roomPresenter.getRoomId(),
                            userInfo.getUserId(), Wechat.NAME, platformActionListener, getActivity(), 1);
                }
                popupWindow.dismiss();
            }
        });
        qq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //分享到QQ
                String not_support = getResources().getString(R.string.live_bottom_not_support);
                // QQ, Qzone and Weibo all show the same "not supported" snackbar for 3500 ms and
                // close the popup.
                KsyunTopSnackBar.make(KsyunLiveClient.sApplicationContext, not_support, 3500).show();
                popupWindow.dismiss();
            }
        });
        qzone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //分享到qzone
                String not_support = getResources().getString(R.string.live_bottom_not_support);
                KsyunTopSnackBar.make(KsyunLiveClient.sApplicationContext, not_support, 3500).show();
                popupWindow.dismiss();
            }
        });
        weibo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //分享到新浪微博
                String not_support = getResources().getString(R.string.live_bottom_not_support);
                KsyunTopSnackBar.make(KsyunLiveClient.sApplicationContext, not_support, 3500).show();
                popupWindow.dismiss();
            }
        });


        // The popup's right edge lines up with the anchor's right edge and its bottom with the
        // anchor's top. For example, an anchor at x=600, 80 wide, with a 300-wide popup gives
        // x=380; an anchor top of 1700 with a 200-high popup gives y=1500.
        int popupWidth = popView.getMeasuredWidth();
        int popupHeight = popView.getMeasuredHeight();
        int[] location = new int[2];
        //获取在屏幕上的绝对坐标
        view.getLocationOnScreen(location);
        popupWindow.showAtLocation(view, Gravity.NO_GRAVITY, (location[0] + view.getWidth()) - popupWidth, location[1] - popupHeight);

    }

    /*******************************************************************
     *
     * Message from Server
     *
     *******************************************************************/

    @Override
    public void onWatcherJoinOrLeaveArrival(STRoomInOutMsg msg) {
        // Every message callback first lets the adapter run its clear check, so the list is
        // checked before each new row is appended.
        if (chatAdapter != null) {
            chatAdapter.checkClearData();
        }
        ChatMessage message = new ChatMessage();
        message.setRoomId(msg.RoomId);
        message.setImageUrl(msg.ImageUrl);
        message.setRoomId(msg.RoomId);
        message.setOpenId(msg.OpenId);
        message.setName(msg.Name);
        message.setIsEnter(msg.isEnter());
        // Type 0 marks an enter or leave row; ChatAdapter picks the row layout from these type
        // codes.
        message.setType(0);
        chatMessageList.add(message);
        chatAdapter.notifyDataSetChanged();
        // Moves the list to its end so the newest row stays in view; every append below ends the
        // same way.
        mListView.setSelection(chatAdapter.getCount());
    }

    @Override
    public void onRoomMessageArrival(STRoomBroadCastMsg msg) {
        if (chatAdapter != null) {
            chatAdapter.checkClearData();
        }
        ChatMessage message = new ChatMessage();
        message.setRoomId(msg.RoomId);
        message.setText(msg.Text);
        // Type 1 is a room broadcast row, which carries only text and room id.
        message.setType(1);

        chatMessageList.add(message);
        chatAdapter.notifyDataSetChanged();
        mListView.setSelection(chatAdapter.getCount());

    }

    @Override
    public void onFollowRoomOwnerArrival(STRelationMsg msg) {
        if (chatAdapter != null) {
            chatAdapter.checkClearData();
        }
        ChatMessage message = new ChatMessage();
        message.setName(msg.Name);
        message.setRoomId(msg.RoomId);
        message.setImageUrl(msg.ImageUrl);
        message.setOpenId(msg.OpenId);
        message.setLevel(msg.Level);
        // Type 2 is a follow-the-owner row, which includes the follower's level.
        message.setType(2);
        chatMessageList.add(message);
        chatAdapter.notifyDataSetChanged();
        mListView.setSelection(chatAdapter.getCount());
    }

    @Override
    public void onSystemMessageArrival(STSystemMsg msg) {
        if (chatAdapter != null) {
            chatAdapter.checkClearData();
        }
        ChatMessage message = new ChatMessage();
        message.setImportancy(msg.getImportancy());
        message.setText(msg.getText());
        message.setTitle(msg.getTitle());
        message.setHref(msg.getHref());
        // Type 3 is a system row with title, link and importance, and no sender fields.
        message.setType(3);
        chatMessageList.add(message);
        chatAdapter.notifyDataSetChanged();
        mListView.setSelection(chatAdapter.getCount());

    }

    @Override
    public void onSystemMessageRuleArrival() {
        if (chatAdapter != null) {
            chatAdapter.checkClearData();
        }
        // Rules come from the local cache; a null or empty list only logs and adds nothing.
        chatRoomRuleMsgMsgList = ChatRoomRuleMsgCacheApi.getChatRoomRuleMsgList();
        if (chatRoomRuleMsgMsgList == null || chatRoomRuleMsgMsgList.isEmpty()) {
            LogUtil.e(TAG, "onSystemMessageRuleArrival chatRoomRuleMsgMsgList ＝null");
            return;
        }
        // Each rule with non-null content becomes a type 7 row, and a link is attached only when
        // present. For example, with three rules where the middle one has null content, two rows
        // are added and the adapter is notified twice.
        for (int i = 0; i < chatRoomRuleMsgMsgList.size(); i++) {
            // noticeHerf and noticeContent are overwritten per rule, so after the loop they hold
            // the last rule's values.
            noticeHerf = chatRoomRuleMsgMsgList.get(i).getHref();
            noticeContent = chatRoomRuleMsgMsgList.get(i).getContent();
            ChatMessage message = new ChatMessage();
            if (noticeContent == null) {
                continue;
            }
            if (noticeHerf != null) {
                message.setText(noticeContent);
                message.setHref(noticeHerf);
            } else {
                message.setText(noticeContent);
            }
            message.setType(7);
            chatMessageList.add(message);
            chatAdapter.notifyDataSetChanged();
            mListView.setSelection(chatAdapter.getCount());
        }

    }


    @Override
    public void onCommentArrival(STCommentMsg msg) {
        if (chatAdapter != null) {
            chatAdapter.checkClearData();
        }
        ChatMessage message = new ChatMessage();
        message.setName(msg.Name);
        message.setText(msg.Text);
        message.setLevel(msg.Level);
        message.setOpenId(msg.OpenId);
        message.setImageUrl(msg.ImageUrl);
        message.setPresentType(msg.PresentType);
        message.setXCoord(msg.XCoord);
        message.setYCoord(msg.YCoord);
        message.setPresentTime(msg.PresentTime);
        message.setPriority(msg.Priority);
        message.setRoomId(msg.RoomId);
        // Type 4 is a user comment; it also carries the presentation type, screen coordinates,
        // display time and priority from the server message.
        message.setType(4);

        chatMessageList.add(message);
        chatAdapter.notifyDataSetChanged();
        mListView.setSelection(chatAdapter.getCount());

    }

    @Override
    public void onGiftCommentArrival(STGiftMsg msg) {
        if (chatAdapter != null) {
            chatAdapter.checkClearData();
        }
        ChatMessage message = new ChatMessage();
        message.setName(msg.UserName);
        // Text is the localized "sent a gift" prefix followed by the gift name; type 6 is shared
        // with the locally shown gift row.
        message.setText(getString(R.string.send_a_gift) + msg.Name);
        message.setLevel(msg.Level);
        message.setOpenId(msg.OpenId);
        message.setImageUrl(msg.ImageUrl);
        message.setRoomId(msg.RoomId);
        message.setType(6);

        chatMessageList.add(message);
        chatAdapter.notifyDataSetChanged();
        mListView.setSelection(chatAdapter.getCount());

    }

    @Override
    public void onFavouriteArrival(STClickLikeMsg msg) {
        if (chatAdapter != null) {
            chatAdapter.checkClearData();
        }
        ChatMessage message = new ChatMessage();
        message.setRoomId(msg.RoomId);
        message.setNum(msg.Num);
        message.setPeopleNum(msg.PeopleNum);
        // Type 5 is a like row holding the like count and the number of people.
        message.setType(5);

        chatMessageList.add(message);
        chatAdapter.notifyDataSetChanged();
        mListView.setSelection(chatAdapter.getCount());

    }

    /**
     * 根据视频界面状态，点击分享按钮出现popwindow，可以分享到不同媒体
     */
    @Override
    public void showShareWaysPop() {
        // Only type 1 anchors on the viewer share icon; every other type, 0 included, anchors on
        // the streamer share icon.
        if (type == 1) {
            mPlayerShare = (ImageView) mShareView.findViewById(R.id.iv_share);
            initPopupWindow(mPlayerShare);
        } else {
            mStreamerShare = (ImageView) mShareView.findViewById(R.id.iv_streamer_share);
            initPopupWindow(mStreamerShare);
        }
    }

    /**
     * 点击礼物图标出现的popwindow，可以显示礼物列表列表并向主播发送不同礼物
     */
    @Override
    public void showGiftTypesPop() {
        LogUtil.i(TAG, "showGiftTypesPop ");
        // A new gift popup is built on each call and anchored to iv_gift, looked up in the
        // activity's views. The chat list and footer stay hidden until
        // LiveGiftPopOnDismissListener shows them again.
        menuWindow = new PopWindowGiftList((BaseRoomActivity) getActivity(), null, BaseRoomActivity.getRoomOwnerOpenId());

        menuWindow.showAtLocation((View) getActivity().findViewById(R.id.iv_gift), Gravity.BOTTOM, 0, 0);
        isShowChatAndFooterView(false);
        menuWindow.setPopWindOnDismissListener(LiveGiftPopOnDismissListener);


    }

    /*******************************************************************
     *
     * Message from client
     *
     *******************************************************************/

    /**
     * 切换播放端fragment， 弹幕，观看播放工具栏
     *
     * @param foot_status，0：弹幕切换 ，1：直播播放工具栏切换，2：主播端工具栏切换
     */

    @Override
    public void switchFootStateFragment(int foot_status) {
        // The index passed with each fragment matches foot_status here; an unknown value switches
        // nothing but still reapplies the shop flag.
        switch (foot_status) {
            case 0:
                mActivity.switchFragmentByIndex(R.id.bottom_switcher_content, mFootChatFragment, 0, false);
                break;
            case 1:
                mActivity.switchFragmentByIndex(R.id.bottom_switcher_content, mFootPlayerToolFragment, 1, false);
                break;
            case 2:
                mActivity.switchFragmentByIndex(R.id.bottom_switcher_content, mFootStreamerToolFragment, 2, false);
                break;
        }
        showHideShopView(showShopView);
    }

    @Override
    public void setRoomOwnerInfo(UserEnterOrQuitRoomRsp rspObject) {
        // Read later by the share buttons for viewer-side sharing.
        this.rspObject = rspObject;
    }

    //点击购物车图标
    @Override
    public void showMyShopPop(String myShopUrl) {
        // The shop popup is anchored on the fragment's root view, not on a specific icon.
        myShopManager.initPopupWindow(mShareView, myShopUrl);
    }

    /**
     * 本地礼物评论展示，用户送出礼物时实时展示
     *
     * @param giftItem 送出的礼物
     */

    @Override
    public void showGiftComment(GiftItem giftItem) {
        // Adds the user's own gift to the chat at once, without waiting for the server gift
        // message.
        if (chatAdapter != null) {
            chatAdapter.checkClearData();
        }
        ChatMessage message = new ChatMessage();
        // The sender name is a fixed string resource, while the level, id and avatar come from the
        // current user; no room id is set.
        message.setName(getString(R.string.lacal_gift_comment));
        message.setText(getString(R.string.send_a_gift) + giftItem.getGiftName());
        message.setLevel(UserInfoManager.getUserInfo().getLevel());
        message.setOpenId(UserInfoManager.getUserInfo().getUserId());
        message.setImageUrl(UserInfoManager.getUserInfo().getAvatarUrl());
        message.setType(6);

        chatMessageList.add(message);
        chatAdapter.notifyDataSetChanged();
        mListView.setSelection(chatAdapter.getCount());
    }

    @Override
    public void showHideShopView(boolean show) {
        // Stored first so later fragment switches reapply it; both toolbar fragments are updated
        // whichever one is visible.
        showShopView = show;
        if (mFootPlayerToolFragment != null) {
            mFootPlayerToolFragment.showHideShopView(show);
        }
        if (mFootStreamerToolFragment != null) {
            mFootStreamerToolFragment.showHideShopView(show);
        }
    }

    //关闭礼物列表界面
    public void dismissGiftListWindows() {
        if (menuWindow != null) {
            menuWindow.dismiss();
        }
    }

    //显示和隐藏实时直播界面评论和底部工具栏
    public void isShowChatAndFooterView(boolean isShow) {
        // Does nothing before setupViews has found the views. INVISIBLE keeps their layout space,
        // and the presenter's live-over view is toggled along with them.
        if (mListView != null && mBottom_switcher != null) {
            if (isShow) {
                mListView.setVisibility(View.VISIBLE);
                mBottom_switcher.setVisibility(View.VISIBLE);
                ((BaseRoomActivity) getActivity()).getRoomPresenter().setLiveOverVisible();
            } else {
                mListView.setVisibility(View.INVISIBLE);
                mBottom_switcher.setVisibility(View.INVISIBLE);
                ((BaseRoomActivity) getActivity()).getRoomPresenter().setLiveOverGone();

            }

        }

    }

    /**
     * Only onError acts; completion and cancel are ignored.
     */
    class MyPlatformActionListener implements PlatformActionListener {

        @Override
        public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
        }

        @Override
        public void onError(Platform platform, int i, Throwable throwable) {
            // The error code goes in arg1 and the throwable in obj; the handler, not this
            // callback, shows the message.
            Message msg = handler.obtainMessage();
            msg.what = SHARE_FAIL;
            msg.arg1 = i;
            msg.obj = throwable;
            handler.sendMessage(msg);
        }

        @Override
        public void onCancel(Platform platform, int i) {
        }
    }

    /**
     * Only SHARE_FAIL is ever sent and handled; the other two codes have no sender or case.
     */
    private final int SHARE_SUCCESS = 1;
    private final int SHARE_FAIL = 2;
    private final int SHARE_CANCEL = 3;
    /**
     * Built with no Looper argument, so it handles messages on the thread that created this
     * fragment instance.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SHARE_FAIL:
                    String failtext = "";
                    // A missing WeChat client and an unsupported timeline both map to the same
                    // "client unavailable" text.
                    if (msg.obj instanceof WechatClientNotExistException) {
                        failtext = KsyunLiveClient.sApplicationContext.getString(R.string.wechat_client_inavailable);
                    } else if (msg.obj instanceof WechatTimelineNotSupportedException) {
                        failtext = KsyunLiveClient.sApplicationContext.getString(R.string.wechat_client_inavailable);
                    } else if (
                            msg.obj instanceof Throwable
                                    && msg.obj.toString() != null
                                    && msg.obj.toString().contains("prevent duplicate publication")) {
                        // 重复分享时不显示失败文字
                    } else if (msg.obj.toString().contains("error")) {
                        failtext = KsyunLiveClient.sApplicationContext.getString(R.string.share_failed_error);
                    } else {
                        failtext = KsyunLiveClient.sApplicationContext.getString(R.string.share_failed_error);
                    }
                    // Shows the snackbar for 3500 ms only when one of the branches above set a
                    // message.
                    if (!failtext.isEmpty()) {
                        KsyunTopSnackBar.make(KsyunLiveClient.sApplicationContext, failtext, 3500).show();
                    }

                    break;
            }
        }
    };


}
