/*
 * Handles Baidu push SDK callbacks. A successful bind reports the channel id to the app server
 * through PushApi. A pass-through message is first checked against KsyPushTaskEventUtil and the
 * module's push switch. dealMessage then parses the JSON and chooses a notification title, text
 * and target Intent by remind subtype. judgeShownWays either forwards the raw message to
 * KsyunPushUtil's listener while the app is in the foreground, or posts a system notification
 * while it is in the background. The tag, click and arrival callbacks do nothing.
 */
package com.ksyun.android.ddlive.receiver;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.TaskStackBuilder;
import android.support.v7.app.NotificationCompat;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.android.pushservice.PushMessageReceiver;
import com.google.gson.Gson;
import com.ksyun.android.ddlive.R;
import com.ksyun.android.ddlive.base.activity.ShowHtmlActivity;
import com.ksyun.android.ddlive.bean.dao.UserInfoManager;
import com.ksyun.android.ddlive.bean.message.STRelationMsg;
import com.ksyun.android.ddlive.bean.push.RemindMsgType;
import com.ksyun.android.ddlive.bean.push.STAnchormanBlackListMsg;
import com.ksyun.android.ddlive.bean.push.STAnchormanRightMsg;
import com.ksyun.android.ddlive.bean.push.STHtmlAdvertiseMsg;
import com.ksyun.android.ddlive.bean.push.STPictureAdvertiseMsg;
import com.ksyun.android.ddlive.bean.push.STPushMessage;
import com.ksyun.android.ddlive.bean.push.STSimpleRemindMsg;
import com.ksyun.android.ddlive.bean.push.STStartLiveRemindMsg;
import com.ksyun.android.ddlive.bean.push.STSystemMsg;
import com.ksyun.android.ddlive.dao.api.NotifyCacheApi;
import com.ksyun.android.ddlive.module.KsyunModuleClient;
import com.ksyun.android.ddlive.net.response.KsvcHttpCallback;
import com.ksyun.android.ddlive.net.util.KsvcHttpError;
import com.ksyun.android.ddlive.protocol.apiImp.PushApi;
import com.ksyun.android.ddlive.push.KsyPushTaskEventUtil;
import com.ksyun.android.ddlive.push.KsyunPushUtil;
import com.ksyun.android.ddlive.ui.enterance.view.SplashActivity;
import com.ksyun.android.ddlive.ui.liveplayer.view.LivePlayerActivity;
import com.ksyun.android.ddlive.ui.mainpage.view.maintab.SystemOrLiveMessageActivity;
import com.ksyun.android.ddlive.ui.mainpage.view.maintab.UserInfoActivity;
import com.ksyun.android.ddlive.utils.Utils;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 推送消息的接受与解析
 */
public class BaiduPushMessageReceiver extends PushMessageReceiver {
    /** TAG to Log */
    public static final String TAG = BaiduPushMessageReceiver.class.getSimpleName();
    /**
     * Default room id for dealMessage. Only the start-live remind branch replaces it, and only
     * that branch puts the room id into an Intent.
     */
    public static final int FAKE_ROOM_ID = 100;
    /**
     * Every notification is posted with this one id, so a new push replaces the notification
     * already in the tray rather than adding another.
     */
    public static final int NOTIFICATION_ID = 1;
    /**
     * A single Gson instance, reused to turn each nested remind payload string into its bean.
     */
    private Gson gson = new Gson();
    /**
     * Reassigned with a new PushApi on each successful bind.
     */
    private PushApi api;

