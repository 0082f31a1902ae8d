/*
 * Checks whether an incoming push JSON string is a resend that was already handled, so the
 * receiver can skip it. judgeEventIsExist pulls the MessageType and No fields out of the message
 * and passes them to doExistCheck, which switches on the message type.
 */
package com.ksyun.android.ddlive.push;

import android.text.TextUtils;

import com.ksyun.android.ddlive.bean.push.STPushMessage;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 推送事件的处理Util。
 * 用于过滤那些已经被处理过的重发消息。
 */
public class KsyPushTaskEventUtil {

    public static boolean judgeEventIsExist(String push_message){
        Boolean isExist = false;
        if(!TextUtils.isEmpty(push_message)) {
            try{
                JSONObject push_message_json = new JSONObject(push_message);
                // The keys Time, MessageType and No must all be present as integers, or getInt
                // throws. The exception is caught below and the default false is returned, so
                // empty or malformed messages are never reported as duplicates.
                int time = push_message_json.getInt("Time");
                int messageType = push_message_json.getInt("MessageType");
                int no = push_message_json.getInt("No");
                isExist = doExistCheck(messageType,no);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return isExist;
    }

    private static boolean doExistCheck(int messageType, int no) {
        boolean isExist = false;
        switch (messageType){
            case STPushMessage.TYPE_SYSTEM:
                break;
            case STPushMessage.TYPE_MAIL:
                break;
            case STPushMessage.TYPE_REMIND:
                break;
        }
        return isExist;
    }
}
