// Stands in for Baidu Cloud Push's PushMessageReceiver: turns the broadcasts PushManager sends into the callbacks.
package com.baidu.android.pushservice;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.List;

/**
 * Declare the subclass in the manifest with an intent filter for {@link #ACTION_RECEIVE} and
 * {@link #ACTION_MESSAGE}. RECEIVE carries the result of a PushManager call (extra "method"),
 * MESSAGE a pass-through message.
 */
public abstract class PushMessageReceiver extends BroadcastReceiver {
    public static final String ACTION_RECEIVE = "com.baidu.android.pushservice.action.RECEIVE";
    public static final String ACTION_MESSAGE = "com.baidu.android.pushservice.action.MESSAGE";

    static final String EXTRA_METHOD = "method";
    static final String EXTRA_ERROR = "error_code";
    static final String EXTRA_APP_ID = "app_id";
    static final String EXTRA_USER_ID = "user_id";
    static final String EXTRA_CHANNEL_ID = "channel_id";
    static final String EXTRA_REQUEST_ID = "request_id";
    static final String EXTRA_SUCCESS_TAGS = "success_tags";
    static final String EXTRA_FAIL_TAGS = "fail_tags";
    static final String EXTRA_TAGS = "tags";
    static final String EXTRA_MESSAGE = "message";
    static final String EXTRA_CUSTOM_CONTENT = "custom_content";

    static final String METHOD_BIND = "bind";
    static final String METHOD_UNBIND = "unbind";
    static final String METHOD_SET_TAGS = "set_tags";
    static final String METHOD_DEL_TAGS = "del_tags";
    static final String METHOD_LIST_TAGS = "list_tags";

    static Intent receiveIntent(String method, int errorCode) {
        return new Intent(ACTION_RECEIVE).putExtra(EXTRA_METHOD, method).putExtra(EXTRA_ERROR, errorCode);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (ACTION_MESSAGE.equals(intent.getAction())) {
            onMessage(context, intent.getStringExtra(EXTRA_MESSAGE), intent.getStringExtra(EXTRA_CUSTOM_CONTENT));
            return;
        }
        // Every other action is dropped here, including the notification-click broadcast that the
        // library's receiver handles.
        if (!ACTION_RECEIVE.equals(intent.getAction())) {
            return;
        }
        String method = intent.getStringExtra(EXTRA_METHOD);
        int error = intent.getIntExtra(EXTRA_ERROR, 0);
        String requestId = intent.getStringExtra(EXTRA_REQUEST_ID);
        if (METHOD_BIND.equals(method)) {
            onBind(context, error, intent.getStringExtra(EXTRA_APP_ID), intent.getStringExtra(EXTRA_USER_ID),
                    intent.getStringExtra(EXTRA_CHANNEL_ID), requestId);
        } else if (METHOD_UNBIND.equals(method)) {
            onUnbind(context, error, requestId);
        } else if (METHOD_SET_TAGS.equals(method)) {
            onSetTags(context, error, intent.getStringArrayListExtra(EXTRA_SUCCESS_TAGS),
                    intent.getStringArrayListExtra(EXTRA_FAIL_TAGS), requestId);
        } else if (METHOD_DEL_TAGS.equals(method)) {
            onDelTags(context, error, intent.getStringArrayListExtra(EXTRA_SUCCESS_TAGS),
                    intent.getStringArrayListExtra(EXTRA_FAIL_TAGS), requestId);
        } else if (METHOD_LIST_TAGS.equals(method)) {
            onListTags(context, error, intent.getStringArrayListExtra(EXTRA_TAGS), requestId);
        }
    }

    public abstract void onBind(Context context, int errorCode, String appid, String userId, String channelId,
                                String requestId);

    public abstract void onUnbind(Context context, int errorCode, String requestId);

    public abstract void onSetTags(Context context, int errorCode, List<String> sucessTags, List<String> failTags,
                                   String requestId);

    public abstract void onDelTags(Context context, int errorCode, List<String> sucessTags, List<String> failTags,
                                   String requestId);

    public abstract void onListTags(Context context, int errorCode, List<String> tags, String requestId);

    public abstract void onMessage(Context context, String message, String customContentString);

    /** Not called by this stand-in, which posts no notifications of its own. */
    public abstract void onNotificationClicked(Context context, String title, String description,
                                               String customContentString);

    /** Not called by this stand-in, which posts no notifications of its own. */
    public abstract void onNotificationArrived(Context context, String title, String description,
                                               String customContentString);
}