    /**
     * 调用PushManager.startWork后，sdk将对push
     * server发起绑定请求，这个过程是异步的。绑定请求的结果通过onBind返回。 如果您需要用单播推送，需要把这里获取的channel
     * id和user id上传到应用server中，再调用server接口用channel id和user id给单个手机或者用户推送。
     *
     * @param context   BroadcastReceiver的执行Context
     * @param errorCode 绑定接口返回值，0 - 成功
     * @param appid     应用id。errorCode非0时为null
     * @param userId    应用user id。errorCode非0时为null
     * @param channelId 应用channel id。errorCode非0时为null
     * @param requestId 向服务端发起的请求id。在追查问题时有用；
     */
    @Override
    public void onBind(Context context, int errorCode, String appid,
                       String userId, String channelId, String requestId) {
        String responseString = "onBind errorCode=" + errorCode + " appid="
                + appid + " userId=" + userId + " channelId=" + channelId
                + " requestId=" + requestId;
        Log.d(TAG, responseString);

        // Per the SDK contract in the Javadoc, channelId is non-null only when errorCode is 0, so
        // the server report is sent only in that case.
        if (errorCode == 0) {
            Log.d(TAG, "绑定成功");
            // 绑定成功，将channel id上报给应用服务器
            api = new PushApi();
            // The first two arguments select the Baidu push server and the Android phone device
            // type, following the codes in IPushApi. Both outcomes are only logged and there is no
            // retry, so a failed report stays failed until the next onBind.
            api.doBindPushAction(1, 1, channelId, new KsvcHttpCallback() {
                @Override
                public void onSuccess(JSONObject responseObject) {
                    Log.d(TAG, "doBindPushAction success , " + responseObject);
                }

                @Override
                public void onFailure(KsvcHttpError ksvcHttpError) {
                    Log.d(TAG, "doBindPushAction failure , " + ksvcHttpError.getMessage());
                }
            });
        }
    }

    /**
     * 接收透传消息的函数。
     *
     * @param context             上下文
     * @param message             推送的消息
     * @param customContentString 自定义内容,为空或者json字符串
     */
    @Override
    public void onMessage(Context context, String message,
                          String customContentString) {
        String messageString = "透传消息 onMessage=\"" + message
                + "\" customContentString=" + customContentString;
        Log.d(TAG, messageString);
        //用于过滤已被接收过的消息，避免重发。
        if (!KsyPushTaskEventUtil.judgeEventIsExist(message)) {
            if (KsyunModuleClient.isEnablePush()) {
                setMessageShownWays(message, context);
            }
        }
    }

    /**
     * 接收通知点击的函数。
     *
     * @param context             上下文
     * @param title               推送的通知的标题
     * @param description         推送的通知的描述
     * @param customContentString 自定义内容，为空或者json字符串
     */
    @Override
    public void onNotificationClicked(Context context, String title,
                                      String description, String customContentString) {
    }

    /**
     * setTags() 的回调函数。
     *
     * @param context    上下文
     * @param errorCode  错误码。0表示某些tag已经设置成功；非0表示所有tag的设置均失败。
     * @param sucessTags 设置成功的tag
     * @param failTags   设置失败的tag
     * @param requestId  分配给对云推送的请求的id
     */
    @Override
    public void onSetTags(Context context, int errorCode,
                          List<String> sucessTags, List<String> failTags, String requestId) {
    }

    /**
     * delTags() 的回调函数。
     *
     * @param context    上下文
     * @param errorCode  错误码。0表示某些tag已经删除成功；非0表示所有tag均删除失败。
     * @param sucessTags 成功删除的tag
     * @param failTags   失败删除的tag
     * @param requestId  分配给对云推送的请求的id
     */
    @Override
    public void onDelTags(Context context, int errorCode,
                          List<String> sucessTags, List<String> failTags, String requestId) {
    }

    /**
     * listTags() 的回调函数。
     *
     * @param context   上下文
     * @param errorCode 错误码。0表示列举tag成功；非0表示失败。
     * @param tags      当前应用设置的所有tag。
     * @param requestId 分配给对云推送的请求的id
     */
    @Override
    public void onListTags(Context context, int errorCode, List<String> tags,
                           String requestId) {
    }

    /**
     * PushManager.stopWork() 的回调函数。
     *
     * @param context   上下文
     * @param errorCode 错误码。0表示从云推送解绑定成功；非0表示失败。
     * @param requestId 分配给对云推送的请求的id
     */
    @Override
    public void onUnbind(Context context, int errorCode, String requestId) {
        String responseString = "onUnbind errorCode=" + errorCode
                + " requestId = " + requestId;
        Log.d(TAG, responseString);

        // Unbinding is only logged. No server call undoes the channel report made in onBind.
        if (errorCode == 0) {
            Log.d(TAG, "解绑成功");
        }
    }

    /**
     * 接收通知到达的函数。
     *
     * @param context 上下文
     * @param title 推送的通知的标题
     * @param description 推送的通知的描述
     * @param customContentString 自定义内容，为空或者json字符串
     * */
    @Override
    public void onNotificationArrived(Context context, String title,
                                      String description, String customContentString) {
    }


