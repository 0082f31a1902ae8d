package com.ksyun.android.ddlive.dao.api;

import android.content.Context;

import com.ksyun.android.ddlive.bean.business.PushMsgConfig;
import com.ksyun.android.ddlive.dao.OrmPersistManager;

/**
 * Push-notification mute settings, kept in the PushMsgConfig table: the row with OpenId 0 holds
 * the global toggles, a row with an anchor's open id that anchor's own toggles. With no row a
 * notification is shown.
 */
public class NotifyCacheApi {

    private static final String TOGGLE_FANS = "ToggleFans";
    private static final String TOGGLE_FOLLOW = "ToggleFollow";
    private static final long GLOBAL_OPEN_ID = 0;

    /**
     * True when the global toggle named toggleKey is off, i.e. the push must not become a
     * notification.
     */
    public static boolean isDisableToShownPushMsg(Context context, String toggleKey) {
        return isToggleOff(GLOBAL_OPEN_ID, toggleKey);
    }

    /**
     * True when the global toggle or the one of the anchor openId is off.
     */
    public static boolean isDisableToShownPushMsg(Context context, int openId, String toggleKey) {
        return isToggleOff(GLOBAL_OPEN_ID, toggleKey) || isToggleOff(openId, toggleKey);
    }

    /**
     * Called after the user unfollowed the anchor openId: drops that anchor's own toggles, so a
     * later follow starts with notifications on.
     */
    public static void enableFollowingNotify(int openId) {
        OrmPersistManager.getInstance().delete(PushMsgConfig.class, openId);
    }

    /**
     * Switches the global toggle named toggleKey on (notifications of that kind are shown) or off.
     */
    public static void setToggle(String toggleKey, boolean on) {
        PushMsgConfig config = OrmPersistManager.getInstance().query(PushMsgConfig.class, GLOBAL_OPEN_ID);
        if (config == null) {
            config = new PushMsgConfig(GLOBAL_OPEN_ID, true, true);
        }
        if (TOGGLE_FANS.equals(toggleKey)) {
            config.setToggleFans(on);
        } else if (TOGGLE_FOLLOW.equals(toggleKey)) {
            config.setToggleFollow(on);
        }
        OrmPersistManager.getInstance().saveObject(config);
    }

    private static boolean isToggleOff(long openId, String toggleKey) {
        PushMsgConfig config = OrmPersistManager.getInstance().query(PushMsgConfig.class, openId);
        if (config == null) {
            return false;
        }
        if (TOGGLE_FANS.equals(toggleKey)) {
            return !config.getToggleFans();
        }
        if (TOGGLE_FOLLOW.equals(toggleKey)) {
            return !config.getToggleFollow();
        }
        return false;
    }
}
