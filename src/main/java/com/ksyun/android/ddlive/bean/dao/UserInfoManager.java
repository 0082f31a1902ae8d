package com.ksyun.android.ddlive.bean.dao;

import com.ksyun.android.ddlive.bean.business.GiftItem;
import com.ksyun.android.ddlive.bean.business.GlobalInfo;
import com.ksyun.android.ddlive.bean.business.UserInfo;
import com.ksyun.android.ddlive.bean.protocol.response.BaseResponse;
import com.ksyun.android.ddlive.bean.protocol.response.QueryUserAttrResponse;
import com.ksyun.android.ddlive.bean.protocol.response.UserLoginResponse;
import com.ksyun.android.ddlive.dao.OrmPersistManager;
import com.ksyun.android.ddlive.net.response.KsvcHttpCallback;
import com.ksyun.android.ddlive.net.util.KsvcHttpError;
import com.ksyun.android.ddlive.protocol.apiImp.BaseParser;
import com.ksyun.android.ddlive.protocol.apiImp.UserApi;
import com.ksyun.android.ddlive.sdk.KsyunLiveClient;
import com.ksyun.android.ddlive.utils.BaiduPushUtils;
import com.ksyun.android.ddlive.utils.PreferencesUtil;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Session store of the logged-in user. The cookie (server session key) and the remind-message
 * snapshot are kept in the preferences, the UserInfo in the "user" table, so both survive a cold
 * start. The IM token, gift list, global info and anchor-right flag live in memory only.
 */
public class UserInfoManager {

    private static final String KEY_COOKIE = "UserKey";
    private static final String KEY_REMIND_SNAPSHOT = "remindsnapshot";
    /** The chat-room rule snapshot key used by LiveMainPresenter. */
    private static final String KEY_RULE_SNAPSHOT = "snapshotmessage";
    private static final String META_BUSINESS_ID = "BusinessId";
    private static final int DEFAULT_BUSINESS_ID = 1;
    /** Attribute types 1..18 are the ones BaseParser.parseFullUserInfo maps onto UserInfo. */
    private static final int USER_ATTR_MAX = 18;

    private static UserInfo sUserInfo;
    private static String sCookie;
    private static String sToken;
    private static List<GiftItem> sGiftItemList;
    private static Integer sBusinessId;
    private static GlobalInfo sGlobalInfo;
    private static boolean sHasRight;

    /**
     * The current user, restored from the database after a cold start; null when nobody is
     * logged in.
     */
    public static synchronized UserInfo getUserInfo() {
        if (sUserInfo == null) {
            List<UserInfo> users = OrmPersistManager.getInstance().readObjects(UserInfo.class);
            if (!users.isEmpty()) {
                sUserInfo = users.get(0);
            }
        }
        return sUserInfo;
    }

    /**
     * Replaces the stored user with the one of a login or register reply. The other attributes
     * are filled by refreshUserData.
     */
    public static synchronized void setUserInfo(UserLoginResponse response) {
        UserInfo userInfo = new UserInfo();
        userInfo.setUserId(response.getOpenId());
        // The user table has NOT NULL text columns.
        userInfo.setUserName(response.getName() == null ? "" : response.getName());
        userInfo.setAvatarUrl(response.getUrl() == null ? "" : response.getUrl());
        userInfo.setUserSex(response.getSex());
        userInfo.setLevel(response.getLevel());
        OrmPersistManager.getInstance().deleteAllObject(UserInfo.class);
        sUserInfo = userInfo;
        saveUserInfo();
    }

    /** Writes the current user, after in-place edits, to the database. */
    public static synchronized void saveUserInfo() {
        if (sUserInfo != null) {
            OrmPersistManager.getInstance().saveObject(sUserInfo);
        }
    }

    /**
     * Queries all attributes of the current user from the server and stores them; asynchronous,
     * failures keep the old values.
     */
    public static void refreshUserData() {
        final UserInfo userInfo = getUserInfo();
        if (userInfo == null) {
            return;
        }
        List<Integer> attrs = new ArrayList<>();
        for (int i = 1; i <= USER_ATTR_MAX; i++) {
            attrs.add(i);
        }
        UserApi.doQueryUserInfo(Collections.singletonList(userInfo.getUserId()), attrs, new KsvcHttpCallback() {
            @Override
            public void onSuccess(JSONObject jsonResult) {
                BaseResponse<QueryUserAttrResponse> response =
                        BaseParser.parseJsonObject(jsonResult, QueryUserAttrResponse.class);
                synchronized (UserInfoManager.class) {
                    // Dropped when the user logged out or changed meanwhile.
                    if (response.isSuccess() && userInfo == sUserInfo) {
                        BaseParser.parseFullUserInfo(response, userInfo);
                        saveUserInfo();
                    }
                }
            }

            @Override
            public void onFailure(KsvcHttpError error) {
            }
        });
    }

    /**
     * Logout: forgets the user, cookie and token, and resets both message-sync snapshots so the
     * next login syncs reminders and chat-room rules from the start.
     */
    public static synchronized void clearUserInfo() {
        sUserInfo = null;
        sToken = null;
        sHasRight = false;
        setCookie(null);
        setRemindMsgSnapshot(null);
        PreferencesUtil.putString(KEY_RULE_SNAPSHOT, null);
        OrmPersistManager.getInstance().deleteAllObject(UserInfo.class);
    }

    public static synchronized String getCookie() {
        if (sCookie == null) {
            sCookie = PreferencesUtil.getString(KEY_COOKIE);
        }
        return sCookie;
    }

    public static synchronized void setCookie(String cookie) {
        sCookie = cookie;
        PreferencesUtil.putString(KEY_COOKIE, cookie);
    }

    public static String getToken() {
        return sToken;
    }

    /** null clears the token, so a new one is fetched. */
    public static void setToken(String token) {
        sToken = token;
    }

    /** From the application meta-data "BusinessId", or 1 when absent. */
    public static int getBusinessId() {
        if (sBusinessId == null) {
            String value = BaiduPushUtils.getMetaValue(KsyunLiveClient.sApplicationContext, META_BUSINESS_ID);
            sBusinessId = value == null ? DEFAULT_BUSINESS_ID : Integer.parseInt(value);
        }
        return sBusinessId;
    }

    /** Falls back to the stored gift list before the server list has arrived. */
    public static List<GiftItem> getGiftItemList() {
        if (sGiftItemList == null) {
            sGiftItemList = OrmPersistManager.getInstance().readObjects(GiftItem.class);
        }
        return sGiftItemList;
    }

    public static void setGiftItemList(List<GiftItem> giftItemList) {
        sGiftItemList = giftItemList;
    }

    public static String getRemindMsgSnapshot() {
        return PreferencesUtil.getString(KEY_REMIND_SNAPSHOT);
    }

    public static void setRemindMsgSnapshot(String snapshot) {
        PreferencesUtil.putString(KEY_REMIND_SNAPSHOT, snapshot);
    }

    /** null when the config could not be parsed; GlobalInfo keeps its values in statics. */
    public static void setGlobalInfo(GlobalInfo globalInfo) {
        sGlobalInfo = globalInfo;
    }

    /** The anchor right from push reminder type 15. */
    public static void setHasRight(boolean hasRight) {
        sHasRight = hasRight;
    }
}