    /**
     * Delegates straight to dealMessage. Every message that passes the filters in onMessage goes
     * through this path.
     */
    private void setMessageShownWays(String message, Context context) {
        dealMessage(message, context);
    }

    /**
     * Builds the display data in local variables, starting from defaults, and overwrites them only
     * in the branch that matches the message. It then hands everything to judgeShownWays. A
     * message whose type is not a remind keeps the default title and text and a null Intent, so it
     * is forwarded in the foreground but never notified in the background.
     */
    private void dealMessage(String message, Context context) {
        Intent resultIntent = null;
        // Only the relation and start-live branches consult the user's notification settings.
        // Every other subtype can always be notified.
        Boolean isDisableToShown = false;
        String mNotificationTitle = context.getResources().getString(R.string.push_title_default);
        String mNotificationContent = context.getResources().getString(R.string.push_content_default);
        int mNotificationRoomId = FAKE_ROOM_ID;
        Class<?> sourceClass = null;

        // An empty message produces nothing at all: no forwarding and no notification.
        if (!TextUtils.isEmpty(message)) {
            try {
                JSONObject push_message_json = new JSONObject(message);
                // These three getInt calls throw if a key is missing or not numeric. The catch at
                // the end of the method then drops the whole message, including the foreground
                // forward.
                int time = push_message_json.getInt("Time");
                int messageType = push_message_json.getInt("MessageType");
                int no = push_message_json.getInt("No");

                switch (messageType) {
                    // 提醒消息
                    case STPushMessage.TYPE_REMIND:
                        // The RemindMsg field is read as a string and parsed as a JSON object of
                        // its own. Its RemindMsgType selects the subtype, and each subtype's
                        // payload sits under its own key.
                        String remind_message_json_str = push_message_json.getString("RemindMsg");
                        JSONObject remind_message_json = new JSONObject(remind_message_json_str);
                        int type = remind_message_json.getInt("RemindMsgType");
                        String alert = remind_message_json.getString("Alert");
                        // Every remind subtype uses the app name as the title and the
                        // server-supplied Alert as the text, even if no Intent is built below.
                        mNotificationTitle = context.getResources().getString(R.string.app_name);
                        mNotificationContent = alert;
                        switch (type) {
                            case RemindMsgType.TYPE_SIMPLE_REMIND_MSG: {
                                // getString throws when the subtype's key is absent, which drops
                                // the message. An empty payload string only skips building the
                                // Intent, so the message is still forwarded in the foreground but
                                // not notified in the background.
                                String simple_remind_msg_json_str = remind_message_json.getString("SimpleRemindMsg");
                                if (!TextUtils.isEmpty(simple_remind_msg_json_str)) {
                                    STSimpleRemindMsg msg = gson.fromJson(simple_remind_msg_json_str, STSimpleRemindMsg.class);
                                    // A simple remind opens the splash screen and carries no
                                    // extras.
                                    resultIntent = new Intent(context.getApplicationContext(), SplashActivity.class);
                                    sourceClass = SplashActivity.class;
                                }
                            }
                            break;
                            // This branch parses the payload but sets no Intent, so a system
                            // remind is never notified in the background. It is only forwarded
                            // while the app is in the foreground.
                            case RemindMsgType.TYPE_RMT_SYSTEM: {
                                String system_msg_json_str = remind_message_json.getString("SystemMsg");
                                if (!TextUtils.isEmpty(system_msg_json_str)) {
                                    STSystemMsg msg = gson.fromJson(system_msg_json_str, STSystemMsg.class);
                                }
                            }
                            break;
                            case RemindMsgType.TYPE_RELATION_MSG: {
                                String relation_msg_json_str = remind_message_json.getString("RelationMsg");
                                if (!TextUtils.isEmpty(relation_msg_json_str)) {
                                    STRelationMsg relationMsg = gson.fromJson(relation_msg_json_str, STRelationMsg.class);
                                    // The ToggleFans setting can suppress fan notifications. The
                                    // suppression applies only to the background notification path
                                    // in judgeShownWays, not to foreground forwarding.
                                    isDisableToShown = NotifyCacheApi.isDisableToShownPushMsg(context, "ToggleFans");
                                    resultIntent = new Intent(context.getApplicationContext(), UserInfoActivity.class);
                                    Bundle bundle = new Bundle();
                                    // The target screen reads the follower's open id from this
                                    // key.
                                    bundle.putInt("KEY_ANCHOR_OPEN_ID", relationMsg.getOpenId());
                                    resultIntent.putExtras(bundle);
                                    sourceClass = UserInfoActivity.class;
                                }
                            }
                            break;
                            case RemindMsgType.TYPE_START_LIVE_REMIND_MSG: {
                                String start_live_remind_msg_json_str = remind_message_json.getString("StartLiveRemindMsg");
                                if (!TextUtils.isEmpty(start_live_remind_msg_json_str)) {
                                    STStartLiveRemindMsg startLiveRemindMsg = gson.fromJson(start_live_remind_msg_json_str, STStartLiveRemindMsg.class);
                                    // The ToggleFollow setting is checked per anchor, using the
                                    // anchor's open id. One followed anchor's start-live alerts
                                    // can therefore be muted while others still show.
                                    isDisableToShown = NotifyCacheApi.isDisableToShownPushMsg(context, startLiveRemindMsg.getOpenId(), "ToggleFollow");
                                    // The room id from the payload replaces FAKE_ROOM_ID so that
                                    // the player opens the live room that started.
                                    mNotificationRoomId = startLiveRemindMsg.getRoomId();
                                    resultIntent = new Intent(context.getApplicationContext(), LivePlayerActivity.class);
                                    Bundle bundle = new Bundle();
                                    bundle.putInt("KEY_ROOM_ID", mNotificationRoomId);
                                    bundle.putInt("KEY_ANCHOR_OPEN_ID", startLiveRemindMsg.getOpenId());
                                    resultIntent.putExtras(bundle);
                                    sourceClass = LivePlayerActivity.class;
                                }
                            }
                            break;
                            case RemindMsgType.TYPE_ANCHORMAN_RIGHT_MSG: {
                                String anchor_man_right_msg_json_str = remind_message_json.getString("AnchormanRightMsg");
                                if (!TextUtils.isEmpty(anchor_man_right_msg_json_str)) {
                                    STAnchormanRightMsg anchormanRightMsg = gson.fromJson(anchor_man_right_msg_json_str, STAnchormanRightMsg.class);
                                    // Event 1 revokes the user's anchor right and event 2 grants
                                    // it. Any other event leaves the stored flag unchanged. The
                                    // flag is updated even when no notification ends up shown, for
                                    // example in the foreground or when notifications are
                                    // suppressed.
                                    switch (anchormanRightMsg.getEvent()) {
                                        case 1: {
                                            String reason = anchormanRightMsg.getReason();
                                            UserInfoManager.setHasRight(false);
                                        }
                                        break;
                                        case 2:
                                            UserInfoManager.setHasRight(true);
                                            break;
                                        default:
                                            break;
                                    }
                                    // Whatever the event, the notification opens the message list
                                    // with MessageType 1.
                                    resultIntent = new Intent(context.getApplicationContext(), SystemOrLiveMessageActivity.class);
                                    Bundle bundle = new Bundle();
                                    bundle.putInt("MessageType", 1);
                                    resultIntent.putExtras(bundle);
                                    sourceClass = SystemOrLiveMessageActivity.class;
                                }
                            }
                            break;
                            case RemindMsgType.TYPE_ANCHORMAN_BLACK_LIST_MSG: {
                                String anchor_man_black_list_msg_json_str = remind_message_json.getString("AnchormanBlacklistMsg");
                                if (!TextUtils.isEmpty(anchor_man_black_list_msg_json_str)) {
                                    STAnchormanBlackListMsg anchormanBlackListMsg = gson.fromJson(anchor_man_black_list_msg_json_str, STAnchormanBlackListMsg.class);
                                    // Only event 4 reads the reason, and the value is not used
                                    // further. Every event, including unknown ones, still leads to
                                    // the same message-list Intent below.
                                    switch (anchormanBlackListMsg.getEvent()) {
                                        case 4:
                                            String reason = anchormanBlackListMsg.getReason();
                                            break;
                                        default:
                                            break;
                                    }
                                    resultIntent = new Intent(context.getApplicationContext(), SystemOrLiveMessageActivity.class);
                                    Bundle bundle = new Bundle();
                                    bundle.putInt("MessageType", 1);
                                    resultIntent.putExtras(bundle);
                                    sourceClass = SystemOrLiveMessageActivity.class;
                                }
                            }
                            break;
                            case RemindMsgType.TYPE_HTML_ADVERTISE: {
                                String html_info = remind_message_json.getString("HtmlAdvertiseMsg");
                                if (!TextUtils.isEmpty(html_info)) {
                                    STHtmlAdvertiseMsg htmlAdvertiseMsg = gson.fromJson(html_info, STHtmlAdvertiseMsg.class);
                                    // An HTML ad opens the in-app web page at the payload URL,
                                    // with a toolbar titled with the app name.
                                    resultIntent = new Intent(context.getApplicationContext(), ShowHtmlActivity.class);
                                    Bundle bundle = new Bundle();
                                    bundle.putBoolean("isShowToolbar", true);
                                    bundle.putString("url", htmlAdvertiseMsg.getUrl());
                                    bundle.putString("title", context.getResources().getString(R.string.app_name));
                                    resultIntent.putExtras(bundle);
                                    sourceClass = ShowHtmlActivity.class;
                                }
                            }
                            break;
                            case RemindMsgType.TYPE_PICTURE_ADVERTISE: {
                                String picture_html = remind_message_json.getString("PictureAdvertiseMsg");
                                if (!TextUtils.isEmpty(picture_html)) {
                                    STPictureAdvertiseMsg pictureAdvertiseMsg = gson.fromJson(picture_html, STPictureAdvertiseMsg.class);
                                    // A picture ad opens the same web screen, with the picture URL
                                    // under picture_url and the link target under url.
                                    resultIntent = new Intent(context.getApplicationContext(), ShowHtmlActivity.class);
                                    Bundle bundle = new Bundle();
                                    bundle.putBoolean("isShowToolbar", true);
                                    bundle.putString("picture_url", pictureAdvertiseMsg.getPicUrl());
                                    bundle.putString("url", pictureAdvertiseMsg.getHref());
                                    bundle.putString("title", context.getResources().getString(R.string.app_name));
                                    resultIntent.putExtras(bundle);
                                    sourceClass = ShowHtmlActivity.class;
                                }
                            }
                            break;
                            default:
                                break;
                        }
                        break;
                    default:
                        break;
                }
                // Called for every message that parsed, whether or not an Intent was chosen.
                // judgeShownWays decides what a null Intent means.
                judgeShownWays(message, context, resultIntent, isDisableToShown, mNotificationTitle, mNotificationContent, sourceClass);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * A foreground app receives the raw message through KsyunPushUtil.onMessage, and no system
     * notification is posted even if an Intent was built. A background app gets a notification
     * only when dealMessage chose an Intent and the user's setting did not suppress it. Each
     * branch that sets resultIntent also sets sourceClass, so addParentStack always receives a
     * class here.
     */
    private void judgeShownWays(String message, Context context, Intent resultIntent, Boolean isDisableToShown,
                                String mNotificationTitle, String mNotificationContent, Class<?> sourceClass) {
        if (Utils.isAppForeGround(context)) {
            KsyunPushUtil.onMessage(message);
        } else if (resultIntent != null && !isDisableToShown) {
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // The back stack is built from the manifest parent chain of sourceClass. Pressing Back
            // from the opened screen then moves up to its parent instead of leaving the app.
            TaskStackBuilder stackBuilder = TaskStackBuilder.create(context.getApplicationContext());
            stackBuilder.addParentStack(sourceClass);
            stackBuilder.addNextIntent(resultIntent);
            // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent and replaces its
            // extras. Together with the fixed notification id, tapping the notification always
            // opens the target of the most recent push.
            PendingIntent resultPendingIntent = stackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT);
            NotificationCompat.Builder builder2 = new NotificationCompat.Builder(context.getApplicationContext());
            // setAutoCancel removes the notification from the tray once the user taps it.
            Notification notification = builder2
                    .setContentTitle(mNotificationTitle)
                    .setContentText(mNotificationContent)
                    .setWhen(System.currentTimeMillis())
                    .setSmallIcon(R.mipmap.ksyun_push_icon)
                    .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher))
                    .setColor(context.getResources().getColor(R.color.live_primary_colors))
                    .setContentIntent(resultPendingIntent)
                    .setAutoCancel(true)
                    .build();
            manager.notify(NOTIFICATION_ID, notification);
        }
    }

}
