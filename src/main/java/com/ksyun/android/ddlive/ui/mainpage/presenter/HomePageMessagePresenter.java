/*
 * Fetches pending remind messages from the server, turns each into a RemindMsg row and saves them
 * in one batch, then shows unread markers for live and system messages. getSyncMessage sends the
 * stored snapshot; on a reply with a new snapshot and a non-empty MsgList it stores that snapshot,
 * dispatches each message by RemindMsgType, builds its display text and collects it through
 * saveToDataBase into remindMsgs. Each handled type also sets a "LivingMessage" or "SystemMessage"
 * preference flag, and checkLivingOrSystemMessage reads those flags after every reply, success or
 * failure, to decide which markers the view shows.
 */
package com.ksyun.android.ddlive.ui.mainpage.presenter;

import android.text.TextUtils;

import com.ksyun.android.ddlive.bean.business.RemindMsg;
import com.ksyun.android.ddlive.bean.dao.UserInfoManager;
import com.ksyun.android.ddlive.bean.message.STAnchorManLevelMsg;
import com.ksyun.android.ddlive.bean.message.STRelationMsg;
import com.ksyun.android.ddlive.bean.push.RemindMsgType;
import com.ksyun.android.ddlive.bean.push.STPushMessage;
import com.ksyun.android.ddlive.bean.push.STSimpleRemindMsg;
import com.ksyun.android.ddlive.bean.push.STStartLiveRemindMsg;
import com.ksyun.android.ddlive.bean.push.STSystemMsg;
import com.ksyun.android.ddlive.dao.api.RemindMsgCacheApi;
import com.ksyun.android.ddlive.net.response.KsvcHttpCallback;
import com.ksyun.android.ddlive.net.util.KsvcHttpError;
import com.ksyun.android.ddlive.protocol.apiImp.HomePageApi;
import com.ksyun.android.ddlive.sdk.KsyunLiveClient;
import com.ksyun.android.ddlive.ui.mainpage.contract.HomePageMessageContract;
import com.ksyun.android.ddlive.utils.GsonUtil;
import com.ksyun.android.ddlive.utils.PreferencesUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomePageMessagePresenter implements HomePageMessageContract.Presenter {

    private HomePageMessageContract.View mView;
    private HomePageApi mIHomePageApi;
    /**
     * Replaced by a new list at the start of each successful reply and filled by saveToDataBase;
     * it is null until the first reply arrives, so saveToDataBase can only run within that
     * callback's flow.
     */
    private ArrayList<RemindMsg> remindMsgs;

    public HomePageMessagePresenter(HomePageMessageContract.View mView, HomePageApi mIHomePageApi) {
        this.mView = mView;
        this.mIHomePageApi = mIHomePageApi;
    }

    /**
     * 跳转到系统消息
     */
    @Override
    public void jumpToSystemMesage() {
        mView.jumpToSystemMesage();
    }

    /**
     * 跳转到直播提醒
     */
    @Override
    public void jumpToLiveMessage() {
        mView.jumpToLiveMessage();
    }

    /**
     * 获取同步消息
     */
    @Override
    public void getSyncMessage() {
        final String shapShot = UserInfoManager.getRemindMsgSnapshot();
        // An empty or null stored snapshot is sent as an empty string; shapShot keeps the value
        // read here and is compared with the server's snapshot below.
        mIHomePageApi.doQuerySyncMessageReq(STPushMessage.TYPE_REMIND, TextUtils.isEmpty(shapShot) ? "" : shapShot, new KsvcHttpCallback() {
            @Override
            public void onSuccess(JSONObject response) {
                remindMsgs = new ArrayList<>();
                try {
                    // RspHeader and RspJson arrive as JSON text inside the response and are parsed
                    // a second time; any missing key or malformed text throws JSONException and
                    // jumps to the catch block.
                    String responseHeader = response.getString("RspHeader");
                    JSONObject responseHeader_josn = new JSONObject(responseHeader);
                    int errNo = responseHeader_josn.getInt("ErrNo");
                    // Only ErrNo 200 is processed; any other code saves nothing and goes straight
                    // to the marker check.
                    if (errNo == 200) {
                        String rspJson_str = response.getString("RspJson");
                        JSONObject rspJson = new JSONObject(rspJson_str);

                        String shapShot_second = rspJson.getString("Snapshot");
                        // The value is discarded, but the call still requires MoreMsg to be
                        // present as a boolean, otherwise parsing stops in the catch block.
                        rspJson.getBoolean("MoreMsg");
                        if (rspJson.has("MsgList")) {
                            JSONArray msgList = rspJson.getJSONArray("MsgList");
                            // An unchanged snapshot or an empty list means nothing new, so neither
                            // the stored snapshot nor the cache is touched.
                            if (!shapShot_second.equals(shapShot) && msgList.length() > 0) {
                                //如果快照不同且消息数目大于0，则存储最新快照并处理消息
                                UserInfoManager.setRemindMsgSnapshot(shapShot_second);
                                for (int i = 0; i < msgList.length(); i++) {
                                    JSONObject object = (JSONObject) msgList.get(i);
                                    // Time and No go into the row unchanged; all three fields must
                                    // be present even for message types that are skipped below.
                                    int time = object.getInt("Time");
                                    int messageType = object.getInt("MessageType");
                                    long no = object.getLong("No");
                                    // Only TYPE_REMIND messages become rows; any other message
                                    // type is passed over.
                                    switch (messageType) {
                                        case STPushMessage.TYPE_REMIND:
                                            //提醒消息
                                            String remind_message_json_str = object.getString("RemindMsg");
                                            // RemindMsg is itself JSON text and needs its own
                                            // parse before its type can be read.
                                            JSONObject remind_message_json = new JSONObject(remind_message_json_str);
                                            int remindMsgType = remind_message_json.getInt("RemindMsgType");
                                            // Each branch reads its own nested JSON string, skips
                                            // the message when that string is empty, builds the
                                            // row text and sets the matching unread flag; unknown
                                            // remind types are ignored.
                                            switch (remindMsgType) {
                                                case RemindMsgType.TYPE_ANCHOR_MAN_LEVEL_MSG:
                                                    //主播等级变化
                                                    String anchor_man_level_msg_json_str = remind_message_json.getString("AnchorManLevelMsg");
                                                    if (!TextUtils.isEmpty(anchor_man_level_msg_json_str)) {
                                                        STAnchorManLevelMsg anchorManLevelMsg = GsonUtil.json2Bean(anchor_man_level_msg_json_str, STAnchorManLevelMsg.class);
                                                        // For level 5 the text becomes "恭喜您升级为Lv5等级".
                                                        String content = "恭喜您升级为Lv" + anchorManLevelMsg.getLevel() + "等级";
                                                        saveToDataBase(no, time, null, anchor_man_level_msg_json_str, content, null, true, false, RemindMsgType.TYPE_ANCHOR_MAN_LEVEL_MSG);
                                                        PreferencesUtil.putBoolean(KsyunLiveClient.sApplicationContext, "SystemMessage", true);
                                                    }
                                                    break;
                                                case RemindMsgType.TYPE_RMT_SYSTEM:
                                                    //系统消息
                                                    String system_msg_json_str = remind_message_json.getString("SystemMsg");
                                                    if (!TextUtils.isEmpty(system_msg_json_str)) {
                                                        STSystemMsg stSystemMsg = GsonUtil.json2Bean(system_msg_json_str, STSystemMsg.class);
                                                        // With a link, the row text is the title (empty when
                                                        // null) directly followed by the href with no
                                                        // separator; without one it is the message text.
                                                        if (!TextUtils.isEmpty(stSystemMsg.getHref())) {
                                                            String title = "";
                                                            if (stSystemMsg.getTitle() != null) {
                                                                title = stSystemMsg.getTitle();
                                                            }
                                                            saveToDataBase(no, time, null, system_msg_json_str, title + stSystemMsg.getHref(), null, true, false, RemindMsgType.TYPE_RMT_SYSTEM);
                                                        } else {
                                                            saveToDataBase(no, time, null, system_msg_json_str, stSystemMsg.getText(), null, true, false, RemindMsgType.TYPE_RMT_SYSTEM);
                                                        }
                                                    }
                                                    // Unlike the other branches, this flag is set even
                                                    // when SystemMsg is empty and no row is saved.
                                                    PreferencesUtil.putBoolean(KsyunLiveClient.sApplicationContext, "SystemMessage", true);
                                                    break;
                                                case RemindMsgType.TYPE_RELATION_MSG:
                                                    //关注消息，有人关注了你
                                                    String relation_msg_json_str = remind_message_json.getString("RelationMsg");
                                                    if (!TextUtils.isEmpty(relation_msg_json_str)) {
                                                        STRelationMsg relationMsg = GsonUtil.json2Bean(relation_msg_json_str, STRelationMsg.class);
                                                        // The sender's name is prefixed, so a name "A"
                                                        // yields "A关注了你。".
                                                        String content = relationMsg.getName() + "关注了你。";
                                                        saveToDataBase(no, time, null, relation_msg_json_str, content, null, true, false, RemindMsgType.TYPE_RELATION_MSG);
                                                        PreferencesUtil.putBoolean(KsyunLiveClient.sApplicationContext, "SystemMessage", true);
                                                    }
                                                    break;
                                                case RemindMsgType.TYPE_SIMPLE_REMIND_MSG:
                                                    //简单的提醒消息
                                                    String simple_remind_msg_json_str = remind_message_json.getString("SimpleRemindMsg");
                                                    if (!TextUtils.isEmpty(simple_remind_msg_json_str)) {
                                                        STSimpleRemindMsg simpleRemindMsg = GsonUtil.json2Bean(simple_remind_msg_json_str, STSimpleRemindMsg.class);
                                                        saveToDataBase(no, time, null, simple_remind_msg_json_str, simpleRemindMsg.getContent(), null, true, false, RemindMsgType.TYPE_SIMPLE_REMIND_MSG);
                                                        PreferencesUtil.putBoolean(KsyunLiveClient.sApplicationContext, "SystemMessage", true);
                                                    }
                                                    break;
                                                case RemindMsgType.TYPE_START_LIVE_REMIND_MSG:
                                                    //开播提醒消息
                                                    String start_live_remind_msg_json_str = remind_message_json.getString("StartLiveRemindMsg");
                                                    if (!TextUtils.isEmpty(start_live_remind_msg_json_str)) {
                                                        STStartLiveRemindMsg startLiveRemindMsg = GsonUtil.json2Bean(start_live_remind_msg_json_str, STStartLiveRemindMsg.class);
                                                        String content = "您关注的" + startLiveRemindMsg.getName() + "开播了，赶快去围观吧!";
                                                        saveToDataBase(no, time, null, start_live_remind_msg_json_str, content, null, true, false, RemindMsgType.TYPE_START_LIVE_REMIND_MSG);
                                                        // Only start-live reminders set the LivingMessage
                                                        // flag; every other handled type sets SystemMessage.
                                                        PreferencesUtil.putBoolean(KsyunLiveClient.sApplicationContext, "LivingMessage", true);
                                                    }
                                                    break;
                                                default:
                                                    break;
                                            }
                                            break;
                                        default:
                                            break;
                                    }
                                }
                                // All rows from this reply are saved together once the loop has
                                // finished.
                                RemindMsgCacheApi.saveRemindMsgList(remindMsgs, true);
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // The snapshot may have moved past these already: the messages read so far are kept.
                    RemindMsgCacheApi.saveRemindMsgList(remindMsgs, true);
                }
                // Runs whether or not the reply was processed, so markers set by earlier syncs are
                // shown even when this reply brings nothing new.
                checkLivingOrSystemMessage();
            }

            @Override
            public void onFailure(KsvcHttpError ksvcHttpError) {
                // A network failure changes no flags, but flags stored earlier still show their
                // markers.
                checkLivingOrSystemMessage();
            }
        });
    }

    @Override
    public void checkLivingOrSystemMessage() {
        if (PreferencesUtil.getBoolean(KsyunLiveClient.sApplicationContext, "LivingMessage", false)) {
            mView.showLivingMessageView();
        }
        if (PreferencesUtil.getBoolean(KsyunLiveClient.sApplicationContext, "SystemMessage", false)) {
            mView.showSystemMessageView();
        }
    }

    /**
     * Builds one RemindMsg and appends it to remindMsgs; it writes nothing to storage itself,
     * which happens in the batch save after the loop. Every call in this class passes null alert
     * and url, so those fields are left unset here, and marks the row as new and unread.
     */
    public void saveToDataBase(Long no,
                               Integer time,
                               String alert,
                               String remind_json,
                               String content,
                               String url,
                               Boolean is_new,
                               Boolean has_read,
                               Integer remind_type) {

        RemindMsg remindMsg = new RemindMsg();
        remindMsg.setNo(no);
        remindMsg.setTime(time);
        if (alert != null) {
            remindMsg.setAlert(alert);
        }
        remindMsg.setRemind_json(remind_json);
        remindMsg.setContent(content);
        if (url != null) {
            remindMsg.setUrl(url);
        }
        remindMsg.setIs_new(is_new);
        remindMsg.setHas_read(has_read);
        remindMsg.setRemind_type(remind_type);
        remindMsgs.add(remindMsg);
    }
}
