/*
 * Room IM messages arrive over EventBus on the main thread and must pass four gates in order: the
 * enable flag, a chat-room conversation, a TextMessage body and a RoomId equal to the room
 * presenter's. The text is then parsed as JSON and dispatched on MsgType to one hook per kind.
 * Gifts are also queued on GiftPresenter, and danmaku comments on DamuakuPresenter. Banners and
 * danmaku rows are drawn into two lazily made layouts per kind, indexed by slot, and those layouts
 * follow keyboard events. The presenters and periscopeLayout, set by subclasses, must exist before
 * room events are enabled and when onDestroy runs.
 */
package com.ksyun.android.ddlive.base.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ksyun.android.ddlive.R;
import com.ksyun.android.ddlive.bean.business.GiftItem;
import com.ksyun.android.ddlive.bean.message.STAnchorManLevelMsg;
import com.ksyun.android.ddlive.bean.message.STAudienceNumMsg;
import com.ksyun.android.ddlive.bean.message.STClickLikeMsg;
import com.ksyun.android.ddlive.bean.message.STCommentMsg;
import com.ksyun.android.ddlive.bean.message.STEndLiveMsg;
import com.ksyun.android.ddlive.bean.message.STGainNumMsg;
import com.ksyun.android.ddlive.bean.message.STGiftMsg;
import com.ksyun.android.ddlive.bean.message.STMessage;
import com.ksyun.android.ddlive.bean.message.STRelationMsg;
import com.ksyun.android.ddlive.bean.message.STRoomBroadCastMsg;
import com.ksyun.android.ddlive.bean.message.STRoomInOutMsg;
import com.ksyun.android.ddlive.bean.message.STSystemMsg;
import com.ksyun.android.ddlive.bean.protocol.response.RoomUserInfo;
import com.ksyun.android.ddlive.eventbus.KsyunEventBus;
import com.ksyun.android.ddlive.ui.liveplayer.contract.DamuakuContract;
import com.ksyun.android.ddlive.ui.liveplayer.contract.GiftContract;
import com.ksyun.android.ddlive.ui.liveplayer.presenter.DamuakuPresenter;
import com.ksyun.android.ddlive.ui.liveplayer.presenter.GiftPresenter;
import com.ksyun.android.ddlive.ui.liveplayer.presenter.RoomPresenter;
import com.ksyun.android.ddlive.ui.liveplayer.view.LivePlayerBottomFragmentSwitcher;
import com.ksyun.android.ddlive.ui.widget.DamuakuItemLayout;
import com.ksyun.android.ddlive.ui.widget.GiftItemLayout;
import com.ksyun.android.ddlive.ui.widget.PeriscopeLayout;
import com.ksyun.android.ddlive.ui.widget.topsnackbar.KsyunTopSnackBar;
import com.ksyun.android.ddlive.utils.GsonUtil;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

/**
 * Common part of the viewer's and the anchor's live room. Subclasses create the presenters and
 * find the periscope layout; this class decodes the room's IM messages into the hooks below,
 * plays the gift banners and danmaku over the periscope layout and hosts the footers of the
 * bottom fragment.
 */
public abstract class BaseRoomActivity extends BaseNetActivity implements DamuakuContract.Views, GiftContract.Views {
    /**
     * Open id of the anchor of the room being shown; set by the top fragment once the room is
     * joined, and cleared when a room activity is created.
     */
    private static int sRoomOwnerOpenId;

    /**
     * Set by subclasses; each room message is checked against its room id, so it must exist before
     * setEnableRoomEvent(true).
     */
    protected RoomPresenter mRoomPresenter;
    protected LivePlayerBottomFragmentSwitcher mBottomFragment;
    /**
     * Receives each decoded gift message before the subclass hook, and is released in onDestroy.
     */
    protected GiftPresenter mGiftPresenter;
    protected DamuakuPresenter damuakuPresenter;
    /**
     * Parent of every gift banner and danmaku row made here, and gets one heart per like message;
     * a subclass must set it before the first banner, row or like.
     */
    protected PeriscopeLayout periscopeLayout;

    /**
     * Volatile so that a value written off the main thread is seen by onRoomMessageEvent, which
     * reads it on the main thread; it starts false, so messages are dropped until a subclass turns
     * it on.
     */
    private volatile boolean mEnableRoomEvent;
    /**
     * One banner and one danmaku row per on-screen slot (0 and 1), made on first use.
     */
    private final GiftItemLayout[] mGiftItemLayouts = new GiftItemLayout[2];
    /**
     * Indexed by the slot the presenters pass; only 0 and 1 exist, and any other index throws
     * ArrayIndexOutOfBoundsException.
     */
    private final DamuakuItemLayout[] mDamuakuItemLayouts = new DamuakuItemLayout[2];
    /**
     * The fragment switchFragmentByIndex last showed; it is null until the first switch, so the
     * first call hides nothing.
     */
    private Fragment mSwitchedFragment;

