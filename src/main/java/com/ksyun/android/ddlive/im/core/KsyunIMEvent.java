/*
 * Acts as the single receiver that the RongIM forwarders in KsyunIMUtil call for connection
 * changes and incoming messages. init creates the one instance and puts it in both KsyunIMUtil
 * listener slots. onChanged only logs the status. onReceived drops messages sent by the signed-in
 * user and posts every other one to the default EventBus as an EventRoomMessage tagged
 * VENDER_RONGIM. The class keeps no state besides the instance.
 */
package com.ksyun.android.ddlive.im.core;

import com.ksyun.android.ddlive.bean.dao.UserInfoManager;
import com.ksyun.android.ddlive.eventbus.KsyunEventBus;
import com.ksyun.android.ddlive.im.callback.KsyunConnectionStatusListener;
import com.ksyun.android.ddlive.im.callback.KsyunReceiveMessageListener;
import com.ksyun.android.ddlive.log.LogUtil;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Message;

import org.greenrobot.eventbus.EventBus;

/**
 * 融云消息通道
 */
public final class KsyunIMEvent implements KsyunConnectionStatusListener, KsyunReceiveMessageListener {

    private static final String TAG = "KsyunIMEvent";
    /**
     * Message type codes; across these eleven constants, each value from 1 to 11 appears once.
     */
    public static final int IM_MESSAGE_TYPE_CLOUD_TICKET = 7;
    /**评论*/
    public static final int    IM_MESSAGE_TYPE_COMMENT       = 1;
    public static final int IM_MESSAGE_TYPE_ENTER_OR_LEAVE = 11;
    public static final int IM_MESSAGE_TYPE_FAVOURITE = 2;
    public static final int IM_MESSAGE_TYPE_FOLLOW = 9;
    /** 礼物消息 */
    public static final int IM_MESSAGE_TYPE_GIFT = 3;
    public static final int IM_MESSAGE_TYPE_LEVEL_CHANGE = 4;
    public static final int IM_MESSAGE_TYPE_NEW_WATCHER_LIST = 5;
    public static final int IM_MESSAGE_TYPE_ROOM_MESSAGE = 10;
    public static final int IM_MESSAGE_TYPE_SYSTEM_MESSAGE = 8;
    public static final int IM_MESSAGE_TYPE_WATCHER_NUM = 6;
    /**
     * Created lazily by init; nothing else in the class creates or exposes it.
     */
    private static      KsyunIMEvent mInstance                = null;

    private KsyunIMEvent() {
        initEventListener();
    }

    /**
     * Every call registers the listeners again, since KsyunIMUtil.disconnect clears them.
     */
    public static void init() {
        if (mInstance == null) {
            mInstance = new KsyunIMEvent();
        }
        mInstance.initEventListener();
    }

    /**
     * 初始化事件
     */
    private void initEventListener() {
        KsyunIMUtil.setKsyunConnectionStatusListener(this);
        KsyunIMUtil.setKsyunReceiveMessageListener(this);
    }

    @Override
    public void onChanged(RongIMClient.ConnectionStatusListener.ConnectionStatus connectionStatus) {
        // Each listed status is only logged under KSY_LOG__IM, and a status with no case here is
        // ignored.
        switch (connectionStatus) {
            case CONNECTED:
                LogUtil.d("KSY_LOG__IM", "RONGIM CONNECTED");
                break;
            case DISCONNECTED:
                LogUtil.d("KSY_LOG__IM", "RONGIM DISCONNECTED");
                break;
            case CONNECTING:
                LogUtil.d("KSY_LOG__IM", "RONGIM CONNECTING");
                break;
            case KICKED_OFFLINE_BY_OTHER_CLIENT:
                LogUtil.d("KSY_LOG__IM", "RONGIM KICKED_OFFLINE_BY_OTHER_CLIENT");
                break;
            case NETWORK_UNAVAILABLE:
                LogUtil.d("KSY_LOG__IM", "RONGIM NETWORK_UNAVAILABLE");
                break;
            case TOKEN_INCORRECT:
                LogUtil.d("KSY_LOG__IM", "RONGIM TOKEN_INCORRECT");
                break;
            case SERVER_INVALID:
                LogUtil.d("KSY_LOG__IM", "RONGIM SERVER_INVALID");
                break;
        }

    }


    @Override
    public boolean onReceived(Message message, int left) {
        //如果是自己发的消息，不需要处理
        if(UserInfoManager.getUserInfo()!=null && UserInfoManager.getUserInfo().getUserId()==Integer.valueOf(message.getSenderUserId())) {
            LogUtil.e(TAG, "drop owner send message" + message.getSenderUserId());
            return true;
        }
        // left is passed through unchanged inside the event.
        EventBus.getDefault().post(new KsyunEventBus.EventRoomMessage(message, left, KsyunEventBus.EventRoomMessage.VENDER_RONGIM));

        // The cases take no action, so every conversation type gets the same handling: the
        // EventBus post above.
        switch (message.getConversationType()) {
            case CHATROOM:
                // 聊天室消息
                break;
            case PRIVATE:
                // 个人消息
                break;
            case DISCUSSION:
                // 讨论组消息
                break;
        }
        // Both paths return true, and the forwarder in KsyunIMUtil hands that result back to
        // RongIMClient.
        return true;
    }

}
