/*
 * Drives the gift flow of a live room: a sent gift goes through GiftApi, and only after the server
 * accepts it is the sender's own animation queued, while gifts from other users arrive as messages
 * and are queued the same way. Queued animations play in two screen slots, positions 0 and 1;
 * addToQueue followed by deQueueAnimation, always run together under the mutex, moves the first
 * non-conflicting entry into a free slot. When the view reports an animation end, the presenter
 * either returns what should next play in that slot (channel 2) or frees the slot and pulls the
 * next queued entry.
 */
package com.ksyun.android.ddlive.ui.liveplayer.presenter;

import com.ksyun.android.ddlive.bean.business.GiftItem;
import com.ksyun.android.ddlive.bean.business.UserInfo;
import com.ksyun.android.ddlive.bean.dao.UserInfoManager;
import com.ksyun.android.ddlive.bean.message.STGiftMsg;
import com.ksyun.android.ddlive.bean.protocol.response.BaseResponse;
import com.ksyun.android.ddlive.bean.protocol.response.SendGiftResponse;
import com.ksyun.android.ddlive.eventbus.KsyunEventBus;
import com.ksyun.android.ddlive.gift.GiftApi;
import com.ksyun.android.ddlive.log.LogUtil;
import com.ksyun.android.ddlive.net.response.KsvcHttpCallback;
import com.ksyun.android.ddlive.net.util.KsvcHttpError;
import com.ksyun.android.ddlive.protocol.apiImp.BaseParser;
import com.ksyun.android.ddlive.ui.liveplayer.contract.GiftContract;
import com.ksyun.android.ddlive.ui.liveplayer.contract.LivePlayerContract;
import com.ksyun.android.ddlive.ui.liveplayer.contract.OnGiftAnimationEndResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class GiftPresenter implements GiftContract.GiftPresenter {
    private static final String TAG = "GiftPresenter";
    private final GiftContract.Views mGiftView;
    private LivePlayerContract.TopView topView;
    private LivePlayerContract.BottomView bottomView;
    // 礼物列表
    private List<GiftItem> giftItemList;
    // key giftId
    private HashMap<Long, GiftItem> giftItemHashMap;
    /**
     * Pending animations in arrival order; every search scans it front to back, so earlier entries
     * win when several qualify.
     */
    private Queue<OnGiftAnimationEndResult> queue;
    /**
     * Two slots indexed by position; a non-null entry marks the slot busy and is compared by
     * sender name and gift id to keep the same combo from starting twice at once.
     */
    private volatile OnGiftAnimationEndResult[] onScreenAnimation;
    /**
     * Counts slots filled by showAnimation; deQueueAnimation starts nothing while it is 2, and
     * only the non-channel-2 end path lowers it.
     */
    private volatile int screenAnimationCount;
    /**
     * Lock for the queue, the slots and the count; each add-then-dequeue pair runs inside it so
     * two callers cannot claim the same free slot.
     */
    private Object mutex;
    public GiftPresenter(GiftContract.Views giftView, LivePlayerContract.TopView topView,
                            LivePlayerContract.BottomView bottomView) {
        giftItemList = new ArrayList<>();
        giftItemHashMap = new HashMap<>();
        queue = new LinkedList<>();
        onScreenAnimation = new OnGiftAnimationEndResult[2];
        screenAnimationCount = 0;
        mutex = new Object();
        mGiftView = giftView;
        this.topView = topView;
        this.bottomView = bottomView;
        init();
    }

    @Override
    public void release() {
        synchronized (mutex) {
            queue.clear();
        }
    }

    private void init() {
        mutex = new Object();
        // The gift catalogue comes from UserInfoManager; without it no incoming gift could be
        // resolved, so construction fails at once.
        giftItemList = UserInfoManager.getGiftItemList();
        if (null == giftItemList) {
            throw new IllegalStateException("get null gift item");
        }
        giftItemHashMap.clear();
        queue.clear();
        // Indexed by gift id for onGiftArrival lookups; entries with id 0 are left out, so a
        // message with gift type 0 finds nothing and is dropped.
        for (GiftItem item : giftItemList) {
            if (0 != item.getGiftId())
                giftItemHashMap.put(item.getGiftId(), item);
        }
    }

    @Override
    public void sendGift(final GiftItem giftItem, final int desOpenId, final int sequenceNum) {

        // The result arrives asynchronously in the callback below.
        GiftApi.sendGift((int) giftItem.getGiftId(), 1, desOpenId,
                new KsvcHttpCallback() {
                    @Override
                    public void onSuccess(JSONObject response) {

                        BaseResponse<SendGiftResponse> sendGiftResponseBaseResponse = BaseParser.parseJsonObject(response, SendGiftResponse.class);
                        UserInfo userInfo = UserInfoManager.getUserInfo();

                        // The user's own animation is queued with the local name and avatar;
                        // onGiftArrival skips messages from this user, so the accepted gift is not
                        // shown twice.
                        if (sendGiftResponseBaseResponse.isSuccess()) {
                            synchronized (mutex) {
                                addToQueue(giftItem, sequenceNum, userInfo.getUserName(), userInfo.getAvatarUrl());
                                deQueueAnimation();
                            }

                            int charmValue = sendGiftResponseBaseResponse.getRspObject().getCharmValue();
                            // 送礼成功即显示花费的云票数
                            topView.onCloudTicketNumberArrival(charmValue);

                            bottomView.showGiftComment(giftItem);

                            // Local balance is lowered by the gift's price at once, e.g. 500 minus
                            // a price of 30 leaves 470, before listeners are told to refresh the
                            // displayed money.
                            userInfo.setUserDiamond((userInfo.getUserDiamond()
                                    - giftItem.getGiftFictitiousPrice()));
                            // 发送财富值变更事件
                            EventBus.getDefault().post(new KsyunEventBus.OnRefreshMoney());
                        } else if (sendGiftResponseBaseResponse.getErrNo() == 3001) {
                            // Error code 3001 reports failure kind 1 and posts a refresh event
                            // carrying 1; every other server error reports kind 2 with a plain
                            // refresh.
                            mGiftView.showSendGiftFailed(1);
                            // 发送财富值变更事件
                            EventBus.getDefault().post(new KsyunEventBus.OnRefreshMoney(1));
                        } else {
                            mGiftView.showSendGiftFailed(2);
                            // 发送财富值变更事件(更新财富值显示)
                            EventBus.getDefault().post(new KsyunEventBus.OnRefreshMoney());
                        }
                    }

                    @Override
                    public void onFailure(KsvcHttpError ksvcHttpError) {
                        LogUtil.i("sendGift", "onFailed" + desOpenId);
                        // A network failure reports kind 2 and, unlike the server-error branches,
                        // posts no money refresh.
                        mGiftView.showSendGiftFailed(2);
                    }
                });

    }

    @Override
    public void onGiftArrival(STGiftMsg msg) {
        // Null messages and messages whose sender id equals the current user are ignored.
        if (null != msg && msg.getOpenId() != UserInfoManager.getUserInfo().getUserId()) {

            LogUtil.e(TAG, "onGiftArrival:" + msg);
            GiftItem giftItem = giftItemHashMap.get((long) msg.getGiftType());
            if (null != giftItem) {
                int sequenceNum = 1;
                // Only continuous-send gifts keep the message's combo count; e.g. a normal gift
                // whose message says ContiniousTimes 5 is still queued as sequence 1.
                if (1 == giftItem.getIsContinueSend()) {
                    sequenceNum = msg.ContiniousTimes;
                }
                synchronized (mutex) {
                    addToQueue(giftItem, sequenceNum, msg.getUserName(), msg.getImageUrl());
                    deQueueAnimation();
                }
            }
        }
    }


    @Override
    public synchronized OnGiftAnimationEndResult onGiftAnimationEnd(int animationId, int position, int channel) {
        OnGiftAnimationEndResult animation = null;
        // Channel 2 asks what should replace the animation that just finished in this slot; the
        // slot stays occupied, so screenAnimationCount is left unchanged.
        if (channel == 2) {
            synchronized (mutex){
                OnGiftAnimationEndResult old = onScreenAnimation[position];
                // If the slot is empty or holds a different animation id, nothing changes and null
                // is returned.
                if (null != old && old.getAnimationId() == animationId) {
                    LogUtil.e(TAG, "}}}--- old is " + old);
                    // Looks for the next combo step of the same sender and gift: among queued
                    // entries with a higher sequence number the smallest wins, e.g. with 3 on
                    // screen and 7 and 5 queued, 5 is chosen.
                    for (OnGiftAnimationEndResult item : queue) {
                        if (item.getSenderName().equals(old.getSenderName()) && item.getGiftItem().getGiftId() == old.getGiftItem().getGiftId()) {
                            if (old.sequenceNum < item.sequenceNum) {
                                if (animation == null) {
                                    animation = item;
                                } else  {
                                    // 选序号最小的
                                    if (animation.sequenceNum > item.sequenceNum) {
                                        animation = item;
                                    }
                                }
                            }
                        }
                    }

                    if (animation != null) {
                        queue.remove(animation);
                        // Type 2 tells the view this entry continues the combo in the same slot.
                        animation.setType(2);
                        animation.setPosition(position);
                        onScreenAnimation[position] = animation;
                    } else {
                        // No combo step: fall back to any non-conflicting queued entry as type 1,
                        // else return an empty type 0 result that carries only the position.
                        animation = findUnSequenceAnimation();
                        if (animation != null) {
                            queue.remove(animation);
                            animation.setType(1);
                            onScreenAnimation[position] = animation;
                            animation.setPosition(position);
                        } else {
                            animation = new OnGiftAnimationEndResult();
                            animation.setType(0);
                        }
                        animation.setPosition(position);
                    }

                    LogUtil.e(TAG, "{{{ +++ return " + animation);
                } else {
                    LogUtil.e(TAG, "---onGiftAnimationEnd wrong position" + position);
                }
                return animation;
            }
        } else {
            synchronized (mutex) {
                // 动画结束，释放该位置
                onScreenAnimation[position] = null;
                // Any other channel means the slot is free; the count drops and the next queued
                // entry may take the slot right away.
                screenAnimationCount--;
                deQueueAnimation();
            }
        }
        return null;
    }

    private void addToQueue(GiftItem giftItem, int sequNum, String userName, String avatarUrl) {

        LogUtil.e(TAG, "::::::: addToQueue: " + giftItem.toString());
        OnGiftAnimationEndResult item = new OnGiftAnimationEndResult();
        item.setGiftItem(giftItem);
        // The id is the time in 32768 ms units plus a random 0 to 19, so ids made within the same
        // window can repeat; onGiftAnimationEnd matches a slot's entry by this id.
        item.setAnimationId((int) (System.currentTimeMillis() >> 15) + (int) (Math.random() * 20));
        item.setSenderName(userName);
        item.setSenderUrl(avatarUrl);
        item.setSequenceNum(sequNum);
        queue.add(item);
    }

    private OnGiftAnimationEndResult findUnSequenceAnimation() {
        OnGiftAnimationEndResult animation = null;
        OnGiftAnimationEndResult showScreenAnimation;
        // Returns the first queued entry whose sender and gift match neither slot, so further
        // combo steps stay queued until onGiftAnimationEnd chains them.
        for (OnGiftAnimationEndResult item : queue) {
            showScreenAnimation = onScreenAnimation[1];
            if (null != showScreenAnimation
                    && showScreenAnimation.getSenderName().equals(item.getSenderName())
                    && showScreenAnimation.getGiftItem().getGiftId() == item.getGiftItem().getGiftId())
                continue;
            showScreenAnimation = onScreenAnimation[0];
            if (null != showScreenAnimation
                    && showScreenAnimation.getSenderName().equals(item.getSenderName())
                    && showScreenAnimation.getGiftItem().getGiftId() == item.getGiftItem().getGiftId()) {
                continue;
            } else if (item.getGiftItem().getGiftAnimationType() == 2
                    && ((null != onScreenAnimation[0]
                    && onScreenAnimation[0].getGiftItem().getGiftAnimationType() == 2)
                    || (null != onScreenAnimation[1]
                    && onScreenAnimation[1].getGiftItem().getGiftAnimationType() == 2))) {
                // Gifts of animation type 2 are also held back while either slot already shows a
                // type-2 gift, so this search never starts a second one beside it.
                continue;
            }
            animation = item;
            LogUtil.e(TAG, "deQueueAnimation:  animation = item;");
            break;
        }
        return animation;
    }

    private void deQueueAnimation() {
        // Runs only when a slot is free; otherwise entries wait until an animation end calls back
        // in.
        if (screenAnimationCount < 2) {
            OnGiftAnimationEndResult animation = findUnSequenceAnimation();

            if (animation != null) {
                queue.remove(animation);
            }

            if (animation != null) {
                // Takes the first empty slot scanning from 1 down to 0, so with both empty the
                // entry goes to position 1.
                for (int i = 1; i >= 0; --i) {
                    if (null == onScreenAnimation[i]) {
                        animation.setPosition(i);
                        break;
                    }
                }
                showAnimation(animation);
            }
        }
    }

    private void showAnimation(OnGiftAnimationEndResult animation) {
        LogUtil.e(TAG, "{{{ +++ show: " + animation.toString());
        screenAnimationCount++;
        // Slot and count are updated before the view is called, so callers must hold the mutex, as
        // both current callers of deQueueAnimation do.
        onScreenAnimation[animation.position] = animation;
        mGiftView.showAnimation(animation.getGiftItem(), animation.getSequenceNum(), animation.getSenderName(),
                animation.getSenderUrl(), animation.getPosition(), animation.getAnimationId());
    }
}
