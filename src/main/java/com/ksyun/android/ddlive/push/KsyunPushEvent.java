/*
 * Singleton that links the push utility to the app's event bus. Building the instance registers it
 * as KsyunPushUtil's message listener, and init builds it only once, so repeated calls keep a
 * single registration.
 */
package com.ksyun.android.ddlive.push;

import android.util.Log;

import com.ksyun.android.ddlive.eventbus.KsyunEventBus;
import com.ksyun.android.ddlive.push.callback.KsyunReceivePushMessageListener;

import org.greenrobot.eventbus.EventBus;

public class KsyunPushEvent implements KsyunReceivePushMessageListener {

    private static final String TAG =  "KsyunPushEvent";

    private static KsyunPushEvent mInstance = null;

    private KsyunPushEvent(){
        initEventListener();
    }

    private void initEventListener() {
        KsyunPushUtil.setKsyunReceivePushMessageListener(this);
    }

    public static void init(){
        if(mInstance == null)
            mInstance = new KsyunPushEvent();
    }

    /**
     * Called from KsyunPushUtil.onMessage. Subscribers receive the message tagged with the Baidu
     * vendor constant.
     */
    @Override
    public void onPushMessageArrival(String pushMessage) {
        Log.d(TAG, "onPushMessageArrival : "+pushMessage);
        // The raw push JSON is re-posted on the default EventBus.
        EventBus.getDefault().post(new KsyunEventBus.EventPushMessage(KsyunEventBus.EventPushMessage.VENDER_BAIDU_PUSH, pushMessage));
    }
}