    /**
     * Static, so one value is shared by every room activity in the process; it reads 0 between
     * onCreate and the top fragment's call to setRoomOwnerOpenId.
     */
    public static int getRoomOwnerOpenId() {
        return sRoomOwnerOpenId;
    }

    public static void setRoomOwnerOpenId(int openId) {
        sRoomOwnerOpenId = openId;
    }

    public RoomPresenter getRoomPresenter() {
        return mRoomPresenter;
    }

    public GiftPresenter getGiftPresenter() {
        return mGiftPresenter;
    }

    public DamuakuPresenter getDamuakuPresenter() {
        return damuakuPresenter;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sRoomOwnerOpenId = 0;
    }

    @Override
    protected void onDestroy() {
        // super.onDestroy unregisters the network watcher and then this activity from EventBus, so
        // after it no room or keyboard event can reach the presenters released below.
        super.onDestroy();
        mGiftPresenter.release();
        damuakuPresenter.release();
    }

    /**
     * Room IM messages reach the hooks only while this is on.
     */
    public void setEnableRoomEvent(boolean enable) {
        mEnableRoomEvent = enable;
    }

    /**
     * Shows fragment in the container and hides the fragment shown there before. The fragment
     * instance is the key, so index and flag do not change the result.
     */
    public void switchFragmentByIndex(int containerViewId, Fragment fragment, int index, boolean flag) {
        // Re-selecting the fragment already shown builds no transaction.
        if (fragment == mSwitchedFragment) {
            return;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (mSwitchedFragment != null) {
            transaction.hide(mSwitchedFragment);
        }
        // A fragment added earlier is only shown again, keeping its views and state; a new one is
        // added to containerViewId.
        if (fragment.isAdded()) {
            transaction.show(fragment);
        } else {
            transaction.add(containerViewId, fragment);
        }
        // Allows the commit after onSaveInstanceState without an IllegalStateException; the switch
        // can then be lost if the activity is recreated from saved state.
        transaction.commitAllowingStateLoss();
        // Recorded right away although the transaction runs later, so a second call made before it
        // runs already sees this fragment as shown.
        mSwitchedFragment = fragment;
    }

    public void showInfo(String info) {
        KsyunTopSnackBar.make(this, info, 3500).show();
    }

    @Override
    public void showDamuakuAnimation(int index, DamuakuContract.DamuakuItem item) {
        // The row for a slot is built on first use, under periscopeLayout, and reused afterwards.
        if (mDamuakuItemLayouts[index] == null) {
            mDamuakuItemLayouts[index] = new DamuakuItemLayout(this, periscopeLayout);
        }
        mDamuakuItemLayouts[index].showDamuakuAnimation(index, item);
    }

    /**
     * The gift's animation time (ms) is how long a type-2 banner stays.
     */
    @Override
    public void showAnimation(GiftItem item, int sequenceNum, String senderName, String senderUrl, int position, int animationId) {
        // position is the slot, 0 or 1; its banner layout is built once and reused.
        if (mGiftItemLayouts[position] == null) {
            mGiftItemLayouts[position] = new GiftItemLayout(this, periscopeLayout);
        }
        // The animation time is an Integer and can be null; unboxing null would throw, so a
        // missing time is passed as 0.
        Integer stayDuration = item.getGiftAnimationTime();
        mGiftItemLayouts[position].showAppearAnimation(item, sequenceNum, senderName, senderUrl, position, animationId,
                stayDuration == null ? 0 : stayDuration);
    }

    @Override
    public void showSendGiftFailed(int reason) {
        // Reason 1 asks the user to recharge; every other reason, 0 included, gets the generic
        // failure text.
        showInfo(getString(reason == 1 ? R.string.send_failed_recharge_please : R.string.ksyun_base_send_gift_failed));
    }

    /**
     * A chat-room message's text is {"MsgType":n,"RoomId":id,"TypeName":{payload}} (names and codes
     * in STMessage); messages of other rooms are dropped.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRoomMessageEvent(KsyunEventBus.EventRoomMessage event) {
        Message message = event.getMessage();
        // The instanceof check has to come before the cast below; other conversation types and
        // other content types are ignored.
        if (!mEnableRoomEvent || message.getConversationType() != Conversation.ConversationType.CHATROOM
                || !(message.getContent() instanceof TextMessage)) {
            return;
        }
        // Parses the message text as a JSON object; each payload sits under a per-type key named
        // in STMessage.
        JsonObject json = new JsonParser().parse(((TextMessage) message.getContent()).getContent()).getAsJsonObject();
        // Compared with the id the room presenter holds, so a message for room 7 that arrives
        // while room 9 is shown stops here.
        if (json.get(STMessage.ROOMID).getAsInt() != mRoomPresenter.getRoomId()) {
            return;
        }
        switch (json.get(STMessage.MSG_TYPE).getAsInt()) {
            case STMessage.COMMENT:
                onCommentArrival(GsonUtil.json2Bean(json.get(STMessage.COMMENT_MSG), STCommentMsg.class));
                break;
            case STMessage.CLICK_LIKE:
                onFavouriteArrival(GsonUtil.json2Bean(json.get(STMessage.CLICK_LIKE_MSG), STClickLikeMsg.class));
                // After the hook, each like also floats one heart over periscopeLayout.
                periscopeLayout.addHeart();
                break;
            case STMessage.GIFT:
                STGiftMsg giftMsg = GsonUtil.json2Bean(json.get(STMessage.GIFT_MSG), STGiftMsg.class);
                // The gift presenter queues the banner first; then the subclass hook gets the same
                // decoded object.
                mGiftPresenter.onGiftArrival(giftMsg);
                onGiftCommentArrival(giftMsg);
                break;
            case STMessage.ANCHORMAN_LEVEL:
                onLevelChangeArrival(GsonUtil.json2Bean(json.get(STMessage.ANCHOR_MAN_LEVEL_MSG), STAnchorManLevelMsg.class));
                break;
            case STMessage.AUDIENCE_LIST:
                List<RoomUserInfo> users = new ArrayList<>();
                // The payload is an object holding the list array; each element becomes one
                // RoomUserInfo in array order, and an empty array yields an empty list.
                for (JsonElement user : json.getAsJsonObject(STMessage.AUDIENCE_LIST_MSG).getAsJsonArray(STMessage.AUDIENCE_LIST_ROOM_LIST)) {
                    users.add(GsonUtil.json2Bean(user, RoomUserInfo.class));
                }
                onNewWatcherListArrival(users);
                break;
            case STMessage.AUDIENCE_NUM:
                onWatchNumberArrival(GsonUtil.json2Bean(json.get(STMessage.AUDIENCE_NUM_MSG), STAudienceNumMsg.class));
                break;
            case STMessage.GAIN_NUM:
                onCloudTicketNumberArrival(GsonUtil.json2Bean(json.get(STMessage.GAIN_NUM_MSG), STGainNumMsg.class));
                break;
            case STMessage.SYSTEM:
                onSystemMessageArrival(GsonUtil.json2Bean(json.get(STMessage.SYSTEM_MSG), STSystemMsg.class));
                break;
            case STMessage.RELATION:
                onFollowRoomOwnerArrival(GsonUtil.json2Bean(json.get(STMessage.RELATION_MSG), STRelationMsg.class));
                break;
            case STMessage.ROOM_BROADCAST:
                onRoomMessageArrival(GsonUtil.json2Bean(json.get(STMessage.ROOM_BROAD_CAST_MSG), STRoomBroadCastMsg.class));
                break;
            case STMessage.ROOM_IN_OUT:
                onWatcherJoinOrLeaveArrival(GsonUtil.json2Bean(json.get(STMessage.ROOM_IN_OUT_MSG), STRoomInOutMsg.class));
                break;
            case STMessage.END_LIVE:
                onEndLiveMsg(GsonUtil.json2Bean(json.get(STMessage.END_LIVE_MSG), STEndLiveMsg.class));
                break;
            // Unknown MsgType values are ignored.
            default:
                break;
        }
    }

    /**
     * The banners and danmaku rows move with the soft keyboard.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onKeyboardStatusEvent(KsyunEventBus.EventSoftKeyboardStatus event) {
        // Slots still null have never shown anything and are skipped.
        for (GiftItemLayout layout : mGiftItemLayouts) {
            if (layout != null) {
                layout.onKeyboardEvent(event);
            }
        }
        for (DamuakuItemLayout layout : mDamuakuItemLayouts) {
            if (layout != null) {
                layout.onKeyboardEvent(event);
            }
        }
    }

    /**
     * Danmaku comments (PresentType 2) fly over the room; subclasses pass the others to the chat.
     */
    protected void onCommentArrival(STCommentMsg msg) {
        // Other present types stop here in this class; an override that does not call super never
        // hands danmaku to the presenter.
        if (msg.getPresentType() == 2) {
            damuakuPresenter.onDamuakuArrival(msg);
        }
    }

    /**
     * Each hook below runs on the main thread with the decoded payload of one MsgType, and only
     * while room events are enabled and the RoomId matches.
     */
    protected abstract void onWatcherJoinOrLeaveArrival(STRoomInOutMsg msg);

    protected abstract void onRoomMessageArrival(STRoomBroadCastMsg msg);

    protected abstract void onFollowRoomOwnerArrival(STRelationMsg msg);

    protected abstract void onSystemMessageArrival(STSystemMsg msg);

    protected abstract void onCloudTicketNumberArrival(STGainNumMsg msg);

    protected abstract void onWatchNumberArrival(STAudienceNumMsg msg);

    /**
     * A new list is built for each message.
     */
    protected abstract void onNewWatcherListArrival(List<RoomUserInfo> audienceList);

    protected abstract void onLevelChangeArrival(STAnchorManLevelMsg msg);

    protected abstract void onFavouriteArrival(STClickLikeMsg msg);

    protected abstract void onEndLiveMsg(STEndLiveMsg msg);

    /**
     * Called after GiftPresenter.onGiftArrival for the same message.
     */
    protected abstract void onGiftCommentArrival(STGiftMsg msg);
}
