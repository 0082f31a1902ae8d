package com.ksyun.android.ddlive.push;

import android.content.Context;

import com.baidu.android.pushservice.PushManager;
import com.ksyun.android.ddlive.push.callback.KsyunReceivePushMessageListener;
import com.ksyun.android.ddlive.utils.BaiduPushUtils;

import java.util.List;

/**
 * 推送统一工具类，
 * 有作为统一的接入方式进行对接，解耦和的意图。
 */
public class KsyunPushUtil {

    /**
     * Meta-data key passed to BaiduPushUtils.getMetaValue to look up the push API key at init.
     */
    public static final String API_KEY = "api_key";
    /**
     * Single listener slot. Setting a new listener replaces the old one, and null stops forwarding
     * in onMessage.
     */
    static  KsyunReceivePushMessageListener ksyunReceivePushMessageListener;

    /**
     * 用于监听推送消息的回调接口
     * */
    public static void setKsyunReceivePushMessageListener(KsyunReceivePushMessageListener listener){
        ksyunReceivePushMessageListener = listener;
    }

    /**
     * 推送服务的启动与初始化
     */
    public static void init(Context context) {
        //注意：Api Key请从百度api console开发者中心上直接获取
        PushManager.startWork(context,
                0,
                BaiduPushUtils.getMetaValue(context, API_KEY));
        // The event listener is registered after the push service is started. Bind results arrive
        // later and asynchronously, through the receiver's onBind.
        KsyunPushEvent.init();
    }

    /**
     * 渠道推送消息中介
     * @param message 了解渠道推送的消息
     */
    public static void onMessage(String message){
        // Messages that arrive before a listener is set are dropped without notice.
        if(ksyunReceivePushMessageListener!=null){
            ksyunReceivePushMessageListener.onPushMessageArrival(message);
        }
    }

    /**
     * 停止推送服务
     *
     * 停止 push SDK的工作, 相当于终止一个Service调用其onDestoy()。
     * 开发者调用此API后,会停止接收服务返回的消息。
     * 此接口一般情况下不建议用户调用。
     */
    public static void stop(Context context) {
        PushManager.stopWork(context);
    }

    /**
     * 恢复推送服务
     * 恢复push SDK的工作, 相当于重新启动一个Service调用其onCreate()。
     * 此接口会重新接收服务推送的消息
     * 此接口一般情况下不建议用户调用。
     */
    public static void resume(Context context) {
        PushManager.resumeWork(context);
    }

    /**
     * 查询推送服务状态
     * 返回push服务是否启动
     * @return true表示push服务正在工作，false表示push工作被中止
     */
    public static boolean isPushEnabled(Context context) {
        return PushManager.isPushEnabled(context);
    }

    /**
     * 设置静默时间
     * 设置push服务静默时间的API，用户可以在有些时间段只接收push，但不会给终端发送通知。
     * 注：静默时间内仍可以收到push消息，只是不会通知
     * @param startHour 开始小时 0-23
     * @param startMinute 开始分钟 0-59
     * @param endHour 结束小时 0-23
     * @param endMinute 结束分钟 0-59
     */
    public static void setNoDisturbMode(Context context, int startHour, int startMinute, int endHour, int endMinute){
        PushManager.setNoDisturbMode(context, startHour, startMinute, endHour, endMinute);
    }

    /**
     * 设置标签
     * Notification:
     * 1. tag不能包含空格和逗号",".
     * 2. 同一个tag不能重复包括相同的字符，大小写敏感
     * 3. 单个tag最长不能超过45个字符。
     * 4. 单个应用tag上限默认128个。可以通过百度app的部址联系百度申请更大的tags数值。
     * @param tags 标签List<String>
     */
    public static void setTags(Context context, List tags){
        PushManager.setTags(context, tags);
    }

    /**
     * 删除tags
     * @param tags 要删除的标签
     */
    public static void delTags(Context context, List tags){
        PushManager.delTags(context, tags);
    }

    /**
     * 查询绑定中tags
     */
    public static void listTags(Context context){
        PushManager.listTags(context);
    }


    /**
     * 禁用push服务，停止push SDK的工作。
     */
    public static void disablePush(Context context){
        // Makes the same call as stop, so the two differ only in name.
        PushManager.stopWork(context);
    }

}
